// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.inventory;

/**
 * Bukkit also has the armour slots.
 */
public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
