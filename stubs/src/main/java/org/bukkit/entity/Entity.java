/* Stand-in of the Bukkit API (stubs/): any entity. */
package org.bukkit.entity;

public abstract class Entity {
}
