// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The host: loads a plugin from its plugin.yml, holds worlds and online players, and hands typed
 * commands to the plugin's executors. Plugins keep their files in root/plugins/name.
 */
public class Server {

    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        // Returns the live list, whereas Bukkit returns a view that cannot be changed.
        return players;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public World createWorld(String name) {
        // This takes a name, whereas Bukkit's createWorld takes a WorldCreator.
        return worlds.computeIfAbsent(name, World::new);
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public PluginCommand getPluginCommand(String nameOrAlias) {
        return commands.get(nameOrAlias.toLowerCase(Locale.ROOT));
    }

    /**
     * Reads plugin.yml through the loader, creates the main class, gives it its data folder and
     * registers its commands under their names and aliases. onEnable is left to the caller.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException, IOException {
        PluginDescriptionFile description;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(reader);
        }

        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));

        description.getCommands().forEach((name, aliases) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(Locale.ROOT), command);
            aliases.forEach(alias -> commands.put(alias.toLowerCase(Locale.ROOT), command));
        });
        return plugin;
    }

    /**
     * The line is given without its slash, e.g. "fh upgrade speed". False for an unknown command.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        return command != null && command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /**
     * Completes the last word of a partly typed line; "fh " asks for the first argument.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(parts[0]);
        return command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
