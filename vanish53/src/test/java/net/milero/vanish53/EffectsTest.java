/*
 * Checks the loud vanish and appear effects through what the server logs and what Guest is told,
 * with Staff holding every STAFF node and Guest none. It also covers the per-user settings file,
 * which is created from config.yml on first join and kept across a quit. The last test turns
 * effects off and names an unknown drop item.
 */
package net.milero.vanish53;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.Before;
import org.junit.Test;

public class EffectsTest extends Host {
	private Player staff, guest;

	@Before
	public void players() throws Exception {
		enable();
		staff = join("Staff", STAFF);
		guest = join("Guest");
	}

	@Test
	public void settingsFileIsCreatedSavedAndReadBack() throws Exception {
		// The first join creates Staff's file as a copy of config.yml, so both serialize alike.
		// After a quit and rejoin Staff is told nothing, and the dc flag set before still cancels
		// chat while vanished.
		assertTrue(told(staff).contains("Vanish53 configuration successfully created!"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
		assertEquals(config.saveToString(), userFile("Staff").saveToString());
		run(staff, "v set dc on");
		quit(staff);
		staff = join("Staff", STAFF);
		assertEquals("", told(staff));
		run(staff, "v on s");
		assertTrue(fire(new AsyncPlayerChatEvent(staff)).isCancelled());
	}

	@Test
	public void loudVanishAndAppear() {
		// Clearing the log first leaves only what the loud vanish causes. Each listed entry must
		// appear, from lightning and sounds for every player to smoke, an explosion and the
		// dropped diamond.
		log.clear();
		run(staff, "v on l");
		String vanish = logged();
		assertTrue(told(guest).contains("\u00a7eStaff left the game."));
		for (String effect : new String[] { "lightning effect", "playsound mob.enderdragon.growl Guest",
				"playsound mob.enderdragon.growl Staff", "effect SMOKE (8)", "playsound mob.chicken.plop Guest",
				"explosion of power 4.0", "playsound random.levelup Guest", "dropped ItemStack{DIAMOND x 1}" }) {
			assertTrue(effect, vanish.contains(effect));
		}
		log.clear();
		run(staff, "v off l");
		String appear = logged();
		assertTrue(told(guest).contains("\u00a7eStaff joined the game."));
		assertTrue(appear.contains("lightning effect") && appear.contains("random.levelup Guest"));
		// Appearing repeats the lightning and the level-up sound but drops no item.
		assertFalse(appear.contains("dropped"));
	}

	@Test
	public void effectsOffAndUnknownItem() throws Exception {
		// With both effect sets off, a loud vanish and appear leave no world or playsound entry in
		// the log and tell Guest nothing.
		run(staff, "v set vfx off");
		run(staff, "v set ufx off");
		log.clear();
		run(staff, "v on l");
		run(staff, "v off l");
		assertFalse(logged().contains("[world]") || logged().contains("playsound"));
		assertEquals("", told(guest));

		run(staff, "v set vfx on");
		File file = dataFile("users/Staff.yml");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Swaps the item name on disk for one with no matching material, so after the reload the
		// loud vanish warns Staff that the drop item cannot be found.
		Files.write(file.toPath(), text.replace("DIAMOND", "UNOBTAINIUM").getBytes(StandardCharsets.UTF_8));
		run(staff, "v reload");
		assertTrue(run(staff, "v on l").contains("\u00a7cThe drop item specified in your configuration cannot be found"));
	}
}
