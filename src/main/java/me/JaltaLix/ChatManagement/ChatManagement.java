/*
 * Runs the chat plugin's startup and routes its commands. On enable it writes default config
 * values, makes sure userdata.yml exists, and then creates the join and chat listeners. onCommand
 * builds a new command object for each call and picks the entry point by sender kind: execute()
 * for players, console() for the console and block() for command blocks. CommandCOLORCHAT,
 * CommandMUTE and CommandNICK each load plugins/ChatManagement/userdata.yml from disk themselves,
 * and they get this instance for access to the config and the server.
 */
package me.JaltaLix.ChatManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.JaltaLix.ChatManagement.Commands.CommandCOLORCHAT;
import me.JaltaLix.ChatManagement.Commands.CommandMUTE;
import me.JaltaLix.ChatManagement.Commands.CommandNICK;
import me.JaltaLix.ChatManagement.Commands.CommandPREFIX;
import me.micrac.ChatManagement.CommandSAY;
import me.micrac.ChatManagement.CommandSUFFIX;
import me.micrac.ChatManagement.CommandTELL;
import me.micrac.ChatManagement.PlayerChatListener;
import me.micrac.ChatManagement.PlayerJoinListener;

import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatManagement extends JavaPlugin {
	
	/**
	 * The value is copied into PlayerChatListener once, in registerEvents, because a boolean is
	 * passed by value. Setting this field after onEnable does not reach that listener.
	 */
	boolean pex = false;

	public void onEnable()
	{
		// loadConfig must run first, so the defaults are saved and userdata.yml exists before any
		// listener is created.
		loadConfig();
		registerEvents();
		// When the plugin starts, the loadConfig() method creates a default configuration if needed
		System.out.println("[ChatManagement] Enabled");
	}
	
	public void onDisable()
	{
		// When the plugin shuts down
		System.out.println("[ChatManagement] Disabled");
	}
	
	/**
	 * Bukkit shows the command's usage text when this returns false. Only the command classes
	 * return false, which happens on a wrong argument count.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLable, String[] args) {
		if(sender instanceof Player)
		{
			if(cmd.getName().equalsIgnoreCase("nick")) { return new CommandNICK(sender, args, this).execute(); }
			// Nickname command
			
			else if(cmd.getName().equalsIgnoreCase("tell") || cmd.getName().equalsIgnoreCase("t") || cmd.getName().equalsIgnoreCase("msg")) { return new CommandTELL(sender, args, this).execute(); }
			// Private message commands
			
			else if(cmd.getName().equalsIgnoreCase("prefix")) { return new CommandPREFIX(sender, args, this).execute(); }
			// Prefix command
			
			else if(cmd.getName().equalsIgnoreCase("suffix")) { return new CommandSUFFIX(sender, args, this).execute(); }
			// Suffix command
			
			else if(cmd.getName().equalsIgnoreCase("mute")) { return new CommandMUTE(sender, args, this).execute(); }
			// Mute command
			
			else if(cmd.getName().equalsIgnoreCase("colorchat") || cmd.getName().equalsIgnoreCase("cc")) { return new CommandCOLORCHAT(sender, args, this).execute(); }
			// ColorChat command
			
			else if(cmd.getName().equalsIgnoreCase("say")) { return new CommandSAY(sender, args, this).execute(); }
			// Say command
		}
		
		// The console set of names is smaller than the player set: it has "tell" and "t" but not
		// "msg", and "colorchat" but not "cc".
		if(sender instanceof ConsoleCommandSender)
		{
			if(cmd.getName().equalsIgnoreCase("nick")) { return new CommandNICK(sender, args, this).console(); }
			
			else if(cmd.getName().equalsIgnoreCase("tell") || cmd.getName().equalsIgnoreCase("t")) { return new CommandTELL(sender, args, this).console(); }
			
			else if(cmd.getName().equalsIgnoreCase("prefix")) { return new CommandPREFIX(sender, args, this).console(); }
			
			else if(cmd.getName().equalsIgnoreCase("suffix")) { return new CommandSUFFIX(sender, args, this).console(); }
			
			else if(cmd.getName().equalsIgnoreCase("mute")) { return new CommandMUTE(sender, args, this).console(); }
			
			else if(cmd.getName().equalsIgnoreCase("colorchat")) { return new CommandCOLORCHAT(sender, args, this).console();}
			
			else if(cmd.getName().equalsIgnoreCase("say")) { return new CommandSAY(sender, args, this).console(); }
		}
		
		// Command blocks reach all seven commands, but only through their main names.
		if(sender instanceof BlockCommandSender)
		{
			if(cmd.getName().equalsIgnoreCase("colorchat")) { return new CommandCOLORCHAT(sender, args, this).block();}
			
			else if(cmd.getName().equalsIgnoreCase("say")) { return new CommandSAY(sender, args, this).block(); }
			
			else if(cmd.getName().equalsIgnoreCase("suffix")) { return new CommandSUFFIX(sender, args, this).block();}
			
			else if(cmd.getName().equalsIgnoreCase("tell")) { return new CommandTELL(sender, args, this).block();}
			
			else if(cmd.getName().equalsIgnoreCase("prefix")) { return new CommandPREFIX(sender, args, this).block();}
			
			else if(cmd.getName().equalsIgnoreCase("nick")) { return new CommandNICK(sender, args, this).block(); }
			
			else if(cmd.getName().equalsIgnoreCase("mute")) { return new CommandMUTE(sender, args, this).block(); }
		}
		
		// Unmatched names, and senders that are not a player, console or command block, end here
		// with true, so no usage message appears.
		return true;
	}
	
	public void loadConfig()
	{
		// The default configuration values
		List<String> censoredWords = new ArrayList<String>();
		censoredWords.add("exampleforcensoring");
        // The placeholders in the format strings are left as they are; they are filled in wherever
        // the formats are read.
        getConfig().addDefault("config.playerchatformat", "%prefix%<%name%>%suffix% %message%");
        getConfig().addDefault("config.privatechatformat", "[%name%]: %message%");
        getConfig().addDefault("config.consolename", "&7&oCONSOLE");
        getConfig().addDefault("config.mutemessage", true);
        getConfig().addDefault("config.disabletellonmute", true);
        getConfig().addDefault("config.mutenewplayers", false);
        getConfig().addDefault("config.defaultprefix", "");
        getConfig().addDefault("config.defaultsuffix", "");
        getConfig().addDefault("config.colordefaults", true);
        getConfig().addDefault("config.nicknameprefix", "~");
        getConfig().addDefault("config.spyonspys", false);
        getConfig().addDefault("config.censored",  censoredWords);
        
        // copyDefaults(true) makes saveConfig write any missing keys into config.yml. Values
        // already set by the admin are kept.
        getConfig().options().copyDefaults(true);
        saveConfig();
        
        // This relative path resolves against the server's working directory, and the same literal
        // is hard-coded in the command classes. saveConfig has already run, so the plugin data
        // folder exists when that folder is plugins/ChatManagement.
        File file = new File("plugins/ChatManagement/userdata.yml");
        if(!file.exists())
        {
        	// The failure is only logged. Commands then load an empty configuration, so every name
        	// lookup ends in "Player not found".
        	try { file.createNewFile(); } catch (IOException e) { System.err.println("Error while trying to create userdata.yml"); }
        }
	}
	
	public void registerEvents()
	{
		// The listener objects are not kept in any field here.
		new PlayerJoinListener(this);
		new PlayerChatListener(this, this.pex);
	}
}
