/*
 * Restricts the item and block actions of tracked vanished users according to their config
 * settings. Pickup is cancelled silently when settings.ignore-pickup is on. Dropping, breaking and
 * placing are cancelled with a message when settings.disable-drop or settings.disable-build is on,
 * unless the user is sneaking. Untracked players are ignored, and a tracked user without access is
 * unvanished and removed from tracking instead.
 */
package net.milero.vanish53.listeners;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class ItemEvent implements Listener{
    
    private VanishMain plugin;

    public ItemEvent(VanishMain main) {
        this.plugin = main;
    }
    
    @EventHandler
    public void onItemPickup(PlayerPickupItemEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            if(user.hasAccess()){
                if(user.isVanished()){
                    // Unlike the other handlers here, sneaking gives no override and the user gets
                    // no message.
                    if(user.getConfig().getBool("settings.ignore-pickup")){
                        e.setCancelled(true);
                    }
                }
            } else {
                user.vanish().vanishMe(false, "s");
                plugin.delUser(user);
            }
        }
    }
    
    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            if(user.hasAccess()){
                if(user.isVanished()){
                    // Both conditions are needed: with disable-drop off, or while the user is
                    // sneaking, the drop goes ahead.
                    if(user.getConfig().getBool("settings.disable-drop") && !user.sneaking()){
                        e.setCancelled(true);
                        user.tell(ChatColor.RED + "You cannot drop items while vanished. Hold SHIFT to override.");
                    }
                }
            } else {
                user.vanish().vanishMe(false, "s");
                plugin.delUser(user);
            }
        }
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            if(user.hasAccess()){
                if(user.isVanished()){
                    // One setting, disable-build, governs both breaking here and placing in
                    // onBlockPlace.
                    if(user.getConfig().getBool("settings.disable-build") && !user.sneaking()){
                        e.setCancelled(true);
                        user.tell(ChatColor.RED + "You are cannot break blocks while vanished! Hold SHIFT to override.");
                    }
                }
            } else {
                // A tracked user who has lost access is unvanished on their next block break, and
                // the break itself still proceeds.
                user.vanish().vanishMe(false, "s");
                plugin.delUser(user);
            }
        }
    }
    
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            if(user.hasAccess()){
                if(user.isVanished()){
                    if(user.getConfig().getBool("settings.disable-build") && !user.sneaking()){
                        e.setCancelled(true);
                        user.tell(ChatColor.RED + "You are cannot place blocks while vanished! Hold SHIFT to override.");
                    }
                }
            } else {
                user.vanish().vanishMe(false, "s");
                plugin.delUser(user);
            }
        }
    }
}
