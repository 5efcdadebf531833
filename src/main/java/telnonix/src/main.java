/*
 * Gives each online player's tab-list name a colour or style prefix. On enable it writes default
 * config keys to config.yml and starts a task that runs telnonix once a second. Each pass picks at
 * most one prefix per player, from op status or the first ctl permission node that matches in a
 * fixed order. Player commands set the sender's own list name at once if they hold ctl.change or
 * are op, and /telnonix rereads config.yml. The plugin's loaded configuration is the state that
 * the scheduled pass and the reload command share.
 */
package telnonix.src;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit creates one instance of this class and calls onEnable, onDisable and onCommand on it. No
 * fields are declared; all state sits in the inherited configuration.
 */
public class main extends JavaPlugin implements Listener{

	@Override
	public void onDisable(){
		// The name and version come from the plugin's description file. They are written to
		// standard output rather than through the plugin logger.
		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println("[" + pdfFile.getName() + "]" + " Disabled telnoNix v" + pdfFile.getVersion());
		System.out.println("[" + pdfFile.getName() + "]" + " *** CHECK OUT FOR A NEW VERSION! ***");
	}

	@Override
	public void onEnable(){
		// Only OpColor.ColorCode is read back, in telnonix. The COLOR and FONTS entries map names
		// to permission nodes, but telnonix tests its own literal node strings. Editing those
		// values does not change which node applies.
		FileConfiguration config = this.getConfig();
		//OpColor
		config.addDefault("OpColor.ColorCode", "&c");
		//Colors
		config.addDefault("COLOR.AQUA", "ctl.aqua");
		config.addDefault("COLOR.DARK_AQUA", "ctl.darkaqua");
		config.addDefault("COLOR.BLUE", "ctl.blue");
		config.addDefault("COLOR.DARK_BLUE", "ctl.darkblue");
		config.addDefault("COLOR.RED", "ctl.red");
		config.addDefault("COLOR.DARK_RED", "ctl.darkred");
		config.addDefault("COLOR.YELLOW", "ctl.yellow");
		config.addDefault("COLOR.GREEN", "ctl.green");
		config.addDefault("COLOR.DARK_GREEN", "ctl.darkgreen");
		config.addDefault("COLOR.LIGHT_PURPLE", "ctl.lightpurple");
		config.addDefault("COLOR.DARK_PURPLE", "ctl.darkpurple");
		config.addDefault("COLOR.BLACK", "ctl.black");
		config.addDefault("COLOR.GRAY", "ctl.gray");
		config.addDefault("COLOR.DARK_GRAY", "ctl.darkgray");
		config.addDefault("COLOR.GOLD", "ctl.gold");
		//Fonts
		config.addDefault("FONTS.ITALIC", "ctl.italic");
		config.addDefault("FONTS.UNDERLINE", "ctl.underline");
		config.addDefault("FONTS.BOLD", "ctl.bold");
		config.addDefault("FONTS.STRIKETHROUGH", "ctl.strikethrough");
		config.addDefault("FONTS.COLOR_CHAR", "ctl.colorchar");
		config.addDefault("FONTS.MAGIC", "ctl.magic");
		// With copyDefaults on, the saveConfig below writes every addDefault key that config.yml
		// lacks. Values already in the file are kept, so an admin's edits survive a restart.
		config.options().copyDefaults(true);
		// Writes config.yml to the plugin's data folder, creating it on first start.
		saveConfig();
		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println("[" + pdfFile.getName() + "]" + " Enabled telnoNix v" + pdfFile.getVersion());
		System.out.println("[" + pdfFile.getName() + "]" + " *** CHECK OUT FOR A NEW VERSION! ***");
		// This is a sync task, so telnonix runs on the main server thread, where Bukkit player
		// calls are allowed. At 20 ticks per second, the first pass comes after 60 ticks (3 s) and
		// then one every 20 ticks (1 s).
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			// Each run is one full pass over the online players. No state is kept between runs.
			public void run(){
				telnonix();
			}
		}, 60, 20);
	}

	/**
	 * Turns the sixteen colour codes &0 to &9 and &a to &f into ChatColor sequences, for example
	 * "&c" becomes ChatColor.RED's string. Matching is case-sensitive, so "&C" is left as it is.
	 * Format codes such as &l or &k are not translated. The patterns hold no regex metacharacters,
	 * so replaceAll behaves here like a plain replace. str must not be null.
	 */
	public String replaceColor(String str) {
		str = str.replaceAll("&0", ChatColor.BLACK + "");
		str = str.replaceAll("&1", ChatColor.DARK_BLUE + "");
		str = str.replaceAll("&2", ChatColor.DARK_GREEN + "");
		str = str.replaceAll("&3", ChatColor.DARK_AQUA + "");
		str = str.replaceAll("&4", ChatColor.DARK_RED + "");
		str = str.replaceAll("&5", ChatColor.DARK_PURPLE + "");
		str = str.replaceAll("&6", ChatColor.GOLD + "");
		str = str.replaceAll("&7", ChatColor.GRAY + "");
		str = str.replaceAll("&8", ChatColor.DARK_GRAY + "");
		str = str.replaceAll("&9", ChatColor.BLUE + "");
		str = str.replaceAll("&a", ChatColor.GREEN + "");
		str = str.replaceAll("&b", ChatColor.AQUA + "");
		str = str.replaceAll("&c", ChatColor.RED + "");
		str = str.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
		str = str.replaceAll("&e", ChatColor.YELLOW + "");
		str = str.replaceAll("&f", ChatColor.WHITE + "");
		// Text other than the listed codes passes through unchanged. "&cAdmin" becomes the red
		// sequence followed by "Admin".
		return str;	
	}

	/**
	 * Only the first true branch applies, so a player gets one prefix and never a style and a
	 * colour together. Ops come first, then the six style nodes, then the colours, in this order.
	 * A player holding both ctl.bold and ctl.red gets BOLD only. A player who matches no branch
	 * keeps whatever list name they already have, including one set by a command.
	 */
	public void telnonix(){
		for (Player p : Bukkit.getOnlinePlayers()) {
			// The permission checked is the literal string with its quote marks included. Either
			// that node or op status puts the player on the configured op colour, ahead of every
			// ctl node.
			if (p.hasPermission("'*'") || p.isOp()) {
				// This is read on every pass, so a changed value applies as soon as /telnonix has
				// reloaded the file. With the default "&c", op names show in red.
				String OpColor = this.getConfig().getString("OpColor.ColorCode");
				// The name is reset on every pass even when it has not changed. The prefix is the
				// translated code and the plain name follows it.
				p.setPlayerListName(replaceColor(OpColor) + p.getName());
			} else if (p.hasPermission("ctl.magic")) {
				p.setPlayerListName(ChatColor.MAGIC + p.getName());
			} else if (p.hasPermission("ctl.colorchar")) {
				// COLOR_CHAR is the section sign alone, so the first character of the player's
				// name comes straight after it.
				p.setPlayerListName(ChatColor.COLOR_CHAR + p.getName());
			} else if (p.hasPermission("ctl.strikethrough")) {
				p.setPlayerListName(ChatColor.STRIKETHROUGH + p.getName());
			} else if (p.hasPermission("ctl.bold")) {
				// Style branches such as this one add no colour, so the name keeps the client's
				// default colour plus the style.
				p.setPlayerListName(ChatColor.BOLD + p.getName());
			} else if (p.hasPermission("ctl.underline")) {
				p.setPlayerListName(ChatColor.UNDERLINE + p.getName());
			} else if (p.hasPermission("ctl.italic")) {
				p.setPlayerListName(ChatColor.ITALIC + p.getName());
			} else if (p.hasPermission("ctl.aqua")) {
				p.setPlayerListName(ChatColor.AQUA + p.getName());
			} else if (p.hasPermission("ctl.blue")) {
				p.setPlayerListName(ChatColor.BLUE + p.getName());
			} else if (p.hasPermission("ctl.darkred")) {
				p.setPlayerListName(ChatColor.DARK_RED + p.getName());
			} else if (p.hasPermission("ctl.yellow")) {
				p.setPlayerListName(ChatColor.YELLOW + p.getName());
			} else if (p.hasPermission("ctl.green")) {
				p.setPlayerListName(ChatColor.GREEN + p.getName());
			} else if (p.hasPermission("ctl.darkpurple")) {
				p.setPlayerListName(ChatColor.DARK_PURPLE + p.getName());
			} else if (p.hasPermission("ctl.black")) {
				p.setPlayerListName(ChatColor.BLACK + p.getName());
			} else if (p.hasPermission("ctl.gray")) {
				p.setPlayerListName(ChatColor.GRAY + p.getName());
			} else if (p.hasPermission("ctl.darkgray")) {
				p.setPlayerListName(ChatColor.DARK_GRAY + p.getName());
			} else if (p.hasPermission("ctl.red")) {
				p.setPlayerListName(ChatColor.RED + p.getName());
			} else if (p.hasPermission("ctl.darkaqua")) {
				p.setPlayerListName(ChatColor.DARK_AQUA + p.getName());
			} else if (p.hasPermission("ctl.darkblue")) {
				p.setPlayerListName(ChatColor.DARK_BLUE + p.getName());
			} else if (p.hasPermission("ctl.darkgreen")) {
				p.setPlayerListName(ChatColor.DARK_GREEN + p.getName());
			} else if (p.hasPermission("ctl.gold")) {
				p.setPlayerListName(ChatColor.GOLD + p.getName());
			} else if (p.hasPermission("ctl.lightpurple")) {
				// The chain has no final else. The name is left alone rather than cleared.
				p.setPlayerListName(ChatColor.LIGHT_PURPLE + p.getName());
			} 
		}
	}	
	/**
	 * Commands are matched by name, ignoring case. Every name handled here returns true, even when
	 * nothing was done, so Bukkit shows no usage text. Any other command returns false.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// The colour and font commands set the sender's own list name, so they need a player. The
		// console or a command block can only use /telnonix.
		Player p = sender instanceof Player ? (Player) sender : null;
		// This check comes before any branch uses p, so p is non-null in every colour and font
		// branch. The telnonix branch uses sender instead and never touches p.
		if (p == null && !cmd.getName().equalsIgnoreCase("telnonix")) {
			sender.sendMessage(ChatColor.RED + "Only players can use this command!");
			return true;
		}
		// Each colour or font command needs ctl.change or op. The name set here lasts only until
		// the next telnonix pass. That pass overwrites it within a second for any player who is op
		// or holds one of the ctl colour or font nodes.
		if (cmd.getName().equalsIgnoreCase("ctlaqua")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				// The list name changes only when no arguments are given. With any argument the
				// command does nothing, sends no message and still returns true.
				if(args.length == 0){
					p.setPlayerListName(ChatColor.AQUA + p.getName());
					// The message shows the new colour's name in that colour, so the player sees a
					// sample.
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.AQUA + "AQUA");
				}
			} else { 
				// A player without ctl.change and without op gets only this message; their list
				// name is left unchanged.
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			// Returning true here ends dispatch, so no later branch is tested.
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlblue")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.BLUE + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.BLUE + "BLUE");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctldarkred")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.DARK_RED + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.DARK_RED + "DARK_RED");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlyellow")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.YELLOW + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.YELLOW + "YELLOW");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlgreen")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.GREEN + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.GREEN + "GREEN");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctldarkpurple")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.DARK_PURPLE + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.DARK_PURPLE + "DARK_PURPLE");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlblack")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.BLACK + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.BLACK + "BLACK");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlgray")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.GRAY + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.GRAY + "GRAY");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctldarkgray")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.DARK_GRAY + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.DARK_GRAY + "DARK_GRAY");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlred")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.RED + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.RED + "RED");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctldarkaqua")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.DARK_AQUA + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.DARK_AQUA + "DARK_AQUA");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctldarkblue")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.DARK_BLUE + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.DARK_BLUE + "DARK_BLUE");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctldarkgreen")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.DARK_GREEN + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.DARK_GREEN + "DARK_GREEN");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctllightpurple")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.LIGHT_PURPLE + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.LIGHT_PURPLE + "LIGHT_PURPLE");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlgold")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.GOLD + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + "Your color has been changed to " + ChatColor.GOLD + "GOLD");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlitalic")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.ITALIC + p.getName());
					// Font messages print the style name in plain green rather than in the style
					// itself.
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + ChatColor.GREEN + "Your font has been changed to ITALIC");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlunderline")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.UNDERLINE + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + ChatColor.GREEN + "Your font has been changed to UNDERLINE");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlbold")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.BOLD + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + ChatColor.GREEN + "Your font has been changed to BOLD");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlstrikethrough")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					// As with every branch here, the name set now lasts only until the next pass
					// for a player covered by that pass.
					p.setPlayerListName(ChatColor.STRIKETHROUGH + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + ChatColor.GREEN + "Your font has been changed to STRIKETHROUGH");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlcolorchar")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					// Like the COLOR_CHAR branch in telnonix, this puts a bare section sign before
					// the name.
					p.setPlayerListName(ChatColor.COLOR_CHAR + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + ChatColor.GREEN + "Your font has been changed to COLOR_CHAR");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("ctlmagic")) {
			if (p.hasPermission("ctl.change") || p.isOp()) {
				if(args.length == 0){
					p.setPlayerListName(ChatColor.MAGIC + p.getName());
					p.sendMessage(ChatColor.DARK_RED + "[telnoNix] " + ChatColor.GREEN + "Your font has been changed to MAGIC");
				}
			} else { 
				p.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("telnonix")) {
			// The check runs on sender rather than p, which lets the console or a command block
			// use it if it holds ctl.admin or is op.
			if (sender.hasPermission("ctl.admin") || sender.isOp()) {
				// Reloading happens only with no arguments. With any argument the command is
				// silent and returns true.
				if(args.length == 0){
					sender.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.GREEN + " Reloading config...");
					// Rereads config.yml from disk. The next telnonix pass picks up the new
					// OpColor.
					this.reloadConfig();
					// This confirmation is sent once reloadConfig has returned. Any tab-list
					// change waits for the next pass.
					sender.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.GREEN + " Config reloaded!");
				}
			} else { 
				sender.sendMessage(ChatColor.RED + "You don´t have permission to use this command!");
			}
			return true;
		} else {
			// Bukkit treats false as a usage error and may show that command's usage text from the
			// plugin description.
			return false; 
		} 
	}
}
