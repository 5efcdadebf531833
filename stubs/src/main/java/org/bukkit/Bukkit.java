package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API: static access to the running stand-in server. */
public final class Bukkit {
	static Server server;

	public static Collection<Player> getOnlinePlayers(){
		return server.players.values();
	}

	public static BukkitScheduler getScheduler(){
		return server.scheduler;
	}
}
