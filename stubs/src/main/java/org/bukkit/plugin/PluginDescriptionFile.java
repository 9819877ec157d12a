// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * What a plugin.yml declares: name, main class, version, and each command with its aliases.
 */
public class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final Map<String, List<String>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(Reader pluginYml) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(pluginYml);
        // A missing name, main or version stays null in this stub, unlike Bukkit, which rejects
        // the file with InvalidDescriptionException.
        name = yml.getString("name", null);
        main = yml.getString("main", null);
        version = yml.getString("version", null);
        ConfigurationSection declared = yml.getConfigurationSection("commands");
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                commands.put(command, declared.getStringList(command + ".aliases"));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, List<String>> getCommands() {
        return commands;
    }
}
