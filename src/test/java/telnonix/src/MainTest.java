/*
 * Drives the plugin end to end: start points standard output at a buffer, builds a fresh Server
 * over a JUnit temporary folder, loads the plugin from the project's plugin.yml and feeds it
 * console lines such as join, op, perm and slash commands. Tests then check list names, received
 * messages, inventories, the written config.yml and the captured output. Ticks never pass on their
 * own, so ticks advances the scheduler by hand, which pins the exact tick a repeating recolour
 * lands on.
 */
package telnonix.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin into the stand-in server as its start does, and drives it by console lines and ticks. */
class MainTest {
	/**
	 * Compared whole against player messages, so any change to the refusal wording, its accent
	 * included, fails colourCommand and reloadCommand.
	 */
	static final String DENIED = "§cYou don´t have permission to use this command!";
	static final PrintStream STDOUT = System.out;
	@TempDir
	File dir;
	/**
	 * Also receives each player message, echoed as [NAME] message, and is decoded as UTF-8 so
	 * section signs compare intact.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	main plugin;

	void start(String... lines) throws Exception {
		// Redirected before the plugin loads so its enable line lands in the buffer; autoflush
		// keeps the buffer current for each assertion.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(dir);
		// The path is relative, so tests must run from the project root; the cast needs that
		// plugin.yml to name this main class.
		plugin = (main) server.load(new FileInputStream("src/main/resources/plugin.yml"), getClass().getClassLoader());
		for (String line : lines) {
			server.console(line);
		}
	}

	@AfterEach
	void restore(){
		System.setOut(STDOUT);
	}

	void ticks(int n){
		for (int i = 0; i < n; i++) {
			Bukkit.getScheduler().tick();
		}
	}

	String listName(String name){
		return server.player(name).getPlayerListName();
	}

	File config(){
		return new File(dir, "plugins/telnoNix/config.yml");
	}

	String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	void editConfig(String from, String to) throws Exception {
		// A plain text swap on the saved YAML; it changes nothing if from is absent.
		Files.write(config().toPath(), read(config()).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void enableWritesDefaultsAndDisable() throws Exception {
		start("stop");
		String printed = out.toString("UTF-8");
		assertTrue(printed.startsWith("[telnoNix] Enabled telnoNix v1.0.0\n"), printed);
		assertTrue(printed.contains("[telnoNix] Disabled telnoNix v1.0.0\n"), printed);
		String yml = read(config());
		assertTrue(yml.contains("ColorCode: '&c'"), yml);
		for (String node : "aqua darkaqua blue darkblue red darkred yellow green darkgreen lightpurple darkpurple black gray darkgray gold italic underline bold strikethrough colorchar magic".split(" ")) {
			assertTrue(yml.contains(": ctl." + node + "\n"), node);
		}
	}

	@Test
	void enableKeepsAnEditedValue() throws Exception {
		config().getParentFile().mkdirs();
		// Only ColorCode is present, so the check expects the edited value kept and the MAGIC
		// default added around it.
		Files.write(config().toPath(), Collections.singletonList("OpColor:\n  ColorCode: '&6'"));
		start();
		String yml = read(config());
		assertTrue(yml.contains("ColorCode: '&6'") && yml.contains("MAGIC: ctl.magic"), yml);
	}

	@Test
	void passColoursFromNodes() throws Exception {
		start("join Ann", "op Ann", "join Bob", "perm Bob ctl.gold", "perm Bob ctl.change", "join Cy", "perm Cy ctl.gold", "perm Cy ctl.bold", "join Dee");
		// The recolour first lands at tick 60: after 59 ticks Ann still shows her plain name, and
		// one more tick colours all four.
		ticks(59);
		assertEquals("Ann", listName("Ann"));
		ticks(1);
		assertEquals(Arrays.asList("§cAnn", "§6Bob", "§lCy", "Dee"), Arrays.asList(listName("Ann"), listName("Bob"), listName("Cy"), listName("Dee")));
		server.console("Bob /ctlaqua");
		// The next run is at tick 80, so after 19 ticks the aqua from /ctlaqua still shows, and
		// the 20th tick restores gold.
		ticks(19);
		assertEquals("§bBob", listName("Bob"));
		ticks(1);
		assertEquals("§6Bob", listName("Bob"));
	}

	@Test
	void colourCommand() throws Exception {
		// Gus adds an argument after /ctlgold, which the asserts expect to change nothing and send
		// no message.
		start("join Eve", "perm Eve ctl.change", "Eve /ctlgold", "join Ann", "op Ann", "Ann /ctlgold", "join Fay", "Fay /ctlgold", "join Gus", "perm Gus ctl.change", "Gus /ctlgold x");
		assertEquals("§6Eve", listName("Eve"));
		assertEquals(Collections.singletonList("§4[telnoNix] Your color has been changed to §6GOLD"), server.player("Eve").getMessages());
		assertEquals("§6Ann", listName("Ann"));
		assertEquals("Fay", listName("Fay"));
		assertEquals(Collections.singletonList(DENIED), server.player("Fay").getMessages());
		assertEquals("Gus", listName("Gus"));
		assertTrue(server.player("Gus").getMessages().isEmpty());
	}

	@Test
	void fontCommand() throws Exception {
		start("join Eve", "perm Eve ctl.change", "Eve /ctlbold");
		assertEquals("§lEve", listName("Eve"));
		assertEquals(Collections.singletonList("§4[telnoNix] §aYour font has been changed to BOLD"), server.player("Eve").getMessages());
	}

	@Test
	void darkRedGivesNoItem() throws Exception {
		start("join Eve", "perm Eve ctl.change", "Eve /ctldarkred");
		assertEquals("§4Eve", listName("Eve"));
		// The inventory's empty list prints as [], so this asserts no item was added.
		assertEquals("[]", server.player("Eve").getInventory().toString());
	}

	@Test
	void reloadCommand() throws Exception {
		start("join Ann", "op Ann", "join Bob", "perm Bob ctl.change", "Bob /telnonix");
		assertEquals(Collections.singletonList(DENIED), server.player("Bob").getMessages());
		editConfig("'&c'", "'&6'");
		server.console("Ann /telnonix");
		assertEquals(Arrays.asList("§4[telnoNix]§a Reloading config...", "§4[telnoNix]§a Config reloaded!"), server.player("Ann").getMessages());
		ticks(60);
		assertEquals("§6Ann", listName("Ann"));
		editConfig("'&6'", "'&a'");
		// Console lines with no player name: the reload runs for the console, while /ctlgold is
		// expected to answer only with the players-only message.
		server.console("/telnonix");
		server.console("/ctlgold");
		ticks(20);
		assertEquals("§aAnn", listName("Ann"));
		assertTrue(out.toString("UTF-8").endsWith("§4[telnoNix]§a Config reloaded!\n§cOnly players can use this command!\n"), out.toString("UTF-8"));
	}

	@Test
	void replaceColor() throws Exception {
		start();
		assertEquals("§6Op", plugin.replaceColor("&6Op"));
		// Only the lowercase code is translated; &C comes back unchanged.
		assertEquals("&C", plugin.replaceColor("&C"));
	}
}
