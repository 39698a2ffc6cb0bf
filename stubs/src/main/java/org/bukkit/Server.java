// Stand-in for the server API and its host, not the real server: it runs the plug-in jars in plugins/
// and logs each console command they dispatch instead of running it.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
    private final CommandSender console = new CommandSender()
    {
    };

    public CommandSender getConsoleSender()
    {
        return this.console;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        Logger.getLogger("Server").info("Console command: " + commandLine);
        return true;
    }

    // Started in a folder: enables each jar in plugins/, and disables them on "stop" or end of input
    public static void main(String[] args) throws Exception
    {
        File folder = new File("plugins");
        PluginLoader loader = new PluginLoader(new Server(), folder);
        List<JavaPlugin> plugins = new ArrayList<>();
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar")))
            plugins.add(loader.loadPlugin(jar));
        for (JavaPlugin plugin : plugins)
            plugin.setEnabled(true);

        Scanner in = new Scanner(System.in);
        while (in.hasNextLine() && !in.nextLine().trim().equals("stop"))
            ;
        for (JavaPlugin plugin : plugins)
            loader.disablePlugin(plugin);
    }
}
