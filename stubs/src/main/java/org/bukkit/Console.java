// Stand-in for a Bukkit server: loads the plugin that plugin.yml names and runs the console's lines
// from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console
{
	static PrintStream out;
	static JavaPlugin plugin;
	static Map<String, Map<String, Object>> commands;

	/** Prints each message that it is sent as "[<name>] <text>". */
	static class Sender implements CommandSender
	{
		final String name;
		final Set<String> permissions = new HashSet<>();
		boolean op;

		Sender(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public boolean hasPermission(String node)
		{
			return op || permissions.contains(node);
		}

		public void sendMessage(String message)
		{
			out.println("[" + name + "] " + message);
		}
	}

	static class OnlinePlayer extends Sender implements Player
	{
		String displayName = name;

		OnlinePlayer(String name)
		{
			super(name);
		}

		public String getDisplayName()
		{
			return displayName;
		}

		public void setDisplayName(String name)
		{
			displayName = name;
		}

		public boolean isOnline()
		{
			return true;
		}
	}

	static class ConsoleSender extends Sender implements ConsoleCommandSender
	{
		ConsoleSender()
		{
			super("CONSOLE");
		}
	}

	static class BlockSender extends Sender implements BlockCommandSender
	{
		BlockSender()
		{
			super("@");
		}
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] arguments) throws Exception
	{
		out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
		Map<String, Object> description = new Yaml().load(Console.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>)description.get("commands");
		Sender console = new ConsoleSender();
		Server server = new Server(console);
		plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, (String)description.get("name"));
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null; )
		{
			String[] words = line.split(" ");
			try
			{
				if(line.startsWith("/"))
				{
					run(console, line);
				}
				else if(line.startsWith("block: "))
				{
					run(new BlockSender(), line.substring(7));
				}
				else if(words[0].equals("join"))
				{
					Player player = new OnlinePlayer(words[1]);
					server.players.put(words[1].toLowerCase(), player);
					server.getPluginManager().callEvent(new PlayerJoinEvent(player));
				}
				else if(words[0].equals("op"))
				{
					((Sender)server.players.get(words[1].toLowerCase())).op = true;
				}
				else if(words[0].equals("perm"))
				{
					((Sender)server.players.get(words[1].toLowerCase())).permissions.add(words[2]);
				}
				else
				{
					Player player = Objects.requireNonNull(server.players.get(line.substring(0, line.indexOf(": ")).toLowerCase()));
					String text = line.substring(line.indexOf(": ") + 2);
					if(text.startsWith("/"))
					{
						run(player, text);
						continue;
					}
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
					server.getPluginManager().callEvent(event);
					if(!event.isCancelled())
					{
						server.broadcastMessage(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
					}
				}
			}
			catch (RuntimeException e)
			{
				System.err.println("Not a console line, or no such player online: " + line);
			}
		}
		plugin.onDisable();
	}

	/** Hands a command to the plugin under the name that plugin.yml gives it. */
	static void run(CommandSender sender, String line)
	{
		String[] words = line.substring(1).split(" ");
		// Commands are looked up only by their own names from plugin.yml, whereas Bukkit also
		// resolves each command's aliases.
		Map<String, Object> command = commands.get(words[0].toLowerCase());
		if(command == null)
		{
			sender.sendMessage("Unknown command");
			return;
		}
		try
		{
			if(!plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length)))
			{
				// The usage text is sent as it stands, whereas Bukkit replaces <command> in it
				// with the typed label and sends each line separately.
				sender.sendMessage(String.valueOf(command.get("usage")));
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}
}
