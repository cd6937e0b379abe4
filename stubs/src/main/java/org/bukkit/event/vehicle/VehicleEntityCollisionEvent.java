/* Stand-in of the Bukkit API (stubs/): a vehicle collides with an entity; only the entity is kept. */
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class VehicleEntityCollisionEvent extends Event implements Cancellable {
	private final Entity entity;
	private boolean collisionCancelled;

	public VehicleEntityCollisionEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	public boolean isCollisionCancelled() {
		return collisionCancelled;
	}

	public void setCollisionCancelled(boolean cancel) {
		collisionCancelled = cancel;
	}
}
