/*
 * Keeps one YAML file of vanish settings per player, stored as users/<player name>.yml under the
 * plugin's data folder. Construction loads that file, or first seeds it from the plugin's main
 * configuration. editConfig turns a short flag and a value from the player into a setBool or
 * setString call. Each change is written to disk, then re-read, and the user's effect handler is
 * reloaded so it sees the new values.
 */
package net.milero.vanish53.user;

import java.io.File;
import java.io.IOException;

import net.milero.vanish53.VanishMain;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class UserConfig {
	private VanishUser user;
	private VanishMain plugin;
	private File myfile;
	private FileConfiguration myConfig;
	//////////////////////////////////////////
	//Convenience Nodes
	////////////////////////////////////////
	//Settings
	public static final String defaultSilent = "settings.default-silent";
	public static final String silentJoin = "settings.silent-join";
	public static final String silentChests = "settings.silent-chests";
	
	public static final String disableChat = "settings.disable-chat";
	public static final String ignoreMobs = "settings.ignore-mobs";
	public static final String ignorePickup = "settings.ignore-pickup";
	public static final String disableDrop = "settings.disable-drop";
	public static final String disableBuild = "settings.disable-build";
	public static final String disableTriggers = "settings.disable-triggers";
	public static final String disableDoors = "settings.disable-doors";
	//Vanish Settings
	public static final String vEnabled = "vanish.enabled";
	public static final String vBroadcast = "vanish.broadcast";
	public static final String vMessage = "vanish.message";
	public static final String vLightning = "vanish.lightning";
	public static final String vGrowl = "vanish.growl";
	public static final String vSmoke = "vanish.smoke";
	public static final String vExplosion = "vanish.explosion";
	public static final String vTing = "vanish.tingaling";
	public static final String vDrop = "vanish.drop-item";
	public static final String vItem = "vanish.item-type";
	//Appear Settings
	public static final String uEnabled = "appear.enabled";
	public static final String uBroadcast = "appear.broadcast";
	public static final String uMessage = "appear.message";
	public static final String uLightning = "appear.lightning";
	public static final String uGrowl = "appear.growl";
	public static final String uSmoke = "appear.smoke";
	public static final String uExplosion = "appear.explosion";
	public static final String uTing = "appear.tingaling";
	public static final String myVersion = "plugin.version";
	/**
	 * The file path depends on the player's current name, and the file is read or created before
	 * the constructor returns.
	 */
	public UserConfig(VanishUser user, VanishMain main){
		this.user = user;
		plugin = main;
		myfile = new File(plugin.getDataFolder() + "/users", this.user.myName() + ".yml");
		loadConfig();
	}
	
	/**
	 * Bukkit's getBoolean gives false for a missing or non-boolean node, so an unset option reads
	 * as off.
	 */
	public Boolean getBool(String path){
		if (myConfig.getBoolean(path)){
			return true;
		} else {
			return false;
		}
	}
	/**
	 * May return null when the node is missing from the file.
	 */
	public String getString(String path){
		return myConfig.getString(path);
	}
	
	/**
	 * The change is saved, then read back from disk, so the in-memory config matches the file. The
	 * silent reload also reloads the effect handler. The user gets two messages: the confirmation
	 * here and the save result from saveConfig.
	 */
	public void setBool(String path, Boolean set){
		myConfig.set(path, set);
		user.tell(ChatColor.GREEN + path + " has been set to " + set.toString() + ".");
		saveConfig();
		reloadConfigSilent();
	}
	
	public void setString(String path, String set){
		myConfig.set(path, set);
		user.tell(ChatColor.GREEN + path + " has been set!");
		saveConfig();
		reloadConfigSilent();
	}
	
	/**
	 * Same as reloadConfigSilent, with a confirmation sent to the player.
	 */
	public void reloadConfig(){
		myfile = new File(plugin.getDataFolder() + "/users", user.myName() + ".yml");
		myConfig = YamlConfiguration.loadConfiguration(myfile);
		user.getEffects().reload();
		user.tell(ChatColor.GREEN + "Configuration reloaded!");
	}
	
	public void reloadConfigSilent(){
		myfile = new File(plugin.getDataFolder() + "/users", user.myName() + ".yml");
		myConfig = YamlConfiguration.loadConfiguration(myfile);
		user.getEffects().reload();
	}
	
	/**
	 * Every flag except "vi" needs a value of on, off, true or false (any case); anything else is
	 * rejected before the flag is looked at. So an unknown flag with a bad value gets the on/off
	 * message, not "INVALID SYNTAX.". The "vi" check ignores case, but the switch does not, so
	 * "VI" is parsed as a boolean and then falls through to default.
	 */
	public void editConfig(String flag, String value){
		// Stays false and is not used for the "vi" flag, which takes an item name instead.
		Boolean set = false;
		if (!flag.equalsIgnoreCase("vi")){
			if (value.equalsIgnoreCase("off") || value.equalsIgnoreCase("false")){
				set = false;
			} else if (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true")){
				set = true;
			} else {
				user.tell(ChatColor.RED + "INVALID SYNTAX | USE: (on/off/true/false)");
				return;
			}
		}
		switch(flag){
		case "all":
			user.getConfig().setAll(set);
			return;
		case "ds":
			user.getConfig().setBool(defaultSilent, set);
			return;
		case "sj":
			user.getConfig().setBool(silentJoin, set);
			return;
		case "sc":
			user.getConfig().setBool(silentChests, set);
			return;
		case "dc":
			user.getConfig().setBool(disableChat, set);
			return;
		case "im":
			user.getConfig().setBool(ignoreMobs, set);
			return;		
		case "ip":
			user.getConfig().setBool(ignorePickup, set);
			return;		
		case "dr":
			user.getConfig().setBool(disableDrop, set);
			return;		
		case "db":
			user.getConfig().setBool(disableBuild, set);
			return;
		case "dt":
			user.getConfig().setBool(disableTriggers, set);
			return;		
		case "dd":
			user.getConfig().setBool(disableDoors, set);
			return;
		case "vfx":
			user.getConfig().setBool(vEnabled, set);
			return;
		case "vb":
			user.getConfig().setBool(vBroadcast, set);
			return;
		case "vl":
			user.getConfig().setBool(vLightning, set);
			return;
		case "vg":
			user.getConfig().setBool(vGrowl, set);
			return;
		case "vs":
			user.getConfig().setBool(vSmoke, set);
			return;
		case "vt":
			user.getConfig().setBool(vTing, set);
			return;
		case "ve":
			user.getConfig().setBool(vExplosion, set);
			return;
		case "vd":
			user.getConfig().setBool(vDrop, set);
			return;
		// Material.matchMaterial returns null for an unknown name, so item.toString() throws; the
		// catch turns that into the invalid-item message. For example, "stone" is stored as
		// "STONE".
		case "vi":
			try {
				Material item = Material.matchMaterial(value);
				user.getConfig().setString(vItem, item.toString());
			} catch (NullPointerException npe){
				user.tell(ChatColor.RED + "INVALID ITEM NAME!");
			}
			return;
		case "ufx":
			user.getConfig().setBool(uEnabled, set);
			return;
		case "ub":
			user.getConfig().setBool(uBroadcast, set);
			return;
		case "ul":
			user.getConfig().setBool(uLightning, set);
			return;
		case "ug":
			user.getConfig().setBool(uGrowl, set);
			return;
		case "us":
			user.getConfig().setBool(uSmoke, set);
			return;
		case "ut":
			user.getConfig().setBool(uTing, set);
			return;
		case "ue":
			user.getConfig().setBool(uExplosion, set);
			return;
		default:
			user.tell(ChatColor.RED + "INVALID SYNTAX.");
		}
	}
	/**
	 * Changes only the ten settings.* nodes; the vanish.* and appear.* effect nodes keep their
	 * values. All ten are written before one save and one reload.
	 */
	private void setAll(Boolean set){
		user.tell(ChatColor.GREEN + "All settings have been set to " + set.toString() + ".");
		myConfig.set(defaultSilent, set);
		myConfig.set(silentJoin, set);
		myConfig.set(silentChests, set);
		
		myConfig.set(disableChat, set);
		myConfig.set(ignoreMobs, set);
		myConfig.set(ignorePickup, set);
		myConfig.set(disableDrop, set);
		myConfig.set(disableBuild, set);
		myConfig.set(disableTriggers, set);
		myConfig.set(disableDoors, set);
		saveConfig();
		reloadConfigSilent();
	}
	/**
	 * Reports the result of trySaving to the player; on a failure it only warns, and the in-memory
	 * values stay changed.
	 */
	private void saveConfig(){
		if (trySaving(myfile, myConfig)){
			user.tell(ChatColor.GREEN + "Configuration saved!");
		} else {
			user.tell(ChatColor.RED + "Error while saving! Contact plugin developer! (UC:49)");
		}
	}
	/**
	 * On first use the file is missing, so createConfig writes it and calls back here. The second
	 * pass finds the file and loads it as a separate YamlConfiguration.
	 */
	private void loadConfig(){
		if (myfile.exists()){
			myConfig = YamlConfiguration.loadConfiguration(myfile);
		} else {
			createConfig();
		}
	}
	/**
	 * The plugin's own configuration supplies the defaults for the new user file. The reload
	 * through loadConfig happens only when the save works.
	 */
	private void createConfig(){
		myConfig = plugin.getConfig();
		if (trySaving(myfile, myConfig)){
			plugin.log.info("[v53] Configuration file successfully CREATED for " + user.myName() + "!");
			user.tell("Vanish53 configuration successfully created!");
			loadConfig();
		}
	}
	/**
	 * An IOException is logged with the player's name and turned into false, so callers never see
	 * the exception.
	 */
	private Boolean trySaving(File file, FileConfiguration config){
		try {
			myConfig.save(file);
			return true;
		} catch (IOException e) {
			plugin.log.warning("[v53] Error while saving! Contact plugin developer! (UC:49) Player: " + user.myName() + "!");
			plugin.log.warning(e.getMessage());
			return false;
		}
	}
}
