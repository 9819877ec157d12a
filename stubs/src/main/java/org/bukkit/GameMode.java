// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit;

/**
 * Bukkit also has ADVENTURE and SPECTATOR.
 */
public enum GameMode {
    SURVIVAL,
    CREATIVE
}
