/*
 * Bukkit listeners that limit what a tracked vanished user can do to or with entities. Damage and
 * hanging breaks are blocked unless the user sneaks, and vehicle collisions are cancelled. Mob
 * targeting is cancelled when settings.ignore-mobs is on, and right-clicking a player opens a copy
 * of that player's inventory. Players the plugin does not track pass untouched. A tracked user who
 * has lost access is instead made visible with vanishMe(false, "s") and removed from tracking.
 */
package net.milero.vanish53.listeners;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.vehicle.VehicleEntityCollisionEvent;
import org.bukkit.inventory.Inventory;

public class EntityEvent implements Listener{
    
    private VanishMain plugin;

    public EntityEvent(VanishMain main) {
        this.plugin = main;
    }
    
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e){
        if(e.getDamager() instanceof Player){
            Player player = (Player) e.getDamager();
            
            if(plugin.isUser(player)){
                VanishUser user = plugin.getUser(player);
                
                // Sneaking is the override: a vanished user who sneaks can still deal damage, and
                // no message is sent then.
                if(user.isVanished() && !user.sneaking()){
                    e.setCancelled(true);
                    user.tell(ChatColor.GRAY + "You can't do that while vanished! Hold SHIFT to override.");
                }
            }
        }
    }
    
    @EventHandler
    public void onBreakHanging(HangingBreakByEntityEvent e){
        if(e.getRemover() instanceof Player){
            Player player = (Player) e.getRemover();
            
            if(plugin.isUser(player)){
                VanishUser user = plugin.getUser(player);
                
                // Same rule as damage: while the user is vanished and not sneaking, breaking
                // paintings, item frames and other hangings is cancelled.
                if(user.isVanished() && !user.sneaking()){
                    e.setCancelled(true);
                    user.tell(ChatColor.GRAY + "You can't do that while vanished! Hold SHIFT to override.");
                }
            }
        }
    }
    
    @EventHandler
    public void vehicleCollide(VehicleEntityCollisionEvent e){
        if(e.getEntity() instanceof Player){
            Player player = (Player) e.getEntity();
            
            if(plugin.isUser(player)){
                VanishUser user = plugin.getUser(player);
                
                // Only users with access are handled normally; one without it is unvanished and
                // dropped from tracking, and the collision itself goes ahead.
                if(user.hasAccess()){
                    if(user.isVanished()){
                        e.setCollisionCancelled(true);
                        e.setCancelled(true);
                    }
                } else {
                    user.vanish().vanishMe(false, "s");
                    plugin.delUser(user);
                }
            }
        }
    }
    
    @EventHandler
    public void mobTarget(EntityTargetEvent e){
        if(e.getTarget() instanceof Player){
            Player player = (Player) e.getTarget();
            
            if(plugin.isUser(player)){
                VanishUser user = plugin.getUser(player);
                
                if(user.hasAccess()){
                    if(user.isVanished()){
                        // With this setting off, mobs may still target the vanished user as
                        // normal.
                        if(user.getConfig().getBool("settings.ignore-mobs")){
                            e.setCancelled(true);
                        }
                    }
                } else {
                    user.vanish().vanishMe(false, "s");
                    plugin.delUser(user);
                }
            }
        }
    }
    
    @EventHandler
    public void onPlayerRightClick(PlayerInteractEntityEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            if(user.hasAccess()){
                // Needs vanish53.inv. A new inventory, sized like the target's, is filled with the
                // target's contents and opened after any open inventory is closed. As with silent
                // chests, InventoryEvent cancels clicks in the copy until it is closed.
                if(user.isVanished() && user.hasPerm("vanish53.inv")){
                    if(e.getRightClicked() instanceof Player){
                        Player target = (Player) e.getRightClicked();
                        Inventory inv = plugin.getServer().createInventory(target, target.getInventory().getSize());
                        inv.setContents(target.getInventory().getContents());
                        // Closing first matters: invClose clears the in-chest flag on a close, so
                        // the flag is set only after the old inventory is shut; set earlier, it
                        // would be reset straight away.
                        user.getPlayer().closeInventory();
                        user.getPlayer().openInventory(inv);
                        user.putInChest(true);
                    }
                }
            } else {
                user.vanish().vanishMe(false, "s");
                plugin.delUser(user);
            }
        }
    }
    
}
