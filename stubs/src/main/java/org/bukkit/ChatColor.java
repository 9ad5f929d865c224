// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only four of Bukkit's colours.
	 */
	GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "\u00a7" + code;
	}
}
