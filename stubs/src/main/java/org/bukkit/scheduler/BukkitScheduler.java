// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /** Each task's ticks to its next run, its period and its id. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private int lastId;
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {delay, period, ++lastId});
        return lastId;
    }
    public void cancelTask(int id) {
        tasks.values().removeIf(wait -> wait[2] == id);
    }
    public void tick() {
        for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            long[] wait = task.getValue();
            if (wait[0]-- == 0) {
                wait[0] = wait[1] - 1;
                task.getKey().run();
            }
        }
    }
}
