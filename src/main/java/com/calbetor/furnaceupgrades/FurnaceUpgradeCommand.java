/*
 * Handles the player command and its tab completion for furnace upgrades. onCommand sends the
 * first argument to help, info or upgrade. The info and upgrade paths act on the furnace the
 * player looks at within 6 blocks, and they ask the manager for levels, caps and costs. The
 * upgrade path takes the cost items before it raises the level. Message text comes from the plugin
 * config with built-in defaults, and each outgoing string passes through color so that '&' codes
 * become chat colors.
 */
package com.calbetor.furnaceupgrades;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FurnaceUpgradeCommand implements CommandExecutor, TabCompleter {

    private final JavaPlugin plugin;
    private final FurnaceUpgradeManager manager;

    public FurnaceUpgradeCommand(JavaPlugin plugin, FurnaceUpgradeManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Help is checked before the player check, so the console and other non-player senders can
        // still read the cost list. Every other subcommand needs a Player because it targets a
        // block.
        if (args.length > 0 && args[0].equalsIgnoreCase("help")) {
            handleHelp(sender);
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(color(msg("messages.only-player", "Solo jugadores pueden usar este comando.")));
            return true;
        }

        // Each branch returns true, so the server never prints the command's registered usage. Bad
        // input gets sendUsage instead.
        if (args.length == 0) {
            sendUsage(player, label);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive: "UPGRADE" and "upgrade" both reach
        // handleUpgrade.
        String sub = args[0].toLowerCase();
        if (sub.equals("help")) {
            handleHelp(player);
            return true;
        }

        if (sub.equals("info")) {
            handleInfo(player);
            return true;
        }

        if (sub.equals("upgrade")) {
            // "upgrade" with no type argument falls back to the usage lines rather than picking a
            // type.
            if (args.length < 2) {
                sendUsage(player, label);
                return true;
            }
            handleUpgrade(player, args[1]);
            return true;
        }

        sendUsage(player, label);
        return true;
    }

    private void handleInfo(Player player) {
        // Only blocks within 6 blocks are found. A null result means nothing was hit in range, and
        // the state check rejects any block whose state isn't a Furnace.
        Block block = player.getTargetBlockExact(6);
        if (block == null || !(block.getState() instanceof Furnace)) {
            player.sendMessage(color(msg("messages.no-furnace-target", "Mira un horno para usar este comando.")));
            return;
        }

        player.sendMessage(color("&6" + msg("messages.info-header", "--- Estado del horno ---")));
        for (UpgradeType type : UpgradeType.values()) {
            int level = manager.getLevel(block, type);
            int max = manager.getMaxLevel(type);
            // The cost looked up for the current level is the price of reaching the next level. It
            // is shown only when the level is below max.
            UpgradeCost nextCost = manager.getCostForLevel(type, level);
            // Example: speed at level 1 of max 3 prints "speed: 1/3 | Siguiente costo:" followed
            // by the amount and material. At 3/3 the line ends in MAX instead.
            String line = "&e" + type.id() + "&7: &f" + level + "&7/&f" + max;
            if (level < max) {
                line += " &8| &7Siguiente costo: &f" + nextCost.amount() + " " + nextCost.material();
            } else {
                line += " &8| &aMAX";
            }
            player.sendMessage(color(line));
        }
    }

    private void handleUpgrade(Player player, String arg) {
        // fromArg returns null for unrecognized input, and that is reported before any block
        // lookup.
        UpgradeType type = UpgradeType.fromArg(arg);
        if (type == null) {
            player.sendMessage(color(msg("messages.invalid-upgrade", "Tipo invalido. Usa: speed, efficiency o fuel.")));
            return;
        }

        Block block = player.getTargetBlockExact(6);
        if (block == null || !(block.getState() instanceof Furnace)) {
            player.sendMessage(color(msg("messages.no-furnace-target", "Mira un horno para usar este comando.")));
            return;
        }

        int current = manager.getLevel(block, type);
        int max = manager.getMaxLevel(type);
        // The command stops at the cap, so getCostForLevel is only used here to buy a level below
        // max.
        if (current >= max) {
            player.sendMessage(color(msg("messages.max-level", "Esta mejora ya esta al nivel maximo.")));
            return;
        }

        UpgradeCost nextCost = manager.getCostForLevel(type, current);
        Material costMaterial = nextCost.material();
        int costAmount = nextCost.amount();

        // hasItems is checked first so the shortage message can show the required amount and
        // material. takeItems is still checked because it can report failure too.
        if (!manager.hasItems(player, costMaterial, costAmount)) {
            player.sendMessage(color(msg("messages.no-materials", "No tienes los minerales necesarios."))
                    + color(" &7(" + costAmount + " " + costMaterial + ")"));
            return;
        }

        if (!manager.takeItems(player, costMaterial, costAmount)) {
            player.sendMessage(color(msg("messages.no-materials", "No tienes los minerales necesarios.")));
            return;
        }

        // This line is reached only after takeItems reports success, so the level is raised only
        // once the cost has been taken.
        manager.upgrade(block, type);
        // The reported level is current plus one; it is not read back from the manager.
        int newLevel = current + 1;

        // The configured text may contain %type% and %level%, which are replaced before coloring.
        // For example, fuel bought from level 2 reports level 3.
        String upgraded = msg("messages.upgraded", "Mejora aplicada: %type% -> nivel %level%.")
                .replace("%type%", type.id())
                .replace("%level%", String.valueOf(newLevel));
        player.sendMessage(color("&a" + upgraded));
    }

    private void handleHelp(CommandSender sender) {
        sender.sendMessage(color("&6&m-----------------------------"));
        sender.sendMessage(color("&6 FurnaceUpgrades &8- Lista de mejoras"));
        sender.sendMessage(color("&6&m-----------------------------"));

        for (UpgradeType type : UpgradeType.values()) {
            int max = manager.getMaxLevel(type);
            // The switch expression must cover every UpgradeType constant. A new constant stops
            // this from compiling until a label is added.
            String typeLabel = switch (type) {
                case SPEED -> "&cVelocidad &7(cocina mas rapido + extra)";
                case EFFICIENCY -> "&bEficiencia &7(ahorra mineral)";
                case FUEL -> "&eCombustible &7(fuego dura mas + calor)";
            };

            sender.sendMessage(color("&r"));
            sender.sendMessage(color("&7Mejora: " + typeLabel));
            // lvl is the level being bought from and is printed as lvl+1. With max 3 the list
            // shows levels 1, 2 and 3, each with the cost of reaching it.
            for (int lvl = 0; lvl < max; lvl++) {
                UpgradeCost cost = manager.getCostForLevel(type, lvl);
                // An enum name such as IRON_INGOT is shown as "iron ingot".
                String materialName = cost.material().name().toLowerCase().replace('_', ' ');
                sender.sendMessage(color("  &8Nivel &f" + (lvl + 1) + "&8: &f" + cost.amount() + "x &e" + materialName));
            }
        }

        sender.sendMessage(color("&r"));
        sender.sendMessage(color("&7Agachate + clic derecho en un horno para abrir la GUI de mejoras."));
        sender.sendMessage(color("&7Usa &f/fh info &7mirando un horno para ver su estado actual."));
        sender.sendMessage(color("&8Developed by &6Kestrel"));
        sender.sendMessage(color("&6&m-----------------------------"));
    }

    private void sendUsage(Player player, String label) {
        player.sendMessage(color("&7Uso: &f/" + label + " help"));
        player.sendMessage(color("&7Uso: &f/" + label + " info"));
        player.sendMessage(color("&7Uso: &f/" + label + " upgrade <speed|efficiency|fuel>"));
    }

    /**
     * The given default is returned when the path is absent from the plugin config.
     */
    private String msg(String path, String fallback) {
        return plugin.getConfig().getString(path, fallback);
    }

    private String color(String text) {
        // '&' followed by a code character becomes the color code that chat expects. Other text
        // passes through unchanged.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> suggestions = new ArrayList<>();
        // The first argument completes subcommands. The second completes upgrade types only after
        // "upgrade", and any other position gets an empty list.
        if (args.length == 1) {
            addIfMatches(suggestions, args[0], "help");
            addIfMatches(suggestions, args[0], "info");
            addIfMatches(suggestions, args[0], "upgrade");
            return suggestions;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("upgrade")) {
            addIfMatches(suggestions, args[1], "speed");
            addIfMatches(suggestions, args[1], "efficiency");
            addIfMatches(suggestions, args[1], "fuel");
            return suggestions;
        }

        return suggestions;
    }

    private void addIfMatches(List<String> list, String input, String option) {
        // Case-insensitive prefix test: the first input.length() characters of option must equal
        // input. So "" matches every option, "Sp" matches "speed", and input longer than the
        // option matches nothing.
        if (option.regionMatches(true, 0, input, 0, input.length())) {
            list.add(option);
        }
    }
}
