// Stand-in for the server API: a task that a plug-in has the server run.
package org.bukkit.scheduler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
    private Future<?> task;

    // Off the main thread, after delay ticks and then every period ticks (20 a second), while the plug-in is enabled
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period)
    {
        this.task = BukkitScheduler.ASYNC.scheduleAtFixedRate(() ->
        {
            if (plugin.isEnabled())
                this.run();
            else
                this.task.cancel(false);
        }, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }
}
