/*
 * Tests the vanish listeners by firing Bukkit events at a vanished staff player and checking
 * whether each event ends up cancelled, what messages were sent and who can see whom. The set-up
 * before each test enables the plugin, joins a staff player and a guest, and vanishes the staff
 * player with "v on s". Most tests toggle one setting with "v set" and then fire the same event
 * again to show the setting's effect. Sneaking is used as the override for several blocked
 * actions, and the last test checks that losing the permission undoes the vanish.
 */
package net.milero.vanish53;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.vehicle.VehicleEntityCollisionEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

public class ListenerTest extends Host {
	/**
	 * Reassigned by the join test, which rejoins the staff player, so it is not final.
	 */
	private Player staff, guest;

	@Before
	public void players() throws Exception {
		enable();
		staff = join("Staff", STAFF);
		guest = join("Guest");
		run(staff, "v on s");
		told(staff);
	}

	private boolean cancelled(Event event) {
		// The cast throws ClassCastException for an event that is not Cancellable, such as
		// PlayerJoinEvent, so only cancellable events may be passed here.
		return ((org.bukkit.event.Cancellable) fire(event)).isCancelled();
	}

	private PlayerInteractEvent click(Action action, Material type) {
		// Every click comes from the staff player, on a new block of the given material.
		return fire(new PlayerInteractEvent(staff, action, new Block(type)));
	}

	@Test
	public void join() {
		run(staff, "v set sj on");
		quit(staff);
		// The player is added straight to the server so that the join event is fired by hand below
		// and its message can be read.
		staff = server.addPlayer("Staff", STAFF);
		PlayerJoinEvent event = fire(new PlayerJoinEvent(staff, "Staff joined the game."));
		assertEquals("", event.getJoinMessage());
		assertFalse(guest.canSee(staff));
		// Having the vanish permission alone is not enough to see a vanished player: a late joiner
		// sees Visible, but neither Late nor Visible sees Staff.
		Player visible = join("Visible", "vanish53.vanish");
		assertTrue(join("Late").canSee(visible));
		assertFalse(server.getPlayer("Late").canSee(staff));
		assertFalse(visible.canSee(staff));
		// After the permission is taken away, a fresh join event must not keep Visible registered
		// as a user.
		visible.removePermission("vanish53.vanish");
		fire(new PlayerJoinEvent(visible, ""));
		assertFalse(main().isUser(visible));
	}

	@Test
	public void quit() {
		assertEquals("", quit(staff).getQuitMessage());
		assertFalse(main().isUser(staff));
		Player other = join("Other", STAFF);
		// A staff player who never vanished keeps the normal quit message.
		assertEquals("Other left the game.", quit(other).getQuitMessage());
	}

	@Test
	public void chat() {
		assertFalse(cancelled(new AsyncPlayerChatEvent(staff)));
		run(staff, "v set dc on");
		assertTrue(cancelled(new AsyncPlayerChatEvent(staff)));
		assertTrue(told(staff).contains("You are trying to chat while vanished!"));
	}

	@Test
	public void hitAndHanging() {
		assertTrue(cancelled(new EntityDamageByEntityEvent(staff)));
		assertTrue(cancelled(new HangingBreakByEntityEvent(staff)));
		// Both blocked hits share the same override hint, and sneaking lets both events through.
		assertTrue(told(staff).contains("Hold SHIFT to override."));
		staff.setSneaking(true);
		assertFalse(cancelled(new EntityDamageByEntityEvent(staff)));
		assertFalse(cancelled(new HangingBreakByEntityEvent(staff)));
	}

	@Test
	public void vehicleAndMobs() {
		VehicleEntityCollisionEvent collision = fire(new VehicleEntityCollisionEvent(staff));
		// Both the event and its collision flag must be cancelled.
		assertTrue(collision.isCancelled() && collision.isCollisionCancelled());
		assertTrue(cancelled(new EntityTargetEvent(staff)));
		run(staff, "v set im off");
		assertFalse(cancelled(new EntityTargetEvent(staff)));
	}

	@Test
	public void inventoryOfAPlayer() {
		ItemStack[] items = { new ItemStack(Material.DIAMOND, 3) };
		guest.getInventory().setContents(items);
		fire(new PlayerInteractEntityEvent(staff, guest));
		Inventory copy = staff.getOpenInventory();
		assertNotSame(guest.getInventory(), copy);
		// The opened view is a separate 36-slot inventory with the guest's items, and clicks in it
		// are cancelled, so the guest's own inventory cannot be changed through it.
		assertEquals(36, copy.getSize());
		assertArrayEquals(guest.getInventory().getContents(), copy.getContents());
		assertTrue(cancelled(new InventoryClickEvent(staff)));
	}

	@Test
	public void pickupDropAndBuild() {
		assertTrue(cancelled(new PlayerPickupItemEvent(staff)));
		assertTrue(cancelled(new PlayerDropItemEvent(staff)));
		assertTrue(cancelled(new BlockBreakEvent(staff)));
		assertTrue(cancelled(new BlockPlaceEvent(staff)));
		String messages = told(staff);
		assertTrue(messages.contains("cannot drop items") && messages.contains("cannot break blocks")
				&& messages.contains("cannot place blocks"));
		staff.setSneaking(true);
		// Sneaking overrides dropping, breaking and placing, but pickup stays blocked.
		assertTrue(cancelled(new PlayerPickupItemEvent(staff)));
		assertFalse(cancelled(new PlayerDropItemEvent(staff)));
		assertFalse(cancelled(new BlockBreakEvent(staff)));
		assertFalse(cancelled(new BlockPlaceEvent(staff)));
	}

	@Test
	public void silentChests() {
		Block block = new Block(Material.CHEST);
		Inventory chest = ((Chest) block.getState()).getInventory();
		chest.setContents(new ItemStack[] { new ItemStack(Material.DIAMOND, 1) });
		// Taken before the click so that both the opened copy and the chest afterwards can be
		// compared against the original contents.
		ItemStack[] before = chest.getContents();
		assertTrue(fire(new PlayerInteractEvent(staff, Action.RIGHT_CLICK_BLOCK, block)).isCancelled());
		Inventory copy = staff.getOpenInventory();
		assertNotSame(chest, copy);
		assertArrayEquals(before, copy.getContents());
		assertTrue(cancelled(new InventoryClickEvent(staff)));
		// Clicks stay cancelled only while the copy is open, and closing it leaves the real chest
		// unchanged.
		fire(new InventoryCloseEvent(staff));
		assertFalse(cancelled(new InventoryClickEvent(staff)));
		assertArrayEquals(before, chest.getContents());
		run(staff, "v set sc off");
		// Clears the inventory still open from the earlier click, so the null check below reflects
		// only the unblocked click.
		staff.closeInventory();
		assertFalse(click(Action.RIGHT_CLICK_BLOCK, Material.CHEST).isCancelled());
		assertEquals(null, staff.getOpenInventory());
	}

	@Test
	public void platesAndDoors() {
		assertTrue(click(Action.PHYSICAL, Material.STONE_PLATE).isCancelled());
		assertTrue(click(Action.PHYSICAL, Material.WOOD_PLATE).isCancelled());
		for (Material door : new Material[] { Material.WOODEN_DOOR, Material.TRAP_DOOR, Material.FENCE_GATE }) {
			assertTrue(click(Action.RIGHT_CLICK_BLOCK, door).isCancelled());
		}
		assertTrue(told(staff).contains("Hold SHIFT to override."));
		staff.setSneaking(true);
		assertFalse(click(Action.RIGHT_CLICK_BLOCK, Material.WOODEN_DOOR).isCancelled());
		// Sneaking lets doors through but pressure plates stay blocked.
		assertTrue(click(Action.PHYSICAL, Material.STONE_PLATE).isCancelled());
		staff.setSneaking(false);
		run(staff, "v set dt off");
		run(staff, "v set dd off");
		assertFalse(click(Action.PHYSICAL, Material.STONE_PLATE).isCancelled());
		assertFalse(click(Action.RIGHT_CLICK_BLOCK, Material.TRAP_DOOR).isCancelled());
		run(staff, "v set all on");
		run(staff, "v off s");
		// With every setting on but the player no longer vanished, plates and doors are not
		// blocked.
		assertFalse(click(Action.PHYSICAL, Material.STONE_PLATE).isCancelled());
		assertFalse(click(Action.RIGHT_CLICK_BLOCK, Material.TRAP_DOOR).isCancelled());
	}

	@Test
	public void lostAccessMakesVisibleAndUntracks() {
		Event[] events = { new AsyncPlayerChatEvent(staff), new VehicleEntityCollisionEvent(staff),
				new EntityTargetEvent(staff), new PlayerInteractEntityEvent(staff, guest),
				new PlayerPickupItemEvent(staff), new PlayerDropItemEvent(staff), new BlockBreakEvent(staff),
				new BlockPlaceEvent(staff), new InventoryCloseEvent(staff), new InventoryClickEvent(staff),
				new PlayerInteractEvent(staff, Action.PHYSICAL, new Block(Material.STONE_PLATE)) };
		// Each event gets a fresh round: the permission is given back, a join event re-registers
		// the player, and "v on s" vanishes them again before the permission is removed.
		for (Event event : events) {
			staff.addPermission("vanish53.vanish");
			fire(new PlayerJoinEvent(staff, ""));
			run(staff, "v on s");
			assertFalse(guest.canSee(staff));
			staff.removePermission("vanish53.vanish");
			fire(event);
			// Ticks the scheduler so that any task the handler scheduled runs before the checks.
			server.getScheduler().tick();
			// The event's class name is the failure message, so a failure shows which event
			// skipped the check.
			assertTrue(event.getClass().getSimpleName(), guest.canSee(staff));
			assertFalse(event.getClass().getSimpleName(), main().isUser(staff));
		}
	}
}
