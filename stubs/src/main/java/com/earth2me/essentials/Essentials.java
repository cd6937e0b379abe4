/* Stand-in of the Essentials plug-in (stubs/): only the users' hidden flag. */
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
	private final Map<String, User> users = new HashMap<String, User>();

	public User getUser(Player base) {
		User user = users.get(base.getName().toLowerCase());
		if (user == null) {
			user = new User();
			users.put(base.getName().toLowerCase(), user);
		}
		return user;
	}
}
