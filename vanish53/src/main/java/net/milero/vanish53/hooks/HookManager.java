/*
 * Looks up the Essentials plugin once at construction and keeps it if it is present, enabled and
 * of the Essentials type. vanish then mirrors a user's hidden state into Essentials. In every
 * other case ess stays null, a warning is logged, and vanish does nothing.
 */
package net.milero.vanish53.hooks;

import com.earth2me.essentials.Essentials;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HookManager {
    
    private VanishMain plugin;
    private Essentials ess;

    public HookManager(VanishMain main) {
        this.plugin = main;
        loadHooks();
    }
    
    public void vanish(VanishUser user, Boolean mode){
        // Rechecks isEnabled on each call, so nothing happens once the hooked plugin reports
        // itself disabled.
        if(ess != null && ess.isEnabled()){
            ess.getUser(user.getPlayer()).setHidden(mode);
        }
    }
    
    public Essentials getEss(){
        return this.ess;
    }
    
    private void loadHooks(){
        Plugin essentials = Bukkit.getPluginManager().getPlugin("Essentials");
        
        if(essentials != null){
            if(essentials.isEnabled() && essentials instanceof Essentials){
                this.ess = (Essentials) essentials;
            } else {
                plugin.log.warning("Could not hook the Essentials plugin! Some functionality will be disabled.");
            }
        } else {
            plugin.log.warning("Could not hook the Essentials plugin! Some functionality will be disabled.");
        }
    }
}
