// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.entity;

/**
 * Who opens and clicks inventories; Player is the only kind here.
 */
public interface HumanEntity {
}
