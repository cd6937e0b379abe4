package net.milero.vanish53.listeners;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.user.UserConfig;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

/**
 * Limits what vanished users do to pressure plates and doors, and opens chests silently as a copy.
 * A user who has lost access is unvanished with "s", as in the other listeners, and no longer
 * tracked.
 */
public class InteractEvent implements Listener{
    
    private VanishMain plugin;

    public InteractEvent(VanishMain main) {
        this.plugin = main;
    }
    
    @EventHandler
    public void onInteract(PlayerInteractEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            if(user.hasAccess()){
                if(user.isVanished()){
                    Block block = e.getClickedBlock();
                    if(e.getAction() == Action.PHYSICAL){
                        if((block.getType() == Material.STONE_PLATE || block.getType() == Material.WOOD_PLATE) && user.getConfig().getBool(UserConfig.disableTriggers)){
                            e.setCancelled(true);
                        }
                    } else if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
                        Material type = block.getType();
                        if((type == Material.WOODEN_DOOR || type == Material.TRAP_DOOR || type == Material.FENCE_GATE) && user.getConfig().getBool(UserConfig.disableDoors) && !user.sneaking()){
                            e.setCancelled(true);
                            user.tell(ChatColor.RED + "You cannot use doors while vanished. Hold SHIFT to override.");
                        } else if(type == Material.CHEST && user.getConfig().getBool(UserConfig.silentChests)){
                            // The chest itself is not opened; a copy of its contents is, and
                            // InventoryEvent cancels clicks in it until it is closed.
                            e.setCancelled(true);
                            Chest chest = (Chest) block.getState();
                            Inventory inv = plugin.getServer().createInventory(player, chest.getInventory().getSize());
                            inv.setContents(chest.getInventory().getContents());
                            user.openInventory(inv);
                            user.putInChest(true);
                        }
                    }
                }
            } else {
                user.vanish().vanishMe(false, "s");
                plugin.delUser(user);
            }
        }
    }
    
}
