// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.inventory;

/**
 * Slot 0 is the item being smelted, 1 the fuel and 2 the result.
 */
public class FurnaceInventory extends Inventory {

    public FurnaceInventory() {
        super(3);
    }

    /**
     * No fuel accessors here, unlike Bukkit's.
     */
    public ItemStack getSmelting() {
        return getItem(0);
    }

    public void setSmelting(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getResult() {
        return getItem(2);
    }

    public void setResult(ItemStack item) {
        setItem(2, item);
    }
}
