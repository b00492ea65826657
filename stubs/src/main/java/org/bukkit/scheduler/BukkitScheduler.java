// Stand-in for the Bukkit API (not the real server): runs tasks on the main thread as the
// console lets ticks pass, 20 to a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
    private long tick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return runTaskTimer(plugin, runnable, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        tick++;
        for (BukkitTask task : new ArrayList<BukkitTask>(tasks)) {
            if (!task.cancelled && task.due <= tick) {
                task.runnable.run();
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    task.cancel();
                }
            }
            if (task.cancelled) {
                tasks.remove(task);
            }
        }
    }
}
