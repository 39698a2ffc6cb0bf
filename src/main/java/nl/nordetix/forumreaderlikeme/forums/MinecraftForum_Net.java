/*
 * Walks a range of topic pages and scans every line for the marker followed by a player name. Each
 * page URL is the configured link plus a post offset. New names run all configured commands on the
 * main thread with %p substituted, and are recorded in lowercase so each is handled once.
 */
package nl.nordetix.forumreaderlikeme.forums;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Scanner;

import nl.nordetix.forumreaderlikeme.ForumReaderLikeMe;

public class MinecraftForum_Net extends ForumHook
{
    public MinecraftForum_Net(String link, ForumReaderLikeMe main)
    {
        super(link, main);
    }

    @Override
    public List<String> check(List<String> added)
    {
        try
        {
            // Pages hold 20 posts each
            int max = (this.plugin.getMax() + 19) / 20;
            // Reads from the page holding post MinAmountOfPosts to the page holding
            // MaxAmountOfPosts. With min 30 and max 95, start is 1 and max is 5, so pages 1 to 4
            // are read at offsets 20 to 80. If (max + 19) / 20 is not above min / 20, no page is
            // read.
            int start = this.plugin.getMin() / 20;
            List<String> cmds = this.plugin.getCMD();
            String checkFor = this.plugin.getCheck();

            for (int i = start; i < max; i++)
            {
                URLConnection connection = new URL(this.link + "page__st__" + (i * 20)).openConnection();
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
                connection.connect();

                Scanner in = new Scanner(new InputStreamReader(connection.getInputStream()));
                while (in.hasNext())
                {
                    String currentLine = in.nextLine();
                    // split treats the marker as a regular expression; a length of one means
                    // nothing follows it on the line.
                    if (!currentLine.contains(checkFor) || currentLine.split(checkFor).length == 1)
                        continue;

                    // The name is the word following the marker, up to the next space or tag
                    String name = currentLine.split(checkFor)[1].split(" ")[0].split("<")[0];
                    if (name.length() < 3)
                        continue;

                    name = name.replace(" ", "");

                    // Player names only consist of letters, digits and underscores
                    if (!name.matches("[A-Za-z0-9_]+"))
                        continue;

                    if (!added.contains(name.toLowerCase()))
                    {
                        for (String cmd : cmds)
                        {
                            System.out.println(name);
                            String command = cmd.replace("%p", name);
                            System.out.println(command);
                            // Commands go to the main thread through runTask, because check runs
                            // on the asynchronous timer.
                            plugin.getServer().getScheduler().runTask(plugin, () -> plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command));
                        }
                        added.add(name.toLowerCase());
                    }
                }
                in.close();
            }
        }
        catch (Exception e)
        {
            // Any I/O error, FileNotFoundException included, stops the remaining pages without
            // output; names found so far stay in the list.
            if (!(e instanceof FileNotFoundException) && !(e instanceof IOException))
                e.printStackTrace();
        }

        return added;
    }

}
