// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Values by dotted path: "a.b.c" is key c of section b of section a. A getter whose value is missing
 * or of another kind gives its default (null, or an empty list for the typed lists).
 */
public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
        return child == null ? null : child.get(path.substring(dot + 1));
    }

    /**
     * Creates the sections on the way; a null value removes the key.
     */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String first = path.substring(0, dot);
            ConfigurationSection child = getConfigurationSection(first);
            (child == null ? createSection(first) : child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * Deep keys are the dotted paths of every value and section below this one.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        // A section gives def here; Bukkit gives its toString().
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    public List<String> getStringList(String path) {
        // Boolean and Character entries are left out here, while Bukkit keeps them as strings.
        return getListOf(path, value -> value instanceof String || value instanceof Number ? value.toString() : null);
    }

    public List<Double> getDoubleList(String path) {
        // Numeric strings are left out here, while Bukkit parses them into numbers.
        return getListOf(path, value -> value instanceof Number number ? number.doubleValue() : null);
    }

    public List<Integer> getIntegerList(String path) {
        return getListOf(path, value -> value instanceof Number number ? number.intValue() : null);
    }

    /**
     * Entries that convert to null are left out.
     */
    private <T> List<T> getListOf(String path, Function<Object, T> convert) {
        List<T> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object value : list) {
                T converted = convert.apply(value);
                if (converted != null) {
                    result.add(converted);
                }
            }
        }
        return result;
    }

    /**
     * Copies nested maps, as read from YAML, in as sections.
     */
    protected void read(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                createSection(String.valueOf(key)).read(child);
            } else {
                set(String.valueOf(key), value);
            }
        });
    }

    /**
     * Nested maps for YAML to write, one per section.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }
}
