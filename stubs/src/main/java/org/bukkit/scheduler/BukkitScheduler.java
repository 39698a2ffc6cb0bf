// Stand-in for the server API: runs plug-in tasks on the server's main thread, or off it.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
    static final ScheduledExecutorService MAIN = Executors.newSingleThreadScheduledExecutor(runnable -> new Thread(runnable, "Server thread")),
            ASYNC = Executors.newSingleThreadScheduledExecutor();

    // On the main thread, after the tasks before it
    public Future<?> runTask(JavaPlugin plugin, Runnable task)
    {
        return MAIN.submit(task);
    }
}
