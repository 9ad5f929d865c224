// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit.command;

public interface CommandSender
{
	String getName();

	boolean hasPermission(String node);

	void sendMessage(String message);
}
