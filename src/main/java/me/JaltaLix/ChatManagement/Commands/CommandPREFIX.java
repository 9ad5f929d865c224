/*
 * Writes one field of a named player's userdata.yml entry from a command. A player caller must
 * first hold the permission node named by key, or chatmanagement.*; the console and command blocks
 * go straight to set(). set() reloads the file on every call, refuses a name with no such field,
 * stores the value or an empty string, and saves the file again. key and title are plain fields,
 * so a subclass constructor can point the same steps at another field.
 */
package me.JaltaLix.ChatManagement.Commands;

import java.io.File;
import java.io.IOException;

import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Sets "<name>.prefix" in userdata.yml; CommandSUFFIX does the same for the suffix.
 */
public class CommandPREFIX {
	
	CommandSender sender;
	String[] args;
	ChatManagement plugin;
	File userFile = new File("plugins/ChatManagement/userdata.yml");
	/**
	 * The userdata.yml key and permission node, and its name in messages.
	 */
	protected String key = "prefix";
	protected String title = "Prefix";
	
	public CommandPREFIX(CommandSender sender, String[] args, ChatManagement plugin)
	{
		this.sender = sender;
		this.args = args;
		this.plugin = plugin;
	}
	
	public boolean execute() // A player executed it
	{
		// The cast expects only player senders on this path; any other sender type would throw
		// ClassCastException here.
		Player p = (Player)sender;
		if(!(p.hasPermission("chatmanagement." + key) || p.hasPermission("chatmanagement.*")))
		{
			p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You don't have permission!");
			return true;
		}
		return set();
	}
	
	public boolean console() // The console executed it
	{
		return set();
	}
	
	public boolean block() // A command block executed it
	{
		return set();
	}
	
	private boolean set()
	{
		if(args.length != 2)
		{
			return false; // Usage message
		}
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		// A player counts as known only once the entry already holds this field, as a first join
		// writes it, so a name that never joined is refused rather than created.
		if(!userData.contains(args[0] + "." + key))
		{
			sender.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
			return true;
		}
		if(args[1].equalsIgnoreCase("off"))
		{
			// Storing an empty string keeps the field, so a later call still finds the player and
			// the chat format replaces %prefix% or %suffix% with nothing.
			userData.set(args[0] + "." + key, "");
			sender.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + title + " of " + args[0] + " turned off");
		}
		else
		{
			userData.set(args[0] + "." + key, args[1]);
			sender.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + title + " of " + args[0] + " changed to " + args[1]);
		}
		try {
			userData.save(userFile);
		} catch (IOException e) { e.printStackTrace(); }
		return true;
	}
}
