package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Bukkit server, not the real one: loads the plugins in plugins/, runs 20 ticks a
 * second on its main thread and carries out console lines from standard input between ticks.
 */
public class Server {
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final File folder;
	/** The console: an operator holding every node; its messages print as they are. */
	final CommandSender console = new CommandSender(){
		public void sendMessage(String message){
			System.out.println(message);
		}

		public boolean hasPermission(String node){
			return true;
		}

		public boolean isOp(){
			return true;
		}
	};

	public Server(File folder){
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
			server.load(loader.findResource("plugin.yml").openStream(), loader);
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line; (line = lines.poll()) != null;) {
				try {
					if (!server.console(line)) {
						return;
					}
				} catch (RuntimeException e) {
					System.out.println("Error in '" + line + "': " + e);
				}
			}
			server.scheduler.tick();
			Thread.sleep(50);
		}
	}

	/** Reads a plugin.yml, creates the class its main names, hands it its data folder and enables it. */
	public JavaPlugin load(InputStream yml, ClassLoader loader) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public Player player(String name){
		return players.get(name);
	}

	/** Carries out one console line; false after stop. */
	public boolean console(String line){
		String[] words = line.trim().split(" +");
		if (words[0].equals("stop")) {
			for (JavaPlugin plugin : plugins) {
				plugin.onDisable();
			}
			return false;
		} else if (words[0].equals("list")) {
			for (Player p : players.values()) {
				System.out.println(p.getName() + " " + p.getPlayerListName() + " " + p.getInventory());
			}
		} else if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1]));
		} else if (words[0].equals("op")) {
			player(words[1]).setOp(true);
		} else if (words[0].equals("perm")) {
			player(words[1]).addPermission(words[2]);
		} else if (words[0].startsWith("/") || words.length > 1 && words[1].startsWith("/")) {
			int at = words[0].startsWith("/") ? 0 : 1;
			String label = words[at].substring(1);
			String name = label.toLowerCase();
			for (JavaPlugin plugin : plugins) {
				// Only a command's own name is looked up here, and no permission set for it in
				// plugin.yml is checked; Bukkit also matches listed aliases and tests that
				// permission first.
				if (plugin.getDescription().getCommands().containsKey(name)) {
					// The boolean onCommand returns is dropped, whereas Bukkit sends the sender
					// the command's usage text when it is false.
					plugin.onCommand(at == 0 ? console : player(words[0]), new Command(name), label, Arrays.copyOfRange(words, at + 1, words.length));
					return true;
				}
			}
			System.out.println("Unknown command /" + label);
		} else {
			System.out.println("Unknown console line: " + line);
		}
		return true;
	}
}
