/*
 * Rewrites each chat event for its sender, reading userdata.yml afresh on every message. A muted
 * player's event is cancelled, with a notice if config.mutemessage is on. Otherwise every
 * configured censored word is starred out. The event format is then built from
 * config.playerchatformat with the player's prefix, display name, suffix and chat colour, leaving
 * the message slot for the server to fill.
 */
package me.micrac.ChatManagement;

import java.io.File;
import java.util.regex.Pattern;

import me.JaltaLix.ChatManagement.ChangeColor;
import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Builds each chat line from config.playerchatformat and userdata.yml, censors words and stops
 * muted players.
 */
public class PlayerChatListener implements Listener {
	
	ChatManagement plugin;
	/**
	 * Always false: prefixes come from userdata.yml.
	 */
	boolean pex;
	File userFile = new File("plugins/ChatManagement/userdata.yml");
	
	public PlayerChatListener(ChatManagement plugin, boolean pex)
	{
		this.plugin = plugin;
		this.pex = pex;
		// The listener registers itself, so constructing it is all that is needed for it to
		// receive events.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event)
	{
		Player p = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		
		if(userData.getBoolean(p.getName() + ".mute")) // Nobody sees a muted player's message
		{
			event.setCancelled(true);
			if(config.getBoolean("config.mutemessage"))
			{
				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You are muted!");
			}
			return;
		}
		String message = event.getMessage();
		for(String word : config.getStringList("config.censored"))
		{
			// Quoting makes each word match literally and the flag ignores case; the star count is
			// the configured word's length, e.g. "ExampleForCensoring" becomes 19 stars.
			message = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE).matcher(message).replaceAll("*".repeat(word.length()));
		}
		// The prefix, name and suffix go in before the % escaping that follows; e.g. prefix
		// "&c[100%]" ends up as "§c[100%%]" in the format and prints as "§c[100%]". %message%
		// becomes %%message%% and is then replaced by the chat colour and "%2$s", the message
		// argument.
		String line = config.getString("config.playerchatformat").replace("%prefix%", userData.getString(p.getName() + ".prefix")).replace("%name%", p.getDisplayName()).replace("%suffix%", userData.getString(p.getName() + ".suffix"));
		// The server fills the format in with String.format, so every other % is escaped
		event.setFormat(ChangeColor.change(line.replace("%", "%%")).replace("%%message%%", ChangeColor.change(userData.getString(p.getName() + ".chatcolor")) + "%2$s"));
		// The censored text is set here so that the format's %2$s shows it instead of the raw
		// message.
		event.setMessage(message);
	}
}
