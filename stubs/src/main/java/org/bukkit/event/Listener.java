package org.bukkit.event;

/** Stand-in for the Bukkit API: marks an event listener. */
public interface Listener {
}
