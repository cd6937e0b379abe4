/*
 * Drives the vanish command through the server's dispatcher with three players: Staff and Watcher
 * hold every STAFF node, and Guest holds none. Each test checks what each player is told, who can
 * see whom, and what is written to the users' YAML files. Covered here are state queries, on and
 * off with the default, silent ("s") and loud ("l") methods, reloading user and plugin config,
 * help and flag pages, ender chest viewing, and set with good and bad input.
 */
package net.milero.vanish53;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class CommandTest extends Host {
	private Player staff, watcher, guest;

	@Before
	public void players() throws Exception {
		// The plug-in is enabled first so its join listener sees these players.
		enable();
		staff = join("Staff", STAFF);
		watcher = join("Watcher", STAFF);
		guest = join("Guest");
		// Drops what Staff was told on joining, such as the notice that the settings file was
		// created.
		told(staff);
	}

	@Test
	public void stateIsTold() {
		// With no argument the command reports the current state. The console run at the end
		// checks that nothing tagged [console] reaches the log.
		assertTrue(run(staff, "v").contains("VISIBLE"));
		run(staff, "v on s");
		assertTrue(run(staff, "vanish").contains("HIDDEN"));
		log.clear();
		server.dispatchCommand(server.getConsoleSender(), "v");
		assertFalse(logged().contains("[console]"));
	}

	@Test
	public void onAndOffWithTheDefaultMethod() {
		assertTrue(run(staff, "v on").contains("You are now \u00a7cHIDDEN"));
		assertFalse(guest.canSee(staff));
		// Guest, lacking vanish53.see, is told a fake leave line, while Watcher, who holds it,
		// gets a status notice instead.
		assertTrue(told(guest).contains("Staff left the game."));
		assertTrue(told(watcher).contains("Staff is now \u00a7cHIDDEN"));
		assertTrue(run(staff, "v off").contains("You are now \u00a7aVISIBLE"));
		assertTrue(guest.canSee(staff));
		assertTrue(told(guest).contains("Staff joined the game."));
		assertTrue(told(watcher).contains("Staff is now \u00a7aVISIBLE"));
	}

	@Test
	public void defaultSilentAndTheSameStateTwice() {
		// ds makes silent the default method, so a plain "v on" hides Staff and tells Guest
		// nothing. Asking for the state already held answers with "currently" instead of changing
		// it.
		run(staff, "v set ds on");
		run(staff, "v on");
		assertFalse(guest.canSee(staff));
		assertEquals("", told(guest));
		assertTrue(run(staff, "v on").contains("You are currently \u00a7cHIDDEN"));
		run(staff, "v off");
		assertTrue(run(staff, "v off").contains("You are currently \u00a7aVISIBLE"));
		assertEquals("", told(guest));
	}

	@Test
	public void explicitMethods() {
		run(staff, "v on s");
		assertFalse(guest.canSee(staff));
		assertEquals("", told(guest));
		run(staff, "v off l");
		assertTrue(told(guest).contains("Staff joined the game."));
		// An unknown method letter such as x gets no answer and leaves Staff visible.
		assertEquals("", run(staff, "v on x"));
		assertTrue(guest.canSee(staff));
	}

	@Test
	public void reloadReadsTheUsersFileAgain() throws Exception {
		// Edits Staff's user file on disk by text replacement, turning the empty message into
		// Gone. "v reload" must pick this up before the loud vanish broadcasts it.
		File file = dataFile("users/Staff.yml");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), text.replace("message: ''", "message: Gone").getBytes(StandardCharsets.UTF_8));
		assertTrue(run(staff, "v reload").contains("Configuration reloaded!"));
		run(staff, "v on l");
		assertTrue(told(guest).contains("Gone"));
	}

	@Test
	public void helpAndFlagPages() {
		// help prints exactly eight lines. The flag list is paged, with ds on page one, dd on page
		// two, and vd and vi on page three.
		assertEquals(8, run(staff, "v help").split("\n").length);
		assertTrue(run(staff, "v flags").contains("ds\u00a7e | \u00a77Default method silent"));
		assertTrue(run(staff, "v flags 2").contains("dd\u00a7e | \u00a77Disable Doors"));
		String page3 = run(staff, "v flags 3");
		assertTrue(page3.contains("vd\u00a7e | \u00a77Toggle item drop when vanishing"));
		assertTrue(page3.contains("vi\u00a7e | \u00a77Set the item dropped when vanishing"));
		assertFalse(page3.contains("Disable Doors"));
	}

	@Test
	public void enderChestOfAnOnlinePlayer() {
		// ev opens the named player's own ender chest, matched without case (guest finds Guest). A
		// player who is not online is named back. Helper, holding only vanish53.vanish, gets no
		// reply and no open inventory.
		run(staff, "v ev guest");
		assertSame(guest.getEnderChest(), staff.getOpenInventory());
		assertTrue(run(staff, "v ev nobody").contains("nobody is not online."));
		Player helper = join("Helper", "vanish53.vanish");
		assertEquals("", run(helper, "v ev guest"));
		assertEquals(null, helper.getOpenInventory());
	}

	@Test
	public void reloadPluginReadsConfigAgain() throws Exception {
		// Sets default-silent in config.yml on disk. After "v reload plugin", a staff member who
		// joins later gets a user file with the new value, while a player holding only
		// vanish53.vanish gets no reply.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
		config.set("settings.default-silent", true);
		config.save(dataFile("config.yml"));
		assertTrue(run(staff, "v reload plugin").contains("Configuration reloaded!"));
		join("Newcomer", STAFF);
		assertTrue(userFile("Newcomer").getBoolean("settings.default-silent"));
		assertEquals("", run(join("Helper", "vanish53.vanish"), "v reload plugin"));
	}

	@Test
	public void setFlags() {
		// Flag keys map to config paths without regard to case: sc to settings.silent-chests, VL
		// to vanish.lightning. "all" turns on each of the ten settings flags listed, and vi stores
		// the item name upper-cased.
		assertTrue(run(staff, "v set sc off").contains("settings.silent-chests has been set to false."));
		assertFalse(userFile("Staff").getBoolean("settings.silent-chests"));
		run(staff, "v set VL false");
		assertFalse(userFile("Staff").getBoolean("vanish.lightning"));
		run(staff, "v set all on");
		YamlConfiguration file = userFile("Staff");
		for (String key : new String[] { "default-silent", "silent-join", "silent-chests", "disable-chat",
				"ignore-mobs", "ignore-pickup", "disable-drop", "disable-build", "disable-triggers", "disable-doors" }) {
			assertTrue(key, file.getBoolean("settings." + key));
		}
		run(staff, "v set vi chest");
		assertEquals("CHEST", userFile("Staff").getString("vanish.item-type"));
	}

	@Test
	public void setRefusesBadInput() {
		// Bad values, unknown keys and unknown item names are each refused with their own message
		// and leave the file unchanged, so the item stays DIAMOND. A player without the edit node
		// gets the general INVALID SYNTAX! and their file keeps silent-chests true.
		assertTrue(run(staff, "v set sc maybe").contains("INVALID SYNTAX | USE: (on/off/true/false)"));
		assertTrue(run(staff, "v set zz on").contains("INVALID SYNTAX."));
		assertTrue(run(staff, "v set vi nothing").contains("INVALID ITEM NAME!"));
		assertEquals("DIAMOND", userFile("Staff").getString("vanish.item-type"));
		Player helper = join("Helper", "vanish53.vanish");
		assertTrue(run(helper, "v set sc off").contains("INVALID SYNTAX!"));
		assertTrue(userFile("Helper").getBoolean("settings.silent-chests"));
	}

	@Test
	public void setMessagesAsTyped() {
		// Messages are stored as typed, & codes included. When they are shown, & codes become
		// colors and {PLAYER} becomes the name, so "&aBack again {PLAYER}" reaches Guest as a
		// green "Back again Staff".
		run(staff, "v set vm Hello");
		assertEquals("Hello", userFile("Staff").getString("vanish.message"));
		run(staff, "v set um &aBack again {PLAYER}");
		run(staff, "v on l");
		assertTrue(told(guest).contains("Hello"));
		run(staff, "v off l");
		assertTrue(told(guest).contains("\u00a7aBack again Staff"));
	}

	@Test
	public void anythingElseIsInvalid() {
		// Unknown subcommands, extra words, and an unknown verb with valid-looking arguments all
		// get INVALID SYNTAX!.
		assertTrue(run(staff, "v dance").contains("INVALID SYNTAX!"));
		assertTrue(run(staff, "v dance now").contains("INVALID SYNTAX!"));
		assertTrue(run(staff, "v get sc on").contains("INVALID SYNTAX!"));
	}
}
