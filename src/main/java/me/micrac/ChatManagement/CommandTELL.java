/*
 * Delivers a private line from a sender to one online player. A player sender is stopped first
 * when muted and config.disabletellonmute is on, while the console and command blocks skip that
 * check. send() builds one line and sends it to the target and back to the sender. Depending on
 * config.spyonspys, it also goes to every other online player holding chatmanagement.spy.
 */
package me.micrac.ChatManagement;

import java.io.File;
import java.util.Arrays;

import me.JaltaLix.ChatManagement.ChangeColor;
import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Sends a private message to an online player and to the players holding chatmanagement.spy.
 */
public class CommandTELL {
	
	CommandSender sender;
	String[] args;
	ChatManagement plugin;
	File userFile = new File("plugins/ChatManagement/userdata.yml");
	
	public CommandTELL(CommandSender sender, String[] args, ChatManagement plugin)
	{
		this.sender = sender;
		this.args = args;
		this.plugin = plugin;
	}
	
	public boolean execute() // A player executed it
	{
		Player p = (Player)sender;
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		
		if(userData.getBoolean(p.getName() + ".mute") && plugin.getConfig().getBoolean("config.disabletellonmute"))
		{
			p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You are muted!");
			return true;
		}
		return send(p.getDisplayName());
	}
	
	public boolean console() // The console executed it
	{
		return send(plugin.getConfig().getString("config.consolename"));
	}
	
	public boolean block() // A command block executed it
	{
		return send(sender.getName());
	}
	
	private boolean send(String from)
	{
		// A target and at least one word are needed; "/tell Alex" alone returns false.
		if(args.length < 2)
		{
			return false; // Usage message
		}
		OfflinePlayer target = plugin.getServer().getOfflinePlayer(args[0]);
		if(!target.isOnline())
		{
			sender.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
			return true;
		}
		// The cast relies on getOfflinePlayer returning the online Player object whenever that
		// player is online, as the isOnline check has just confirmed.
		Player t = (Player)target;
		// Colour codes are converted only in the "from -> to" part, not in the typed message; e.g.
		// from the console "&7&oCONSOLE -> Alex" with format "[%name%]: %message%" gives
		// "[§7§oCONSOLE -> Alex]: hello".
		String line = plugin.getConfig().getString("config.privatechatformat").replace("%name%", ChangeColor.change(from + " -> " + t.getDisplayName())).replace("%message%", String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
		t.sendMessage(line);
		sender.sendMessage(line);
		
		// Unless config.spyonspys is true, spies don't read messages from or to other spies
		boolean spiesRead = plugin.getConfig().getBoolean("config.spyonspys") || !(t.hasPermission("chatmanagement.spy") || (sender instanceof Player && sender.hasPermission("chatmanagement.spy")));
		// spiesRead is worked out once per message, so either every other spy gets the line or
		// none does; e.g. with spyonspys false, a spy telling someone makes it false, and another
		// spy sees nothing. The target and sender are skipped because they already received the
		// line.
		for(Player spy : plugin.getServer().getOnlinePlayers())
		{
			if(spy != t && spy != sender && spiesRead && spy.hasPermission("chatmanagement.spy"))
			{
				spy.sendMessage(line);
			}
		}
		return true;
	}
}
