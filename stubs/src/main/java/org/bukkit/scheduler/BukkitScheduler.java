package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: runs repeating tasks on the server's main thread as ticks pass. */
public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	private static class Task {
		final Runnable run;
		final long period;
		long next;

		Task(Runnable run, long next, long period){
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	/** Runs the task at tick delay from now, then every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		tasks.add(new Task(task, tick + delay, period));
		return tasks.size();
	}

	/** Advances one tick and runs the tasks due at it. */
	public void tick(){
		tick++;
		for (Task task : tasks) {
			if (task.next == tick) {
				task.next += task.period;
				task.run.run();
			}
		}
	}
}
