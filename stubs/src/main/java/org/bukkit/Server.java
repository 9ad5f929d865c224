// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server
{
	/** The online players, under their names in lower case. */
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console;

	Server(CommandSender console)
	{
		this.console = console;
	}

	/** The online player of that name, else a player who is offline. */
	public OfflinePlayer getOfflinePlayer(String name)
	{
		Player player = players.get(name.toLowerCase());
		if(player != null)
		{
			return player;
		}
		return new OfflinePlayer()
		{
			public String getName()
			{
				return name;
			}

			public boolean isOnline()
			{
				return false;
			}
		};
	}

	public Collection<? extends Player> getOnlinePlayers()
	{
		return players.values();
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	/** Sends the message to every online player and to the console. */
	public void broadcastMessage(String message)
	{
		// Bukkit sends only to holders of bukkit.broadcast.user and returns their count.
		for(Player player : players.values())
		{
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}
}
