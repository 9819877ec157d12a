// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
