/*
 * Sets players' display names and stores the nickname under "<name>.nickname" in userdata.yml. A
 * player gives one argument to set their own nickname, or two to set another player's; the display
 * name carries the config.nicknameprefix value. The console and command blocks must give exactly
 * two arguments and set the target's display name with no prefix. The file is loaded when the
 * object is built, reloaded in console() and block(), and saved after each change.
 */
package me.JaltaLix.ChatManagement.Commands;

import java.io.File;
import java.io.IOException;

import me.JaltaLix.ChatManagement.ChangeColor;
import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandNICK {
	
	CommandSender sender;
	String[] args;
	ChatManagement plugin;
	File userFile = new File("plugins/ChatManagement/userdata.yml");
	/**
	 * Field initializers run in textual order, so userFile is already set here. execute() uses
	 * this copy, loaded when the object is built.
	 */
	YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
	String nickprefix;
    
    public CommandNICK(CommandSender sender, String[] args, ChatManagement plugin)
    {
    	this.sender = sender;
    	this.args = args;
    	this.plugin = plugin;
    	// The prefix is read for each command object. If the key is missing, it falls back to the
    	// default "~" added in loadConfig.
    	this.nickprefix = this.plugin.getConfig().getString("config.nicknameprefix");
    }
    
    public boolean execute() // The command is executed by a player
    {
    	Player p = (Player)sender;
    	// Any one of the three permissions allows setting your own nickname. The ".others" or "*"
    	// permission is checked again below for the two-argument form.
    	if(!(p.hasPermission("chatmanagement.nick") || p.hasPermission("chatmanagement.nick.others") || p.hasPermission("chatmanagement.*")))
        {
    		p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You don't have permission!");
        }
    	else
    	{
	    	if(args.length == 1)
	        {
	        	// Example: player Alex runs "/nick alex". The comparison ignores case, so the
	        	// display name goes back to "Alex", while "alex" is still stored as the nickname
	        	// at the save below.
	        	if(args[0].equalsIgnoreCase(p.getName())) // Turn off the nickname
	        	{
	        		p.setDisplayName(p.getName());
	        		p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Your nickname has been turned off lol");
	        	}
	        	else // Change the nickname
	        	{
	        		// The display name gets the raw argument after the prefix. Only the
	        		// confirmation message passes it through ChangeColor.change.
	        		p.setDisplayName(nickprefix + args[0]);
	        		p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Your nickname has been changed to " + ChatColor.YELLOW + nickprefix + ChangeColor.change(args[0]));
	        	}
	        	// This path writes the entry without checking that one exists. The two-argument
	        	// path only edits existing entries.
	        	userData.set(p.getName() + ".nickname", args[0]); // Save it to the file
	        	try {
	        			userData.save(userFile);
	        	} catch (IOException e) { e.printStackTrace(); }
	        	return true;
	        }
	        // Any argument count other than 1 or 2, or 2 without ".others" or "*", ends at the
	        // permission message below.
	        if(args.length == 2 && (p.hasPermission("chatmanagement.nick.others") || p.hasPermission("chatmanagement.*"))) // Change the nickname of someone else
	        {
		        	// Only names that already have a nickname key are accepted, matched exactly as
		        	// typed.
		        	if(userData.contains(args[0] + ".nickname")) // If the player is in the list
		        	{
		        		OfflinePlayer target = plugin.getServer().getOfflinePlayer(args[0]);
		        		// The entry is keyed by target.getName() rather than args[0], so the
		        		// stored key follows the name the server returns.
		        		userData.set(target.getName() + ".nickname", args[1]); // Save the new nickname to the file
		        		
		        		if(target.isOnline()) // Check if the player is online to sync the name with the server
		        		{
		        			Player t = (Player)target;
		        			
		        			// Giving the target's own name, in any case, resets their display name
		        			// to that name.
		        			if(args[1].equalsIgnoreCase(target.getName()))
		        			{
		        				t.setDisplayName(target.getName());
		        				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "You changed the nickname of " + target.getName() + " turned off");
		        			}
		        			else
		        			{
		        				t.setDisplayName(nickprefix + args[1]);
		        				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "You changed the nickname of " + target.getName() + " to " + ChatColor.YELLOW + nickprefix + ChangeColor.change(args[1]));
		        			}
		        			
		        		}
		        		
		        		// This stops a duplicate notice. For example, if Alex runs "/nick Alex
		        		// Bob", Alex gets only the sender message above.
		        		if(!(p.getName().equalsIgnoreCase(target.getName())) && target.isOnline()) // The executor is not the player's nickname we want to change and he's online
		        		{
		        			Player t = (Player)target;
		        			t.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Your nickname has been changed to " + ChatColor.YELLOW + nickprefix + ChangeColor.change(args[1]));
		        		}
		        		
		        	}
		        	else
		        	{
		        		p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found!");
		        	}
		        	// The save also runs on the "not found" branch, which writes the loaded data
		        	// back unchanged.
		        	try {
	        			userData.save(userFile);
	        		} catch (IOException e) { e.printStackTrace(); }
	        }
	        else
	        {
	        	p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You don't have permission to change nicknames of other players!");
	        }
    	}
    	
        return true;
    }
    
    public boolean console() // The console executed the command
    {
    	ConsoleCommandSender console = (ConsoleCommandSender)sender;
    	// The data is reloaded here and replaces the copy loaded in the field initializer.
    	userData = YamlConfiguration.loadConfiguration(userFile);
    	
    	if(args.length != 2)
    	{
    		return false; // Usage message
    	}
    	if(userData.contains(args[0] + ".nickname"))
    	{
    		OfflinePlayer target = plugin.getServer().getOfflinePlayer(args[0]);
    		// The console path has no reset-to-real-name case and adds no nickname prefix: "Alex
    		// Alex" simply sets the display name "Alex".
    		userData.set(args[0] + ".nickname", args[1]); // Save the nickname to the file
    		// The confirmation is sent before the online check, so it appears even when the target
    		// is offline and only the file changes.
    		console.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "You changed the nickname of " + args[0] + " to " + ChatColor.YELLOW + ChangeColor.change(args[1])); // Send the message to the executor
    		
    		if(target.isOnline()) // Check if the player is online
    		{
    			Player t = (Player)target; // Sync the nickname with the server
    			t.setDisplayName(args[1]);
    			t.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Your nickname has been changed to " + ChatColor.YELLOW + ChangeColor.change(args[1]));
    		}
    		
    		try {
    			userData.save(userFile);
    		} catch (IOException e) { e.printStackTrace(); }
    		
    		return true;
    	}
    	else
    	{
    		console.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
    	}
    	
    	// A missing player still returns true, so Bukkit shows only the "not found" message and no
    	// usage text.
    	return true;
    }
    
    public boolean block() // A command block executed it
    {
    	BlockCommandSender block = (BlockCommandSender)sender;
    	userData = YamlConfiguration.loadConfiguration(userFile);
    	
    	if(args.length != 2)
    	{
    		return false;
    	}
    	// Same flow as console(): exactly two arguments, an existing key, no prefix, and the
    	// online target notified.
    	if(userData.contains(args[0] + ".nickname"))
    	{
    		OfflinePlayer target = plugin.getServer().getOfflinePlayer(args[0]);
    		userData.set(args[0] + ".nickname", args[1]);
    		block.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "You changed the nickname of " + args[0] + " to " + ChatColor.YELLOW + ChangeColor.change(args[1]));
    		
    		if(target.isOnline())
    		{
    			Player t = (Player)target;
    			t.setDisplayName(args[1]);
    			t.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Your nickname has been changed to " + ChatColor.YELLOW + ChangeColor.change(args[1]));
    		}
    		
    		try {
    			userData.save(userFile);
    		} catch (IOException e) { e.printStackTrace(); }
    		
    		return true;
    	}
    	else
    	{
    		block.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
    	}
    	return true;
    	
    }
}
