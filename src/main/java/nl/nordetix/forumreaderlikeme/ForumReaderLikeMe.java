/*
 * Bukkit plugin that loads its settings, picks a forum reader from the configured ForumType and
 * starts an asynchronous timer whose runs call check(). Each check hands the list of already
 * handled names to the reader and keeps the list it returns. The reader gets the commands, the
 * marker and the post range through the getters. The handled list is read from "Added" on enable
 * and written back on disable, so names survive restarts.
 */
package nl.nordetix.forumreaderlikeme;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.nordetix.forumreaderlikeme.forums.EasyDiscuss;
import nl.nordetix.forumreaderlikeme.forums.ForumHook;
import nl.nordetix.forumreaderlikeme.forums.ForumType;
import nl.nordetix.forumreaderlikeme.forums.MinecraftForum_Net;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ForumReaderLikeMe extends JavaPlugin
{
    private FileConfiguration config;
    private ForumType type;
    private ForumHook reader;
    private String link;
    private List<String> added = new ArrayList<>();
    private CheckRunner runner;
    private int time;
    private List<String> cmd;
    private int min;
    private int max;
    private String checkFor;

    @Override
    public void onEnable()
    {
        this.saveDefaultConfig();
        this.config = this.getConfig();
        this.config.options().copyHeader(true);

        List<String> types = new ArrayList<>();
        for (ForumType forumType : ForumType.values())
            types.add(forumType.name());
        // Rewritten on every enable so the config lists each accepted ForumType name.
        this.config.set("Allowed ForumType", types);

        this.saveConfig();

        // Loaded before the type check because disablePlugin below runs onDisable, which writes
        // this list back to "Added"; it must already hold the stored names or they would be
        // overwritten.
        this.added = new CopyOnWriteArrayList<>(this.config.getStringList("Added"));
        try
        {
            // The setting is matched in any case; an unknown name makes valueOf throw, which
            // leaves type null.
            this.type = ForumType.valueOf(this.config.getString("ForumType").toUpperCase());
        }
        catch (IllegalArgumentException e)
        {
            this.type = null;
        }
        if (this.type == null)
        {
            this.getLogger().severe("Current forumtype is not supported or just not typed correctly");
            this.getLogger().severe("No possibility for me to stay on");
            this.getPluginLoader().disablePlugin(this);
            return;
        }

        this.link = this.config.getString("PermaLink");
        this.time = this.config.getInt("TimeBetweenChecks");
        this.cmd = this.config.getStringList("Commands");
        this.min = this.config.getInt("MinAmountOfPosts");
        this.max = this.config.getInt("MaxAmountOfPosts");
        // A space is appended, so a CheckFor of "IGN:" matches only "IGN: " followed by the name.
        this.checkFor = this.config.getString("CheckFor") + " ";

        switch (type)
        {
            case MINECRAFTFORUM_NET:
                this.reader = new MinecraftForum_Net(this.link, this);
                break;
            case EASYDISCUSS:
                this.reader = new EasyDiscuss(this.link, this);
                break;
            default:
                this.getLogger().severe("You should never see this!");
                break;
        }

        // Interval is configured in seconds; the scheduler uses ticks (20 per second)
        this.runner = new CheckRunner(this);
        this.runner.runTaskTimerAsynchronously(this, 20 * this.time, 20 * this.time);
    }

    public void check()
    {
        // The reader appends new names to the list it is given and returns that list.
        this.added = this.reader.check(this.added);
    }

    @Override
    public void onDisable()
    {
        this.config.set("Added", this.added);
        this.saveConfig();
    }

    public List<String> getCMD()
    {
        return this.cmd;
    }

    public int getMin()
    {
        return this.min;
    }

    public int getMax()
    {
        return this.max;
    }

    public String getCheck()
    {
        return this.checkFor;
    }
}
