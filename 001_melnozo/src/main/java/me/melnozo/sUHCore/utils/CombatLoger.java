/*
 * Holds a long value and a BukkitRunnable together as a mutable pair with a getter and setter for
 * each; it schedules or runs nothing itself.
 */
package me.melnozo.sUHCore.utils;

import org.bukkit.scheduler.BukkitRunnable;

public class CombatLoger {
    private long suceso;
    private BukkitRunnable task;

    public CombatLoger(long suceso, BukkitRunnable task) {
        this.suceso = suceso;
        this.task = task;
    }

    public long getSuceso() {
        return suceso;
    }

    public void setSuceso(long suceso) {
        this.suceso = suceso;
    }

    public BukkitRunnable getTask() {
        return task;
    }

    public void setTask(BukkitRunnable task) {
        this.task = task;
    }
}
