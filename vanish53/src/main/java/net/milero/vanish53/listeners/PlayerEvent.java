package net.milero.vanish53.listeners;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles join and quit, the chat limit, and hiding vanished users from players who join.
 */
public class PlayerEvent implements Listener{
    
    private VanishMain plugin;

    public PlayerEvent(VanishMain main) {
        this.plugin = main;
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player player = e.getPlayer();
        
        // Only players with vanish53.vanish are tracked. Any other player loses an old entry and
        // has every vanished user hidden from them.
        if(player.hasPermission("vanish53.vanish")){
            VanishUser user;

            if(plugin.isUser(player)){
                user = plugin.getUser(player);
            } else {
                user = new VanishUser(player, plugin);
            }

            if(user != null){
                if(user.getConfig().getBool("settings.silent-join")){
                    // With silent-join, the join message is blanked and the user arrives already
                    // vanished.
                    e.setJoinMessage("");
                    user.vanish().vanishMe(true, "s");
                }
                // Users without vanish53.see also have the vanished users hidden from them.
                if(!user.hasPerm("vanish53.see")){
                    hideVanished(user.getPlayer());
                }
            }
        } else {
            if(plugin.isUser(player)){
                plugin.delUser(plugin.getUser(player));
            }
            hideVanished(player);
        }
        
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            // A vanished user leaves with no quit message. The user entry is removed either way.
            if(user.isVanished()){
                e.setQuitMessage("");
            }
            
            plugin.delUser(user);
        } 
    }
    
    @EventHandler
    public void onUserChat(AsyncPlayerChatEvent e){
        Player player = e.getPlayer();
        
        if(plugin.isUser(player)){
            VanishUser user = plugin.getUser(player);
            
            if(user.hasAccess()){
                if(user.isVanished() && user.getConfig().getBool("settings.disable-chat")){
                    user.tell(ChatColor.RED + "You are trying to chat while vanished!");
                    e.setCancelled(true);
                }
            } else {
                // Chat arrives off the main thread, so the user is made visible and untracked on
                // the main thread at the next tick.
                plugin.getServer().getScheduler().runTask(plugin, new Runnable() {
                    public void run() {
                        user.vanish().vanishMe(false, "s");
                        plugin.delUser(user);
                    }
                });
            }
        }
    }
    
    /**
     * Hides each vanished user from onlineUsers() from the given player.
     */
    private void hideVanished(Player player){
        if(!plugin.onlineUsers().isEmpty()){
            for(VanishUser user : plugin.onlineUsers()){
                if(user.isVanished()){
                    player.hidePlayer(user.getPlayer());
                }
            }
        }
    }
    
}
