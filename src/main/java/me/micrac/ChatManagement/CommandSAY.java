/*
 * Broadcasts the joined arguments as one chat line. The name shown depends on who ran it: a
 * player's display name after a permission check, the configured console name, or a command
 * block's own name. The line reuses the player chat format with %prefix% and %suffix% emptied.
 */
package me.micrac.ChatManagement;

import me.JaltaLix.ChatManagement.ChangeColor;
import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Announces a message to every online player and the console, in config.playerchatformat.
 */
public class CommandSAY {
	
	CommandSender sender;
	String[] args;
	ChatManagement plugin;
	
	public CommandSAY(CommandSender sender, String[] args, ChatManagement plugin)
	{
		this.sender = sender;
		this.args = args;
		this.plugin = plugin;
	}
	
	public boolean execute() // A player executed it
	{
		Player p = (Player)sender;
		if(!(p.hasPermission("chatmanagement.say") || p.hasPermission("chatmanagement.*")))
		{
			p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You don't have permission!");
			return true;
		}
		return say(p.getDisplayName());
	}
	
	public boolean console() // The console executed it
	{
		return say(plugin.getConfig().getString("config.consolename"));
	}
	
	public boolean block() // A command block executed it
	{
		return say(sender.getName());
	}
	
	private boolean say(String name)
	{
		if(args.length == 0)
		{
			return false; // Usage message
		}
		// & codes are converted in the whole line, the message too; e.g. "/say &eHi" from the
		// console with the default format gives "<§7§oCONSOLE> §eHi".
		String line = plugin.getConfig().getString("config.playerchatformat").replace("%prefix%", "").replace("%suffix%", "").replace("%name%", name).replace("%message%", String.join(" ", args));
		plugin.getServer().broadcastMessage(ChangeColor.change(line));
		return true;
	}
}
