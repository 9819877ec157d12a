// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A key owned by a plugin: its lower-case name is the namespace.
 */
public record NamespacedKey(String namespace, String key) {

    /**
     * Bukkit validates the key's characters, and this does not.
     */
    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }
}
