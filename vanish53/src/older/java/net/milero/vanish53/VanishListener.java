/*
 * Enforces vanish behaviour through Bukkit events. It vanishes permitted players at join, hides
 * vanished players from newcomers lacking vanish53.see, and drops a player's vanishedPlayers entry
 * on quit. While vState reports a player vanished, the handlers cancel chat, emotes, mob
 * targeting, item pickup and drop, pressure plates and block breaking. Each of these is gated by a
 * "default." config flag read on every event, so a reload applies at once. Silent chests share the
 * chestUsers map between the interact, click and close handlers.
 */
package net.milero.vanish53;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

public class VanishListener implements Listener {


    private VanishMain vanish;

    public VanishListener(VanishMain plugin) {
        // Registration happens in the constructor, so creating one instance wires every handler
        // below.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        this.vanish = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player newPlayer = e.getPlayer();

        if (newPlayer.hasPermission("vanish53.join")) {
            // An empty join message stops the arrival from being announced for auto-vanished
            // players.
            e.setJoinMessage("");
            vanish.vanishMe(newPlayer, "onj");
        }

        if (!newPlayer.hasPermission("vanish53.see")) {
            hideVanishedFromJoin(newPlayer);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player quitPlayer = e.getPlayer();

        // Removing the entry means a vanished player reconnects unvanished unless the join
        // permission vanishes them again.
        if (vanish.vState(quitPlayer)) {
            e.setQuitMessage("");
            vanish.vanishedPlayers.remove(quitPlayer.getName());
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player chatPlayer = e.getPlayer();

        // This event is asynchronous, so these checks run off the main server thread; the same
        // avoid-chat flag also blocks /me in onPlayerCommandPreprocess.
        if (vanish.vState(chatPlayer) && vanish.getConfig().getBoolean("default.avoid-chat")) {
            // Vanished player trying to chat while vanished - block them.
            chatPlayer.sendMessage(vanish.pluginPrefix + ChatColor.RED + "You are trying to chat while vanished!");
            e.setCancelled(true);
            return;
        }
        return;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onMobTarget(EntityTargetEvent e) {
        // Only player targets are checked, so mobs targeting other entities are left alone.
        if (e.getTarget() instanceof Player) {
            Player player = (Player) e.getTarget();
            if (vanish.vState(player) && vanish.getConfig().getBoolean("default.ignore-mobs")) {
                e.setCancelled(true);
                return;
            }
        }
        return;
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerPickup(PlayerPickupItemEvent e) {
        Player pickupPlayer = e.getPlayer();
        if (vanish.vState(pickupPlayer) && vanish.getConfig().getBoolean("default.ignore-items")) {
            e.setCancelled(true);
            return;
        }
        return;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // Only stone and wooden plates are blocked, so other physical triggers still fire for
        // vanished players.
        if (e.getAction().equals(Action.PHYSICAL)) {
            if ((e.getClickedBlock().getType() == Material.STONE_PLATE) || (e.getClickedBlock().getType() == Material.WOOD_PLATE)) {
                if (vanish.vState(e.getPlayer())) {
                    if (vanish.getConfig().getBoolean("default.disable-pressPlates")) {
                        e.setCancelled(true);
                        return;
                    }
                }
            }
        }

        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Block block = e.getClickedBlock();

            if (vanish.vState(player) && block.getType() == Material.CHEST) {
                // The real chest is never opened. The event is cancelled, and the player gets a
                // new inventory of the same size holding the chest's contents. The chestUsers
                // marker then makes inventoryClick refuse clicks until inventoryClose clears it.
                if (vanish.getConfig().getBoolean("default.silent-chests")) {
                    vanish.chestUsers.put(player.getName(), "true");
                    Chest chest = (Chest) block.getState();
                    Inventory inventory = vanish.getServer().createInventory(player, chest.getInventory().getSize());
                    inventory.setContents(chest.getInventory().getContents());
                    e.setCancelled(true);
                    player.openInventory(inventory);
                }
            }
        }
    }

    @EventHandler
    public void inventoryClose(InventoryCloseEvent e) {
        // Runs on every close, not only for silent chests, so the marker is cleared whichever
        // window the player closes.
        if (vanish.chestUsers.containsKey(e.getPlayer().getName())) {
            vanish.chestUsers.remove(e.getPlayer().getName());
        }
    }

    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
        HumanEntity player = e.getWhoClicked();
        if (player instanceof Player) {
            Player thePlayer = (Player) player;
            // Both conditions are required, so a player who unvanishes while the copy is open
            // still holds the marker but can click again.
            if (vanish.vState(thePlayer)) {
                if (vanish.chestUsers.containsKey(thePlayer.getName())) {
                    thePlayer.sendMessage(vanish.pluginPrefix + ChatColor.RED + "Silent chest inventory manipulation is disabled.");
                    e.setCancelled(true);
                }
            }
        }
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDrop(PlayerDropItemEvent e) {
        Player dropPlayer = e.getPlayer();
        if (vanish.vState(dropPlayer) && vanish.getConfig().getBoolean("default.prevent-drop")) {
            dropPlayer.sendMessage(vanish.pluginPrefix + ChatColor.RED + "You cannot drop items while vanished!");
            e.setCancelled(true);
            return;
        }
        return;
    }
    @EventHandler
    public void onPlayerCommandPreprocess (PlayerCommandPreprocessEvent e) {

        Player player = e.getPlayer();

        // Matching is case-insensitive and needs the trailing space, so "/ME hello" is blocked.
        if (e.getMessage().toLowerCase().startsWith("/me ") && vanish.vState(player) && vanish.getConfig().getBoolean("default.avoid-chat")) {
            player.sendMessage(vanish.pluginPrefix + ChatColor.RED + "You are trying to EMOTE while vanished!");
            e.setCancelled(true);
        }

    }
    @EventHandler
    public void onBlockBreak (BlockBreakEvent e) {

        Player player = e.getPlayer();

        if (vanish.vState(player) && vanish.getConfig().getBoolean("default.disable-blockBreaking")) {
            player.sendMessage(vanish.pluginPrefix + ChatColor.RED + "You are trying to break a block while vanished!");
            e.setCancelled(true);

        }
    }

    /**
     * Copies the vanished names into an array, looks each one up among online players and hides
     * that player from the newcomer; an empty map skips the loop.
     */
    private void hideVanishedFromJoin(Player newPlayer) {
        if (!vanish.vanishedPlayers.isEmpty()) {
            Set<String> alreadyVanished = vanish.vanishedPlayers.keySet();
            String[] vanishedName = alreadyVanished.toArray(new String[0]);

            for (int x = 0; x < vanishedName.length; x++) {
                Player playerToHide = vanish.getServer().getPlayer(vanishedName[x]);
                newPlayer.hidePlayer(playerToHide);
            }
            return;
        }
    }
}
