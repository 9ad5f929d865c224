// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	/** An empty configuration when the file is missing or unreadable. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration config = new YamlConfiguration();
		try
		{
			// Bad YAML throws here; Bukkit logs it instead.
			Object data = new Yaml().load(Files.readString(file.toPath()));
			if(data instanceof Map)
			{
				config.root = (Map<String, Object>)data;
			}
		}
		catch (IOException e) { }
		return config;
	}
}
