// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * An item lying in the world; changes to its stack change the item.
 */
public class Item {

    private final ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
