/*
 * Stand-in of the Bukkit API (stubs/): the server's scheduler. A task for the main thread waits
 * until the host runs the next tick.
 */
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

	/** Any thread may hand a task on; it runs at the next tick. */
	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
	}

	/** The host's part: one tick of the main thread runs the waiting tasks. */
	public void tick() {
		Runnable task;
		while ((task = tasks.poll()) != null) {
			task.run();
		}
	}
}
