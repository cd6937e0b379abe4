/* Stand-in of the Bukkit API (stubs/): a class that holds event handlers. */
package org.bukkit.event;

public interface Listener {
}
