package me.micrac.ChatManagement;

import me.JaltaLix.ChatManagement.ChatManagement;
import me.JaltaLix.ChatManagement.Commands.CommandPREFIX;

import org.bukkit.command.CommandSender;

/**
 * Sets "<name>.suffix" in userdata.yml, as CommandPREFIX sets the prefix.
 */
public class CommandSUFFIX extends CommandPREFIX {
	
	public CommandSUFFIX(CommandSender sender, String[] args, ChatManagement plugin)
	{
		super(sender, args, plugin);
		// These replace CommandPREFIX's key and title before set() or execute() reads them.
		this.key = "suffix";
		this.title = "Suffix";
	}
}
