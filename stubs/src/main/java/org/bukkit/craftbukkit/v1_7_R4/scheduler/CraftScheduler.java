// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_7_R4.scheduler.CraftScheduler: runs tasks on the main thread
// as the server's ticks pass (20 a second), delays and periods in ticks as Bukkit counts them.
package org.bukkit.craftbukkit.v1_7_R4.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private int nextId = 1;
    private long currentTick;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    /**
     * There is no check that the plugin and task are non-null or that the plugin is enabled,
     * unlike CraftBukkit, which throws in each case.
     */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(nextId++, plugin, task, period == 0 ? 1 : period);
        t.nextRun = currentTick + Math.max(delay, 0);
        tasks.add(t);
        return t.id;
    }

    public void cancelTask(int taskId) {
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            if (it.next().id == taskId) {
                it.remove();
            }
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
            if (it.next().plugin == plugin) {
                it.remove();
            }
        }
    }

    public void cancelAllTasks() {
        tasks.clear();
    }

    // Stand-in: one server tick; every task due by now runs, in the order scheduled.
    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<Task>();
        for (Task t : tasks) {
            if (t.nextRun <= currentTick) {
                due.add(t);
            }
        }
        for (Task t : due) {
            if (!tasks.contains(t)) {
                continue;
            }
            if (t.period > 0) {
                t.nextRun = currentTick + t.period;
            } else {
                tasks.remove(t);
            }
            try {
                t.runnable.run();
            } catch (Throwable e) {
                // The error goes to standard error under the plugin's name, where CraftBukkit logs
                // a warning through the plugin's logger.
                System.err.println("Task #" + t.id + " for " + t.plugin.getName() + " generated an exception");
                e.printStackTrace();
            }
        }
    }

    private static final class Task {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(int id, Plugin plugin, Runnable runnable, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
        }
    }
}
