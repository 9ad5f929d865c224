// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit;

public interface OfflinePlayer
{
	String getName();

	boolean isOnline();
}
