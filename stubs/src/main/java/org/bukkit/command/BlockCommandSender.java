// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender
{
}
