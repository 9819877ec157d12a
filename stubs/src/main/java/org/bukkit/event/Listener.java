// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event;

/**
 * A class whose @EventHandler methods a plugin registers.
 */
public interface Listener {
}
