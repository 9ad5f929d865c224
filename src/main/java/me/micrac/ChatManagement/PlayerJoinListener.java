/*
 * On each join, reloads userdata.yml. A player with no entry gets one built from the config
 * defaults, which is then saved. A known player whose stored nickname differs, ignoring case, from
 * the login name gets config.nicknameprefix plus that nickname as display name. Entries are keyed
 * by the exact login name, and a new player's display name is left as it was.
 */
package me.micrac.ChatManagement;

import java.io.File;
import java.io.IOException;

import me.JaltaLix.ChatManagement.ChangeColor;
import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Writes a player into userdata.yml at the first join, and gives a returning player the stored
 * nickname.
 */
public class PlayerJoinListener implements Listener {
	
	ChatManagement plugin;
	File userFile = new File("plugins/ChatManagement/userdata.yml");
	
	public PlayerJoinListener(ChatManagement plugin)
	{
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event)
	{
		Player p = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		
		if(!userData.contains(p.getName())) // A new player gets the defaults
		{
			String prefix = config.getString("config.defaultprefix");
			String suffix = config.getString("config.defaultsuffix");
			// With colordefaults off, & codes are stripped from both defaults; e.g. "&c[New] " is
			// stored as "[New] ".
			if(!config.getBoolean("config.colordefaults"))
			{
				prefix = prefix.replaceAll(ChangeColor.CODE, "");
				suffix = suffix.replaceAll(ChangeColor.CODE, "");
			}
			userData.set(p.getName() + ".nickname", p.getName());
			userData.set(p.getName() + ".prefix", prefix);
			userData.set(p.getName() + ".suffix", suffix);
			userData.set(p.getName() + ".mute", config.getBoolean("config.mutenewplayers"));
			// An empty chat colour converts to nothing, so the message in PlayerChatListener
			// starts with no colour code.
			userData.set(p.getName() + ".chatcolor", "");
			try {
				userData.save(userFile);
			} catch (IOException e) { e.printStackTrace(); }
		}
		else if(!userData.getString(p.getName() + ".nickname").equalsIgnoreCase(p.getName())) // Sync the stored nickname
		{
			// E.g. stored nickname "Cap" with prefix "~" gives "~Cap"; a nickname equal to the
			// login name in any case leaves the display name untouched.
			p.setDisplayName(config.getString("config.nicknameprefix") + userData.getString(p.getName() + ".nickname"));
		}
	}
}
