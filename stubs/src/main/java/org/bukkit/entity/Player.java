// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer
{
	String getDisplayName();

	void setDisplayName(String name);
}
