/*
 * Example for the stand-in host (stubs/): starts the stand-in server in a temporary folder, loads
 * and enables the built plug-in jar from its plugin.yml, as the host would, lets two players join,
 * has the first run /v, /v on and /v off, and prints what each player was told and whether the
 * second can see the first. The jar's path is the first argument, or the one `mvn package` builds.
 */
package example;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class StartVanish53 {

	public static void main(String[] args) throws Exception {
		File jar = new File(args.length > 0 ? args[0] : "vanish53/target/vanish53-1.0.jar");
		Server server = new Server(Files.createTempDirectory("vanish53-server").toFile());
		Bukkit.setServer(server);
		Plugin plugin = server.getPluginManager().loadPlugin(jar);
		server.getPluginManager().enablePlugin(plugin);

		Player staff = server.addPlayer("Staff", "vanish53.vanish", "vanish53.see", "vanish53.inv",
				"vanish53.ender", "vanish53.effects", "vanish53.edit");
		Player guest = server.addPlayer("Guest");
		for (Player player : server.getOnlinePlayers()) {
			server.getPluginManager().callEvent(new PlayerJoinEvent(player, player.getName() + " joined the game."));
		}

		for (String command : new String[] { "v", "v on", "v off" }) {
			System.out.println("Staff runs /" + command);
			server.dispatchCommand(staff, command);
			for (Player player : server.getOnlinePlayers()) {
				for (String message : player.getMessages()) {
					System.out.println("  " + player.getName() + " was told: " + message.replaceAll("\u00a7.", ""));
				}
				player.getMessages().clear();
			}
			System.out.println("  Guest can see Staff: " + guest.canSee(staff));
		}
		server.getPluginManager().disablePlugin(plugin);
	}
}
