package org.bukkit.inventory;

/** Stand-in for the Bukkit API: an amount of one item type. */
public class ItemStack {
	private final int type;
	private final int amount;

	public ItemStack(int type, int amount){
		this.type = type;
		this.amount = amount;
	}

	@Override
	public String toString(){
		return "ItemStack(" + type + ", " + amount + ")";
	}
}
