package me.JaltaLix.ChatManagement.Commands;

import java.io.File;
import java.io.IOException;

import me.JaltaLix.ChatManagement.ChangeColor;
import me.JaltaLix.ChatManagement.ChatManagement;

import org.bukkit.ChatColor;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Sets a per-player chat color stored under "<name>.chatcolor" in userdata.yml.
 */
public class CommandCOLORCHAT {
	
	CommandSender sender;
	String[] args;
	ChatManagement plugin;
	/**
	 * Must match the path created in ChatManagement.loadConfig().
	 */
	File userFile = new File("plugins/ChatManagement/userdata.yml");
    
    public CommandCOLORCHAT(CommandSender sender, String[] args, ChatManagement plugin)
    {
    	this.sender = sender; // Who sent the command
    	this.args = args; // Arguments of the command
    	this.plugin = plugin; // ChatManagement instance
    }
    
    public boolean execute() // Command executed by a player
    {
    	Player p = (Player)sender;
    	// Reloaded on each call so edits made by other command classes since the last save are
    	// picked up.
    	YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile); // Load the userdata
    	
    	if(p.hasPermission("chatmanagement.colorchat")) // Check for permissions
        {
    		// Expected form: /colorchat <player> <color>, e.g. "/colorchat Steve &a".
    		if(args.length == 2) // Check if there are exactly 2 arguments. Else show the usage message
    		{
    			// "off" is tested only after this check, so turning the color off needs
    			// ChangeColor.isColorCode to accept "off".
    			if(ChangeColor.isColorCode(args[1])) // Check if the argument is a color code
    			{
    				// Only players that already have a chatcolor key can be changed; the key is
    				// never created here.
    				if(userData.contains(args[0] + ".chatcolor")) // Check if the playre is in the file. Else show the "Player not found" message
        			{
    					if(args[1].equalsIgnoreCase("off")) // Check if the color is disabled
        				{
        					// An empty string stands for "no chat color" rather than removing the
        					// key, so the player stays found by contains().
        					userData.set(args[0] + ".chatcolor", ""); // Save that in the file
        					p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Chat color of " + args[0] + " turned off"); // Message
        				}
        				else
        				{
        					userData.set(args[0] + ".chatcolor", args[1]); // Save the new value
        					p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Chat color of " + args[0] + " changed to " + args[1]); // Message
        				}
        			}
        			else
        			{
        				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found"); // "Player not found" message
        			}
    			}
    			else
    			{
    				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Only color codes are allowed here!"); // Color doesn't exist
    				// Returns before the save below; nothing was modified on this path.
    				return true;
    			}
    		}
    		else
    		{
    			// false makes Bukkit show the usage from plugin.yml; the file is not saved.
    			return false; // Usage message
    		}
        }
    	else
    	{
    		p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "You don't have permission!"); // No permissions
    	}
    	// Reached after the not-found and no-permission branches too, so the unchanged data is
    	// written back; save errors are silently ignored.
    	try {
			userData.save(userFile); // Save the changes to the file
		} catch (IOException e) { }
    	
    	return true;
    }
    
    /**
     * Same logic as execute() without the permission check, since the console is always allowed.
     */
    public boolean console()
    {
    	ConsoleCommandSender p = (ConsoleCommandSender)sender; // The console executed the command
    	YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
    	
		if(args.length == 2)
		{
			if(ChangeColor.isColorCode(args[1]))
			{
				if(userData.contains(args[0] + ".chatcolor"))
    			{
					if(args[1].equalsIgnoreCase("off"))
    				{
    					userData.set(args[0] + ".chatcolor", "");
    					p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Chat color of " + args[0] + " turned off");
    				}
    				else
    				{
    					userData.set(args[0] + ".chatcolor", args[1]);
    					p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Chat color of " + args[0] + " changed to " + args[1]);
    				}
    			}
    			else
    			{
    				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
    			}
			}
			else
			{
				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Only color codes are allowed here!");
				return true;
			}
		}
		else
		{
			return false;
		}
		try {
			userData.save(userFile);
		} catch (IOException e) { }
		
		return true;
    }
    
    /**
     * Same logic as console(), with messages sent to the command block.
     */
    public boolean block()
    {
    	BlockCommandSender p = (BlockCommandSender)sender; // A command block executed the command
    	YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
    	
		if(args.length == 2)
		{
			if(ChangeColor.isColorCode(args[1]))
			{
				if(userData.contains(args[0] + ".chatcolor"))
    			{
					if(args[1].equalsIgnoreCase("off"))
    				{
    					userData.set(args[0] + ".chatcolor", "");
    					p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Chat color of " + args[0] + " turned off");
    				}
    				else
    				{
    					userData.set(args[0] + ".chatcolor", args[1]);
    					p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.GREEN + "Chat color of " + args[0] + " changed to " + args[1]);
    				}
    			}
    			else
    			{
    				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Player not found");
    			}
			}
			else
			{
				p.sendMessage(ChatColor.AQUA + "[ChatManagement] " + ChatColor.RED + "Only color codes are allowed here!");
				return true;
			}
		}
		else
		{
			return false;
		}
		try {
			userData.save(userFile);
		} catch (IOException e) { }
		
		return true;
    }

}
