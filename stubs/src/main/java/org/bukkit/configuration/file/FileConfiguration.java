// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Values under dotted paths ("Steve.mute") in nested sections, saved as YAML. */
public abstract class FileConfiguration
{
	Map<String, Object> root = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	@SuppressWarnings("unchecked")
	private Object find(String path)
	{
		Object node = root;
		for(String key : path.split("\\."))
		{
			node = node instanceof Map ? ((Map<String, Object>)node).get(key) : null;
		}
		return node;
	}

	public Object get(String path)
	{
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for(int i = 0; i < keys.length - 1; i++)
		{
			if(!(node.get(keys[i]) instanceof Map))
			{
				node.put(keys[i], new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>)node.get(keys[i]);
		}
		// A null value is kept as a key holding null, whereas Bukkit's set removes the key; get
		// and contains treat both alike, but save still writes the key.
		node.put(keys[keys.length - 1], value);
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		if(get(path) instanceof List)
		{
			for(Object item : (List<?>)get(path))
			{
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}

	/** Stands for the options object: copyDefaults(true) makes save() write the defaults. */
	public FileConfiguration options()
	{
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
		return this;
	}

	public void save(File file) throws IOException
	{
		if(copyDefaults)
		{
			for(Map.Entry<String, Object> entry : defaults.entrySet())
			{
				if(find(entry.getKey()) == null)
				{
					set(entry.getKey(), entry.getValue());
				}
			}
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(root));
	}
}
