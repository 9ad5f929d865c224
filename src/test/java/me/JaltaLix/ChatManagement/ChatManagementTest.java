/*
 * Runs the whole plugin end to end by feeding lines to Console.main, which loads the plugin,
 * processes the lines and disables it. The tests then check the printed "[receiver] text" lines or
 * the YAML files left under plugins/. Each test starts with no plugins folder, so config.yml and
 * userdata.yml are written afresh and no test sees another's players. A test that calls run twice
 * has its second run start from the files the first left behind.
 */
package me.JaltaLix.ChatManagement;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job through the stand-in server's console, as the README starts it.
 */
public class ChatManagementTest {
	
	/**
	 * The relative path resolves against the working directory, so it names the same file the
	 * listeners and commands open.
	 */
	static final File userFile = new File("plugins/ChatManagement/userdata.yml");
	
	@Before
	public void noPluginsFolder() throws Exception
	{
		if(new File("plugins").exists())
		{
			// Reverse order visits files before the folders holding them, since a folder can only
			// be deleted once empty.
			try(Stream<Path> files = Files.walk(Path.of("plugins"))) { files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
		}
	}
	
	/** Gives the console these lines and returns what it printed. */
	static String run(String... lines) throws Exception
	{
		// Both streams are swapped for the run and restored in finally even if main throws, so
		// later tests and the runner print normally again.
		PrintStream stdout = System.out;
		InputStream stdin = System.in;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The console reads until input ends, so main returns after the last line and disables the
		// plugin.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try { Console.main(new String[0]); } finally { System.setOut(stdout); System.setIn(stdin); }
		return out.toString(StandardCharsets.UTF_8);
	}
	
	@Test
	public void startWritesEveryDefaultAndUserdata() throws Exception
	{
		String out = run();
		// With no lines, the enable message is followed directly by the disable message.
		assertThat(out, containsString("[ChatManagement] Enabled\n[ChatManagement] Disabled"));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/ChatManagement/config.yml"));
		// The loaded map keeps insertion order, so this pins both the default values and the order
		// they are written in.
		assertEquals("{playerchatformat=%prefix%<%name%>%suffix% %message%, privatechatformat=[%name%]: %message%, consolename=&7&oCONSOLE, mutemessage=true, disabletellonmute=true, mutenewplayers=false, defaultprefix=, defaultsuffix=, colordefaults=true, nicknameprefix=~, spyonspys=false, censored=[exampleforcensoring]}", config.get("config").toString());
		assertTrue(userFile.exists());
	}
	
	@Test
	public void colorchat() throws Exception
	{
		// "/colorchat Steve" with one argument gets the usage text, "blue" is refused as no &
		// code, and "off" from the console clears the colour so "bye" has no code.
		String out = run("join Steve", "op Steve", "Steve: /colorchat Steve &a", "Steve: hello", "Steve: /cc Steve blue", "Steve: /colorchat Bob &a", "Steve: /colorchat Steve", "/colorchat Steve off", "Steve: bye");
		assertThat(out, containsString("[Steve] §b[ChatManagement] §aChat color of Steve changed to &a"));
		assertThat(out, containsString("[CONSOLE] <Steve> §ahello"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cOnly color codes are allowed here!"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cPlayer not found"));
		assertThat(out, containsString("[Steve] /colorchat <player> <color code|off>"));
		assertThat(out, containsString("[CONSOLE] §b[ChatManagement] §aChat color of Steve turned off"));
		assertThat(out, containsString("[CONSOLE] <Steve> bye"));
	}
	
	@Test
	public void isColorCodeTakesAmpersandAndCodeOrOff()
	{
		// Upper-case codes and "off" in any case are accepted.
		for(String code : new String[] { "&0", "&a", "&F", "&k", "&O", "&r", "off", "OFF" })
		{
			assertTrue(code, ChangeColor.isColorCode(code));
		}
		// Rejected: letters outside 0-9, a-f, k-o and r; a bare letter or word; the empty string;
		// an extra character; and a lone &.
		for(String code : new String[] { "&z", "&g", "a", "red", "", "&ab", "&" })
		{
			assertFalse(code, ChangeColor.isColorCode(code));
		}
	}
	
	@Test
	public void joinWritesDefaultsOfConfig() throws Exception
	{
		userFile.getParentFile().mkdirs();
		// colordefaults false makes the join strip &c from "&c[New] " and &a from "&a!", and
		// mutenewplayers true marks Steve muted.
		Files.writeString(Path.of("plugins/ChatManagement/config.yml"), "config:\n  defaultprefix: '&c[New] '\n  defaultsuffix: '&a!'\n  colordefaults: false\n  mutenewplayers: true\n");
		run("join Steve");
		YamlConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		assertEquals("Steve", userData.getString("Steve.nickname"));
		assertEquals("[New] ", userData.getString("Steve.prefix"));
		assertEquals("!", userData.getString("Steve.suffix"));
		assertTrue(userData.getBoolean("Steve.mute"));
		assertEquals("", userData.getString("Steve.chatcolor"));
	}
	
	@Test
	public void joinGivesStoredNickname() throws Exception
	{
		run("join Steve", "op Steve", "Steve: /nick Cap");
		// The first run leaves nickname Cap in userdata.yml. The second run's join sees that Cap
		// differs from Steve and sets the display name to "~Cap".
		assertThat(run("join Steve", "Steve: hello"), containsString("[CONSOLE] <~Cap> hello"));
	}
	
	@Test
	public void chatShowsPrefixNameSuffixColorAndCensors() throws Exception
	{
		String out = run("join Steve", "join Alex", "op Alex", "Alex: /prefix Steve &c[100%]", "Alex: /suffix Steve !", "Alex: /nick Steve Stevie", "Alex: /cc Steve &e", "Steve: this is ExampleForCensoring, 5% off");
		// The % in the prefix and in the message check that the format escaping keeps them. The
		// line also shows the ~ nickname, the suffix, the &e chat colour as §e, and the censored
		// word as 19 stars.
		assertThat(out, containsString("[Alex] §c[100%]<~Stevie>! §ethis is *******************, 5% off"));
	}
	
	@Test
	public void muteTogglesAndStopsChat() throws Exception
	{
		// /mute is sent twice to check that it toggles, and "hello" must appear nowhere, not even
		// at the console.
		String out = run("join Steve", "join Alex", "op Alex", "Alex: /mute Steve", "Steve: hello", "Alex: /mute Steve", "Steve: again");
		assertThat(out, containsString("[Alex] §b[ChatManagement] §aPlayer Steve muted"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cYou are muted!"));
		assertThat(out, not(containsString("hello")));
		assertThat(out, containsString("[Alex] §b[ChatManagement] §aPlayer Steve unmuted"));
		assertThat(out, containsString("[Alex] <Steve> again"));
	}
	
	@Test
	public void tellReachesTargetSenderAndSpies() throws Exception
	{
		String out = run("join Steve", "join Alex", "join Eve", "join Ann", "perm Eve chatmanagement.spy", "perm Ann chatmanagement.spy", "Steve: /msg Alex hi there", "Ann: /t Steve psst");
		for(String name : new String[] { "Steve", "Alex", "Eve", "Ann" })
		{
			// Eve and Ann are spies and neither Steve nor Alex is, so all four see Steve's
			// message. Ann's own tell comes from a spy, so with spyonspys false Eve gets nothing.
			assertThat(out, containsString("[" + name + "] [Steve -> Alex]: hi there"));
		}
		assertThat(out, containsString("[Steve] [Ann -> Steve]: psst"));
		assertThat(out, not(containsString("[Eve] [Ann")));
	}
	
	@Test
	public void tellFromConsoleUnknownTargetAndMuted() throws Exception
	{
		String out = run("join Steve", "join Alex", "/tell Alex hello", "Steve: /t Bob hi", "/mute Steve", "Steve: /tell Alex secret", "/tell Alex");
		// The console's tell shows the colour-converted console name, and "/tell Alex" with no
		// message gets the usage text.
		assertThat(out, containsString("[Alex] [§7§oCONSOLE -> Alex]: hello"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cPlayer not found"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cYou are muted!"));
		assertThat(out, not(containsString("secret")));
		assertThat(out, containsString("[CONSOLE] /tell <player> <message>"));
	}
	
	@Test
	public void sayFromConsoleBlockAndPlayer() throws Exception
	{
		String out = run("join Steve", "/say &eServer restarts soon", "Steve: /say hi", "block: /say tick");
		assertThat(out, containsString("[Steve] <§7§oCONSOLE> §eServer restarts soon"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cYou don't have permission!"));
		// A command block sends under the name "@", and the console prints the broadcast it
		// receives as "[CONSOLE] <@> tick".
		assertThat(out, containsString("[CONSOLE] <@> tick"));
	}
	
	@Test
	public void prefixAndSuffix() throws Exception
	{
		// "off" empties the prefix so "bye" shows only the suffix; Bob has no entry, and Steve
		// without op lacks the prefix permission.
		String out = run("join Steve", "/prefix Steve &4[Mod]", "block: /suffix Steve *", "Steve: hi", "/prefix Steve off", "Steve: bye", "/suffix Bob x", "Steve: /prefix Steve x");
		assertThat(out, containsString("[Steve] §4[Mod]<Steve>* hi"));
		assertThat(out, containsString("[Steve] <Steve>* bye"));
		assertThat(out, containsString("[CONSOLE] §b[ChatManagement] §cPlayer not found"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cYou don't have permission!"));
	}
	
	@Test
	public void nickForSelfOthersAndFromConsole() throws Exception
	{
		String out = run("join Steve", "join Alex", "perm Steve chatmanagement.nick", "perm Steve chatmanagement.nick.others", "Steve: /nick Stevie", "Steve: /nick Alex Al", "Alex: hi", "/nick Alex Ally", "Alex: bye");
		assertThat(out, containsString("[Steve] §b[ChatManagement] §aYour nickname has been changed to §e~Stevie"));
		assertThat(out, containsString("[Steve] §b[ChatManagement] §aYou changed the nickname of Alex to §e~Al"));
		assertThat(out, containsString("[Steve] <~Al> hi"));
		// Steve holds only the two nick permissions, not op. The nickname the console sets,
		// "Ally", shows without the ~ that the player-set ones carry.
		assertThat(out, containsString("[Steve] <Ally> bye"));
	}
	
	@Test
	public void muteAndNickRefusals() throws Exception
	{
		String out = run("join Steve", "join Alex", "op Alex", "Steve: /mute Alex", "Alex: /mute", "/mute", "/mute Alex Steve", "/nick Steve", "block: /mute", "block: /nick Steve");
		assertThat(out, containsString("[Steve] §b[ChatManagement] §cYou don't have permission!"));
		// Wrong argument counts from a player, the console and a command block must each give the
		// usage text and never the internal error message.
		assertThat(out, containsString("[Alex] /mute <player>\n[CONSOLE] /mute <player>\n[CONSOLE] /mute <player>\n[CONSOLE] /nick"));
		assertThat(out, containsString("[@] /mute <player>\n[@] /nick"));
		assertThat(out, not(containsString("internal error")));
	}
}
