package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the Bukkit API: the item stacks a player holds. */
public class Inventory {
	private final List<ItemStack> items = new ArrayList<ItemStack>();

	public void addItem(ItemStack... stacks){
		items.addAll(Arrays.asList(stacks));
	}

	@Override
	public String toString(){
		return items.toString();
	}
}
