/*
 * Stand-in of the Bukkit API (stubs/): an event. The cancelled flag is kept here for every event
 * that implements Cancellable, so each of them needs no fields of its own.
 */
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
