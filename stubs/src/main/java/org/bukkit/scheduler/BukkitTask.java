// Stand-in for the Paper server: a scheduled task.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    private final int taskId;
    private final Plugin owner;
    final Runnable work;
    long nextTick;
    final long period;
    private boolean cancelled;

    BukkitTask(int taskId, Plugin owner, Runnable work, long nextTick, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.work = work;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() {
        return taskId;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only sets a flag, and tick() or cancelTasks later drops the task from the list.
     */
    public void cancel() {
        cancelled = true;
    }
}
