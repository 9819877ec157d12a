// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit;

import java.util.Locale;

/**
 * The materials the plugin, its config and its tests name.
 */
public enum Material {
    AIR,
    FURNACE,
    CHEST,
    COAL,
    RAW_IRON,
    IRON_INGOT,
    GOLD_INGOT,
    DIAMOND,
    EMERALD,
    SUGAR,
    BLAZE_POWDER,
    GRAY_STAINED_GLASS_PANE,
    BARRIER;

    /**
     * Case and surrounding spaces are ignored, and inner spaces stand for underscores, so
     * " iron ingot" matches IRON_INGOT; an unknown name gives null.
     */
    public static Material matchMaterial(String name) {
        try {
            // Bukkit also accepts a "minecraft:" prefix.
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
