// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.persistence;

/**
 * The Java type of a value kept in a PersistentDataContainer.
 */
public record PersistentDataType<T>(Class<T> complexType) {

    /**
     * Holds no primitive type or conversion, unlike Bukkit's.
     */
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
}
