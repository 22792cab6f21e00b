// Stand-in for the Paper server: a tick counter; sync tasks run when the server ticks, async
// tasks run on a thread of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public long getCurrentTick() {
        return currentTick;
    }

    /** Advances one tick and runs every task that is due, in the order it was scheduled; a failing task is logged. */
    public synchronized void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled()) {
                tasks.remove(task);
                continue;
            }
            if (task.nextTick > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.nextTick = currentTick + task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.work.run();
            } catch (RuntimeException e) {
                task.getOwner().getLogger().log(Level.WARNING, "Task #" + task.getTaskId() + " for " + task.getOwner().getName() + " generated an exception", e);
            }
            if (task.isCancelled()) {
                tasks.remove(task);
            }
        }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable work, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        // A period of 0 runs once here, while Bukkit turns a period of 0 into 1 and repeats the
        // task every tick.
        BukkitTask task = new BukkitTask(nextId++, plugin, work, currentTick + Math.max(1, delay), period <= 0 ? 0 : period);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // The thread starts at once and this handle is never added to tasks, so cancelling it
        // cannot stop the work, unlike Bukkit, where an async task cancelled before it starts
        // never runs.
        BukkitTask handle = new BukkitTask(nextId++, plugin, task, currentTick, 0);
        Thread thread = new Thread(task, plugin.getName() + " async task");
        thread.setDaemon(true);
        thread.start();
        return handle;
    }

    public synchronized void cancelTask(int taskId) {
        tasks.stream().filter(t -> t.getTaskId() == taskId).forEach(BukkitTask::cancel);
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.getOwner() == plugin).forEach(BukkitTask::cancel);
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
