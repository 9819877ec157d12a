/*
 * Plugin entry point: on enable it writes the default config if absent, loads furnace upgrade
 * data, registers the event listener and the furnaceupgrade command, and announces the plugin to
 * online admins on the next tick. On disable it saves the upgrade data.
 */
package com.calbetor.furnaceupgrades;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FurnaceUpgradesPlugin extends JavaPlugin {

    private FurnaceUpgradeManager upgradeManager;

    @Override
    public void onEnable() {
        // Runs before the manager is created so config lookups see the default values.
        saveDefaultConfig();

        upgradeManager = new FurnaceUpgradeManager(this);
        // Data is loaded before the listener and command are registered, so neither sees an empty
        // map.
        upgradeManager.load();

        FurnaceUpgradeListener listener = new FurnaceUpgradeListener(this, upgradeManager);
        getServer().getPluginManager().registerEvents(listener, this);

        FurnaceUpgradeCommand command = new FurnaceUpgradeCommand(this, upgradeManager);
        PluginCommand pluginCommand = getCommand("furnaceupgrade");
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        } else {
            getLogger().warning("No se pudo registrar comando furnaceupgrade (plugin.yml).");
        }

        getLogger().info("FurnaceUpgrades habilitado.");

        // Scheduled for the next server tick; only online players with the admin permission get
        // the loaded-furnace count.
        Bukkit.getScheduler().runTask(this, () -> {
            int furnaceCount = upgradeManager.getTotalFurnacesTracked();
            String status = ChatColor.translateAlternateColorCodes('&',
                    "&6[FurnaceUpgrades] &aPlugin activo &8| &7v"
                            + getDescription().getVersion()
                            + " &8| &7Hornos mejorados cargados: &f"
                            + furnaceCount
                            + " &8| &7Developed by &6Tarvik");

            for (Player online : Bukkit.getOnlinePlayers()) {
                if (online.hasPermission("furnaceupgrades.admin")) {
                    online.sendMessage(status);
                }
            }
        });
    }

    @Override
    public void onDisable() {
        // Null when enabling failed before the manager was created, in which case there is nothing
        // to save.
        if (upgradeManager != null) {
            upgradeManager.save();
        }
        getLogger().info("FurnaceUpgrades deshabilitado. Developed by Tarvik.");
    }
}
