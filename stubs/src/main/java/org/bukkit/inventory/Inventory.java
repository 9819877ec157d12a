// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Slots hold the stacks put in them, so a stack read from a slot changes the slot when changed.
 */
public class Inventory {

    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /**
     * A new array of the slots' stacks; empty slots are null.
     */
    public ItemStack[] getContents() {
        return slots.clone();
    }

    public ItemStack[] getStorageContents() {
        return getContents();
    }

    /**
     * Slots past the given array are emptied.
     */
    public void setContents(ItemStack[] items) {
        Arrays.fill(slots, null);
        // A longer array is cut to size here, while Bukkit throws.
        System.arraycopy(items, 0, slots, 0, Math.min(items.length, slots.length));
    }
}
