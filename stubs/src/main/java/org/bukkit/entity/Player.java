package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API: an online player; each message sent is printed as [NAME] message. */
public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private final Inventory inventory = new Inventory();
	private boolean op;
	private String playerListName;

	public Player(String name){
		this.name = name;
		this.playerListName = name;
	}

	public String getName(){
		return name;
	}

	public boolean isOp(){
		return op;
	}

	public void setOp(boolean op){
		this.op = op;
	}

	public void addPermission(String node){
		permissions.add(node);
	}

	/**
	 * Only added nodes count, even for an op; Bukkit also grants an op any node not registered
	 * with another default.
	 */
	public boolean hasPermission(String node){
		return permissions.contains(node);
	}

	public String getPlayerListName(){
		return playerListName;
	}

	public void setPlayerListName(String playerListName){
		this.playerListName = playerListName;
	}

	public void sendMessage(String message){
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public List<String> getMessages(){
		return messages;
	}

	public Inventory getInventory(){
		return inventory;
	}
}
