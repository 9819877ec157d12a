// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Values that plugins keep on an item's meta, by key.
 */
public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        // The type is ignored here; Bukkit stores the value through it.
        values.put(key, value);
    }

    /**
     * Null when the key holds nothing.
     */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return type.complexType().cast(values.get(key));
    }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PersistentDataContainer container && values.equals(container.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
