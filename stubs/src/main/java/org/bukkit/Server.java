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
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
    private final CommandSender console = new CommandSender()
    {
    };
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public CommandSender getConsoleSender()
    {
        return this.console;
    }

    public BukkitScheduler getScheduler()
    {
        return this.scheduler;
    }

    // Only on the main thread, as on a real server
    public boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        if (!Thread.currentThread().getName().equals("Server thread"))
            throw new IllegalStateException("Not on the main thread: " + commandLine);
        Logger.getLogger("Server").info("Console command: " + commandLine);
        return true;
    }

    // Enables each jar in plugins/; on "stop" or end of input, disables them and exits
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
        System.exit(0);
    }
}
