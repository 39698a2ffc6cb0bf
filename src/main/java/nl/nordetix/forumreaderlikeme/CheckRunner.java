/*
 * Scheduled task that, on each run, asks the plugin to scan its configured forum for new names.
 */
package nl.nordetix.forumreaderlikeme;

import org.bukkit.scheduler.BukkitRunnable;

public class CheckRunner extends BukkitRunnable
{
    private ForumReaderLikeMe plugin;

    public CheckRunner(ForumReaderLikeMe main)
    {
        this.plugin = main;
    }

    public void run()
    {
        this.plugin.check();
    }
}
