/*
 * Toggles a per-player mute flag stored under "<name>.mute" in userdata.yml. All three entry
 * points share the same logic: reload the file, flip the flag only if the key exists, report the
 * new state, and save at once. Only the player entry point checks permissions. Each returns false
 * only when the argument count is not exactly one, which makes Bukkit show the usage.
 */
package me.JaltaLix.ChatManagement.Commands;

import java.io.File;
import java.io.IOException;

import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.ChatColor;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandMUTE {
	
	ChatManagement plugin;
	String[] args;
	CommandSender sender;
	
	public CommandMUTE(CommandSender sender, String[] args, ChatManagement plugin)
	{
		this.sender = sender;
		this.args = args;
		this.plugin = plugin;
	}
	
	public boolean execute() // The command was executed by a player
	{
		// onCommand calls execute only for Player senders, and this cast depends on that.
		Player p = (Player)sender;
		File userFile = new File("plugins/ChatManagement/userdata.yml");
		// The file is reloaded on every call, so changes saved by other commands are seen.
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		
		// Either permission is enough. Without both, the player gets a message, and returning true
		// avoids the usage text.
		if(!(p.hasPermission("chatmanagement.mute") || p.hasPermission("chatmanagement.*")))
		{
			p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You don't have permission!");
			return true;
		}
		if(args.length == 1)
		{
			// The key is looked up with args[0] exactly as typed. YAML keys are case-sensitive, so
			// "alex" does not match an entry stored as "Alex".
			if(userData.contains(args[0] + ".mute"))
			{
				// Example: a stored false gives now = false, so true is written and "muted" is
				// sent. getBoolean also yields false for a non-boolean value, so such a value
				// becomes true.
				boolean now = userData.getBoolean(args[0] + ".mute");
				userData.set(args[0] + ".mute", !now);
				if(!now) { p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Player " + args[0] + " muted"); }
				if(now) { p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Player " + args[0] + " unmuted"); }
				// If the save fails, the stack trace is printed and the toggle exists only in this
				// discarded YamlConfiguration.
				try { userData.save(userFile); } catch (IOException e) { e.printStackTrace(); }
			}
			else
			{
				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	
	public boolean console() // Console executed it
	{
		ConsoleCommandSender p = (ConsoleCommandSender)sender;
		File userFile = new File("plugins/ChatManagement/userdata.yml");
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		
		// Same logic as execute, but with no permission check, because console senders are not
		// filtered here.
		if(args.length == 1)
		{
			if(userData.contains(args[0] + ".mute"))
			{
				boolean now = userData.getBoolean(args[0] + ".mute");
				userData.set(args[0] + ".mute", !now);
				if(!now) { p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Player " + args[0] + " muted"); }
				if(now) { p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Player " + args[0] + " unmuted"); }
				try { userData.save(userFile); } catch (IOException e) { e.printStackTrace(); }
				return true;
			}
			else
			{
				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
				return true;
			}
		}
		// Reached when the argument count is not 1, so the usage is shown.
		return false;
	}
	
	public boolean block() // A command block executed it
	{
		BlockCommandSender p = (BlockCommandSender)sender;
		File userFile = new File("plugins/ChatManagement/userdata.yml");
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		
		// Command blocks also skip the permission check.
		if(args.length == 1)
		{
			if(userData.contains(args[0] + ".mute"))
			{
				boolean now = userData.getBoolean(args[0] + ".mute");
				userData.set(args[0] + ".mute", !now);
				if(!now) { p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Player " + args[0] + " muted"); }
				if(now) { p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Player " + args[0] + " unmuted"); }
				try { userData.save(userFile); } catch (IOException e) { e.printStackTrace(); }
				return true;
			}
			else
			{
				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
				return true;
			}
		}
		return false;
	}

}
