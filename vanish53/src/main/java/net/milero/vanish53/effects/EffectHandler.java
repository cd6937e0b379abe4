/*
 * Plays the configured vanish or appear effects for one user: a broadcast message, lightning,
 * sounds, smoke, an explosion that breaks nothing and, on vanish only, an item drop. loadEffects
 * copies every setting from the user's config into cached fields. launchEffects reads only those
 * fields, so config changes take effect only after reload. launchEffects picks the vanish or
 * appear set by its numeric reason. Sounds go through playSound, which runs a console playsound
 * command for each online player.
 */
package net.milero.vanish53.effects;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EffectHandler {
    
    private VanishMain plugin;
    /**
     * Assigned only by loadEffects, not by the constructor directly; launchEffects and reload both
     * dereference it, so loadEffects must run before either.
     */
    private VanishUser user;
    
    // Vanish effects;
    private boolean vEnabled;
    private boolean vBroadcast;
    private String vMessage;
    private boolean vLightning;
    private boolean vGrowl;
    private boolean vSmoke;
    private boolean vExplosion;
    private boolean vTing;
    private boolean vDrop;
    /**
     * Material name for the vanish drop, resolved with Material.matchMaterial only when the effect
     * fires; it is read even when dropping is switched off.
     */
    private String vItem;
    
    // Appear effects;
    private boolean uEnabled;
    private boolean uBroadcast;
    private String uMessage;
    private boolean uLightning;
    private boolean uGrowl;
    private boolean uSmoke;
    private boolean uExplosion;
    private boolean uTing;
    
    public EffectHandler(VanishUser user, VanishMain main){
        this.plugin = main;
        loadEffects(user);
    }
    
    /**
     * Reason 1 fires the vanish set and reason 2 the appear set, each only when its enabled flag
     * is true; any other reason value does nothing.
     */
    public void launchEffects(int reason){
        if(reason == 1 && vEnabled){
            // A null or empty message falls back to a yellow default line. A non-empty one has
            // every {player} replaced with the user's name in any letter case, so {PLAYER} also
            // matches. In both cases '&' colour codes are then translated.
            if(vBroadcast && (vMessage == null || vMessage.equals(""))){
                String message = ChatColor.YELLOW + user.myName() + " left the game.";
                plugin.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
            } else if(vBroadcast){
                String message = vMessage.replaceAll("(?i)\\{player\\}", user.myName() );
                plugin.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
            
            if(vLightning){
                user.myWorld().strikeLightningEffect(user.myLoc());
            }
            
            if(vGrowl){
                playSound("mob.enderdragon.growl");
            }
            
            if(vSmoke){
                // Nine smoke puffs at the user's location, one for each data value 0 through 8,
                // followed by a single sound.
                for(int x = 0; x < 9; x++){
                    user.myWorld().playEffect(user.myLoc(), Effect.SMOKE, x);
                }
                playSound("mob.chicken.plop");
            }
            
            if(vExplosion){
                double x = user.getPlayer().getLocation().getX(), y = user.getPlayer().getLocation().getY(), z = user.getPlayer().getLocation().getZ();
                // Power 4 with both setFire and breakBlocks off, so nothing is set alight and no
                // blocks are destroyed.
                user.myWorld().createExplosion(x, y, z, 4f, false, false);
            }
            
            
            if(vTing){
                playSound("random.levelup");
            }
            
            if(vDrop){
                // A NullPointerException raised while building or dropping the item is reported
                // only to this user; other exception types are not caught here.
                try{
                    Material item = Material.matchMaterial(vItem);
                    ItemStack drop = new ItemStack(item, 1);
                    user.myWorld().dropItem(user.myLoc(), drop);
                }catch (NullPointerException e){
                    user.tell(ChatColor.RED + "The drop item specified in your configuration cannot be found or does not exists!");
                }
            }
            
        } else if(reason == 2 && uEnabled){
            if(uBroadcast && (uMessage == null || uMessage.equals(""))){
                String message = ChatColor.YELLOW + user.myName() + " joined the game.";
                plugin.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
            } else if(uBroadcast){
                String message = uMessage.replaceAll("(?i)\\{player\\}", user.myName() );
                plugin.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
            
            if(uLightning){
                user.myWorld().strikeLightningEffect(user.myLoc());
            }
            
            if(uGrowl){
                playSound("mob.enderdragon.growl");
            }
            
            if(uSmoke){
                for(int x = 0; x < 9; x++){
                    user.myWorld().playEffect(user.myLoc(), Effect.SMOKE, x);
                }
                playSound("mob.chicken.plop");
            }
            
            if(uExplosion){
                double x = user.getPlayer().getLocation().getX(), y = user.getPlayer().getLocation().getY(), z = user.getPlayer().getLocation().getZ();
                user.myWorld().createExplosion(x, y, z, 4f, false, false);
            }
            
            
            if(uTing){
                playSound("random.levelup");
            }
        }
    }
    
    /**
     * Rereads every effect setting from the same user's config into the cached fields, replacing
     * the old values.
     */
    public void reload(){
        loadEffects(this.user);
    }
    
    /**
     * Runs one console playsound command per online player, naming each player in turn, so with
     * nobody online nothing plays.
     */
    private void playSound(final String sound){
        for(Player player : plugin.getServer().getOnlinePlayers()){
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), 
                    "playsound " + sound + " " + player.getName());
        }
    }
    
    private void loadEffects(VanishUser user){
        this.user = user;
        
        // Vanish effects
        this.vEnabled = this.user.getConfig().getBool("vanish.enabled");
        this.vBroadcast = this.user.getConfig().getBool("vanish.broadcast");
        this.vMessage = this.user.getConfig().getString("vanish.message");
        this.vLightning = this.user.getConfig().getBool("vanish.lightning");
        this.vGrowl = this.user.getConfig().getBool("vanish.growl");
        this.vSmoke = this.user.getConfig().getBool("vanish.smoke");
        this.vExplosion = this.user.getConfig().getBool("vanish.explosion");
        this.vTing = this.user.getConfig().getBool("vanish.tingaling");
        this.vDrop = this.user.getConfig().getBool("vanish.drop-item");
        this.vItem = this.user.getConfig().getString("vanish.item-type");
        
        // Appear Effects
        this.uEnabled = this.user.getConfig().getBool("appear.enabled");
        this.uBroadcast = this.user.getConfig().getBool("appear.broadcast");
        this.uMessage = this.user.getConfig().getString("appear.message");
        this.uLightning = this.user.getConfig().getBool("appear.lightning");
        this.uGrowl = this.user.getConfig().getBool("appear.growl");
        this.uSmoke = this.user.getConfig().getBool("appear.smoke");
        this.uExplosion = this.user.getConfig().getBool("appear.explosion");
        this.uTing = this.user.getConfig().getBool("appear.tingaling");
    }
    
}
