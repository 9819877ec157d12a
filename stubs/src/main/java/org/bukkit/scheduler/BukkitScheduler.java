// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Work given to runTask waits for the next tick.
 */
public class BukkitScheduler {

    private List<Runnable> queued = new ArrayList<>();

    /**
     * Bukkit returns a BukkitTask; this returns nothing.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        queued.add(task);
    }

    /**
     * Runs the work queued before this tick; work queued while it runs waits for the next one.
     */
    public void tick() {
        List<Runnable> due = queued;
        queued = new ArrayList<>();
        due.forEach(Runnable::run);
    }
}
