/*
 * Keeps a tracked user's in-chest flag in step with open inventories and blocks item moves while
 * it is set. invClose clears the flag that silent chests and EntityEvent's inventory copy set.
 * invClick cancels every click by a vanished user while the flag is on. A tracked user without
 * access is instead unvanished and untracked.
 */
package net.milero.vanish53.listeners;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryEvent implements Listener{
    
    private VanishMain plugin;

    public InventoryEvent(VanishMain main) {
        this.plugin = main;
    }
    
    @EventHandler
    public void invClose(InventoryCloseEvent e){
        if(e.getPlayer() instanceof Player){
            Player player = (Player) e.getPlayer();
            
            if(plugin.isUser(player)){
                VanishUser user = plugin.getUser(player);
                
                if(user.hasAccess()){
                    // Cleared whether or not the user is vanished, so a user who appears while
                    // viewing still has the flag reset on close.
                    if(user.isInChest()){
                        user.putInChest(false);
                    }
                } else {
                    user.vanish().vanishMe(false, "s");
                    plugin.delUser(user);
                }
            }
        }
    }
    
    @EventHandler
    public void invClick(InventoryClickEvent e){
        if(e.getWhoClicked() instanceof Player){
            Player player = (Player) e.getWhoClicked();
            
            if(plugin.isUser(player)){
                VanishUser user = plugin.getUser(player);
                
                if(user.hasAccess()){
                    // Any click counts, including slots of the user's own inventory in the same
                    // view.
                    if(user.isVanished() && user.isInChest()){
                        user.tell(ChatColor.RED + "Silent chest inventory manipulation is disabled.");
                        e.setCancelled(true);
                    }
                } else {
                    user.vanish().vanishMe(false, "s");
                    plugin.delUser(user);
                }
            }
        }
    }
}
