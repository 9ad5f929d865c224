// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private File configFile;
	private FileConfiguration config;

	/** Called by the server before onEnable(). */
	public final void init(Server server, String name)
	{
		this.server = server;
		this.configFile = new File("plugins/" + name + "/config.yml");
	}

	public Server getServer()
	{
		return server;
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			// Loads only the file on disk; Bukkit also applies the jar's bundled config.yml as
			// defaults.
			config = YamlConfiguration.loadConfiguration(configFile);
		}
		return config;
	}

	public void saveConfig()
	{
		try { getConfig().save(configFile); } catch (IOException e) { e.printStackTrace(); }
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		return false;
	}
}
