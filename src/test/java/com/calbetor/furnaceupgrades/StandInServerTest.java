package com.calbetor.furnaceupgrades;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plugin on the stand-in server as a server does, in a world with a furnace at 0,64,0
 * that an admin looks at from two blocks away; a guest without permissions is online too.
 */
abstract class StandInServerTest {

    /**
     * Every chance is 1. Speed has two levels; efficiency and fuel cost the fallback iron ingot,
     * so each has one.
     */
    static final String EFFECTS_CONFIG = """
            upgrade-costs:
              speed:
                level-costs: ["IRON_INGOT:2", "GOLD_INGOT:2"]
            effects:
              speed:
                cook-time-multipliers: [0.5, 0.05]
                multicook-chances: [1.0]
              efficiency:
                refund-chances: [1.0]
              fuel:
                burn-time-multipliers: [1.5, 0.0]
                heat-retention-chances: [1.0]
                heat-retention-bonus-ticks: [40]
            """;
    /**
     * One furnace per effect: speed at x 0, efficiency at 10, fuel at 20, speed and fuel 2 at 30.
     */
    static final String EFFECTS_DATA = """
            furnaces:
              world;0;64;0: {speed: 1}
              world;10;64;0: {efficiency: 1}
              world;20;64;0: {fuel: 1}
              world;30;64;0: {speed: 2, fuel: 2}
            """;

    /**
     * A fresh folder for each test, kept across start calls within one test, which the restart
     * test relies on.
     */
    @TempDir
    File root;
    Server server;
    World world;
    Block furnace;
    Player player;
    Player guest;
    JavaPlugin plugin;

    /**
     * config.yml and furnace-upgrades.yml are written first when given; one tick runs after onEnable.
     */
    void start(String config, String data) throws Exception {
        File folder = new File(root, "plugins/FurnaceUpgrades");
        folder.mkdirs();
        // Written before loading, so the plugin reads these files instead of its defaults.
        if (config != null) {
            Files.writeString(new File(folder, "config.yml").toPath(), config);
        }
        if (data != null) {
            Files.writeString(new File(folder, "furnace-upgrades.yml").toPath(), data);
        }

        // A new Server becomes the running one behind Bukkit.
        server = new Server(root);
        world = server.createWorld("world");
        furnace = furnaceAt(0, 0);
        player = new Player(new Location(world, 0.5, 64, 2.5));
        // Only this player has the admin permission, and the guest shows who is not greeted.
        player.addPermission("furnaceupgrades.admin");
        player.setTargetBlock(furnace);
        guest = new Player(new Location(world, 0.5, 64, 2.5));
        server.addPlayer(player);
        server.addPlayer(guest);
        plugin = server.loadPlugin(getClass().getClassLoader());
        plugin.onEnable();
        // Runs what onEnable scheduled, such as the admin greeting.
        server.getScheduler().tick();
    }

    Block furnaceAt(int x, int z) {
        Block block = world.getBlockAt(x, 64, z);
        // setType leaves the furnace empty and unnamed, even where a furnace already stood.
        block.setType(Material.FURNACE);
        return block;
    }

    /**
     * The player's answers to one command line, without colour codes.
     */
    List<String> command(String line) {
        // Cleared so that only this command's answers are returned.
        player.getMessages().clear();
        server.dispatchCommand(player, line);
        return plain(player.getMessages());
    }

    void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    String customName(Block block) {
        return ((Furnace) block.getState()).getCustomName();
    }

    Set<String> savedFurnaces() {
        File file = new File(root, "plugins/FurnaceUpgrades/furnace-upgrades.yml");
        // Expects the saved file to have a furnaces section.
        return YamlConfiguration.loadConfiguration(file).getConfigurationSection("furnaces").getKeys(false);
    }

    static List<String> plain(List<String> messages) {
        // Drops each section sign together with the code character after it.
        return messages.stream().map(message -> message.replaceAll("\u00A7.", "")).toList();
    }
}
