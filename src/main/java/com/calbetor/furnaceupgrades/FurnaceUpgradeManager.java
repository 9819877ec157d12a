/*
 * Keeps per-furnace upgrade levels for speed, efficiency and fuel in a map keyed by block
 * location, and mirrors that map to furnace-upgrades.yml in the plugin data folder. Upgrade costs
 * and effect values are read from the plugin config on every call, so config edits take effect
 * without reloading this data. Each mutating method (upgrade, setData, removeAndGet, remove)
 * updates the map, then refreshes or clears the furnace's custom name, then rewrites the whole
 * data file. The file also converts upgrade data to and from a compact colon-separated string, and
 * counts and removes cost items from player inventories.
 */
package com.calbetor.furnaceupgrades;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class FurnaceUpgradeManager {

    private final JavaPlugin plugin;
    /**
     * Keyed by the string built in key(); only furnaces present here are written by save(), so
     * removing an entry drops it from disk on the next save.
     */
    private final Map<String, FurnaceUpgradeData> upgrades = new HashMap<>();
    private final File dataFile;
    /**
     * Replaced wholesale by both load() and save(); no other method reads it.
     */
    private YamlConfiguration dataConfig;

    public FurnaceUpgradeManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "furnace-upgrades.yml");
    }

    /**
     * Must run before any lookup, since the map starts empty; calling it again discards unsaved
     * in-memory changes.
     */
    public void load() {
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("No se pudo crear carpeta de datos del plugin.");
        }

        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        upgrades.clear();

        ConfigurationSection furnacesSection = dataConfig.getConfigurationSection("furnaces");
        // A missing or empty file yields no "furnaces" section, which leaves the map empty.
        if (furnacesSection == null) {
            return;
        }

        for (String key : furnacesSection.getKeys(false)) {
            ConfigurationSection section = furnacesSection.getConfigurationSection(key);
            upgrades.put(key, FurnaceUpgradeData.fromSection(section));
        }
    }

    public void save() {
        // Built from scratch so the file holds exactly the current map; entries removed from the
        // map disappear from disk.
        dataConfig = new YamlConfiguration();
        ConfigurationSection furnaces = dataConfig.createSection("furnaces");

        for (Map.Entry<String, FurnaceUpgradeData> entry : upgrades.entrySet()) {
            ConfigurationSection section = furnaces.createSection(entry.getKey());
            entry.getValue().writeTo(section);
        }

        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            // A failed write is only logged; the in-memory map stays as it is.
            plugin.getLogger().warning("No se pudo guardar furnace-upgrades.yml: " + e.getMessage());
        }
    }

    /**
     * Returns the live stored object when one exists, so changes to it alter state until the next
     * save; for an untracked block it returns a new default that is not stored, so changes to it
     * are lost.
     */
    public FurnaceUpgradeData getData(Block block) {
        return upgrades.getOrDefault(key(block.getLocation()), new FurnaceUpgradeData());
    }

    public FurnaceUpgradeData getDataCopy(Block block) {
        return getData(block).copy();
    }

    public int getLevel(Block block, UpgradeType type) {
        return getData(block).getLevel(type);
    }

    public void upgrade(Block block, UpgradeType type) {
        String key = key(block.getLocation());
        // Creates and stores the entry on first upgrade, unlike getData, so the increment
        // persists.
        FurnaceUpgradeData data = upgrades.computeIfAbsent(key, ignored -> new FurnaceUpgradeData());
        data.increment(type);
        updateDisplay(block, data);
        save();
    }

    public void setData(Block block, FurnaceUpgradeData data) {
        String key = key(block.getLocation());
        // Data with no levels is treated like null: the entry and the custom name are removed
        // rather than storing an all-zero record.
        if (data == null || !data.hasAnyUpgrade()) {
            upgrades.remove(key);
            clearDisplay(block);
        } else {
            // A copy is stored so the caller's object cannot change tracked state afterwards.
            FurnaceUpgradeData copy = data.copy();
            upgrades.put(key, copy);
            updateDisplay(block, copy);
        }
        save();
    }

    public FurnaceUpgradeData removeAndGet(Block block) {
        FurnaceUpgradeData removed = upgrades.remove(key(block.getLocation()));
        clearDisplay(block);
        save();
        // Null means the block was not tracked; otherwise the caller gets a detached copy.
        return removed == null ? null : removed.copy();
    }

    public void remove(Block block) {
        setData(block, null);
    }

    public int getTotalFurnacesTracked() {
        return upgrades.size();
    }

    /**
     * The maximum is the shorter of the effect list and the cost list, ignoring whichever is
     * empty; for example 5 speed multipliers and 3 cost entries give a max level of 3, and no
     * multipliers with 3 costs also gives 3.
     */
    public int getMaxLevel(UpgradeType type) {
        List<?> effectList = switch (type) {
            case SPEED -> plugin.getConfig().getList("effects.speed.cook-time-multipliers");
            case EFFICIENCY -> plugin.getConfig().getList("effects.efficiency.refund-chances");
            case FUEL -> plugin.getConfig().getList("effects.fuel.burn-time-multipliers");
        };

        int effectLevels = effectList == null ? 0 : effectList.size();
        int costLevels = getLevelCosts(type).size();

        if (effectLevels == 0) {
            return costLevels;
        }
        if (costLevels == 0) {
            return effectLevels;
        }
        return Math.min(effectLevels, costLevels);
    }

    public double getSpeedMultiplier(int level) {
        return getValueForLevel("effects.speed.cook-time-multipliers", level, 1.0D);
    }

    public double getMulticookChance(int level) {
        return getValueForLevel("effects.speed.multicook-chances", level, 0.0D);
    }

    public double getEfficiencyChance(int level) {
        return getValueForLevel("effects.efficiency.refund-chances", level, 0.0D);
    }

    public double getFuelMultiplier(int level) {
        return getValueForLevel("effects.fuel.burn-time-multipliers", level, 1.0D);
    }

    public double getHeatRetentionChance(int level) {
        return getValueForLevel("effects.fuel.heat-retention-chances", level, 0.0D);
    }

    public int getHeatRetentionBonusTicks(int level) {
        return getIntegerValueForLevel("effects.fuel.heat-retention-bonus-ticks", level, 0);
    }

    public boolean shouldShowActionBarStatus() {
        return plugin.getConfig().getBoolean("visual.show-actionbar-status", true);
    }

    /**
     * Placeholders are replaced with the stored levels; the result keeps its & color codes
     * untranslated.
     */
    public String getStatusText(Block block) {
        FurnaceUpgradeData data = getData(block);
        return plugin.getConfig()
                .getString("messages.furnace-status", "&6Vel:&f %speed% &8| &bEfi:&f %efficiency% &8| &eFuel:&f %fuel%")
                .replace("%speed%", String.valueOf(data.getLevel(UpgradeType.SPEED)))
                .replace("%efficiency%", String.valueOf(data.getLevel(UpgradeType.EFFICIENCY)))
                .replace("%fuel%", String.valueOf(data.getLevel(UpgradeType.FUEL)));
    }

    /**
     * The cost to go from currentLevel to the next level sits at index currentLevel, clamped to
     * the list; with 3 costs, level 5 uses index 2 and a negative level uses index 0.
     */
    public UpgradeCost getCostForLevel(UpgradeType type, int currentLevel) {
        List<UpgradeCost> costs = getLevelCosts(type);
        if (costs.isEmpty()) {
            return new UpgradeCost(Material.IRON_INGOT, 1);
        }

        int index = Math.min(Math.max(currentLevel, 0), costs.size() - 1);
        return costs.get(index);
    }

    /**
     * Types are checked in declaration order, so when two upgradable types share a next-cost
     * material, SPEED wins over EFFICIENCY and EFFICIENCY over FUEL; types already at max level
     * are skipped.
     */
    public UpgradeType getUpgradeTypeForHeldItem(Block block, Material heldMaterial) {
        for (UpgradeType type : UpgradeType.values()) {
            int current = getLevel(block, type);
            if (current >= getMaxLevel(type)) {
                continue;
            }

            UpgradeCost nextCost = getCostForLevel(type, current);
            if (nextCost.material() == heldMaterial) {
                return type;
            }
        }
        return null;
    }

    /**
     * Entries are "MATERIAL:amount" strings; entries that fail to parse are skipped rather than
     * failing the whole list.
     */
    private List<UpgradeCost> getLevelCosts(UpgradeType type) {
        String path = "upgrade-costs." + type.id() + ".level-costs";
        List<String> entries = plugin.getConfig().getStringList(path);
        List<UpgradeCost> parsed = new ArrayList<>();

        for (String entry : entries) {
            UpgradeCost cost = parseCostEntry(entry);
            if (cost != null) {
                parsed.add(cost);
            }
        }

        if (!parsed.isEmpty()) {
            return parsed;
        }

        // Compatibilidad con configuraciones antiguas.
        String oldMaterialPath = "upgrade-costs." + type.id() + ".material";
        // The older format is one material plus a list of amounts, with an unknown or missing
        // material falling back to iron ingots.
        String materialName = plugin.getConfig().getString(oldMaterialPath, "IRON_INGOT");
        Material oldMaterial = Material.matchMaterial(materialName);
        if (oldMaterial == null) {
            oldMaterial = Material.IRON_INGOT;
        }

        String oldAmountsPath = "upgrade-costs." + type.id() + ".amounts";
        List<Integer> amounts = plugin.getConfig().getIntegerList(oldAmountsPath);
        // With no amounts the type still gets a single cost of one item.
        if (amounts.isEmpty()) {
            parsed.add(new UpgradeCost(oldMaterial, 1));
            return parsed;
        }

        for (Integer amount : amounts) {
            // Amounts below one become one, e.g. an entry of 0 costs 1 item.
            int safeAmount = amount == null ? 1 : Math.max(1, amount);
            parsed.add(new UpgradeCost(oldMaterial, safeAmount));
        }

        return parsed;
    }

    private UpgradeCost parseCostEntry(String entry) {
        if (entry == null || entry.isBlank()) {
            return null;
        }

        // Exactly one colon is required, so "DIAMOND:3" parses while "DIAMOND" or "A:B:C" are
        // rejected with a warning.
        String[] parts = entry.split(":");
        if (parts.length != 2) {
            plugin.getLogger().warning("Costo invalido en config: " + entry + " (usa MATERIAL:cantidad)");
            return null;
        }

        Material material = Material.matchMaterial(parts[0].trim());
        if (material == null) {
            plugin.getLogger().warning("Material invalido en costo: " + entry);
            return null;
        }

        int amount;
        try {
            amount = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException ex) {
            plugin.getLogger().warning("Cantidad invalida en costo: " + entry);
            return null;
        }

        // Zero or negative amounts are raised to 1.
        return new UpgradeCost(material, Math.max(1, amount));
    }

    /**
     * Sums matching stacks across the whole inventory and returns as soon as the total reaches
     * amount, so 3 stacks of 20 satisfy a cost of 50.
     */
    public boolean hasItems(Player player, Material material, int amount) {
        int count = 0;
        for (ItemStack stack : player.getInventory().getContents()) {
            if (stack == null || stack.getType() != material) {
                continue;
            }

            count += stack.getAmount();
            if (count >= amount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks availability first so a short inventory is never partially drained.
     */
    public boolean takeItems(Player player, Material material, int amount) {
        if (!hasItems(player, material, amount)) {
            return false;
        }

        int toRemove = amount;
        ItemStack[] contents = player.getInventory().getContents();
        // Takes from slots in inventory order until the amount is covered, e.g. cost 50 over
        // stacks 20, 20, 20 empties the first two and leaves 10 in the third.
        for (int i = 0; i < contents.length && toRemove > 0; i++) {
            ItemStack stack = contents[i];
            if (stack == null || stack.getType() != material) {
                continue;
            }

            int removable = Math.min(stack.getAmount(), toRemove);
            stack.setAmount(stack.getAmount() - removable);
            toRemove -= removable;

            if (stack.getAmount() <= 0) {
                contents[i] = null;
            }
        }

        // The edited array is written back with setContents so the removals reach the inventory,
        // then the client is resynced.
        player.getInventory().setContents(contents);
        player.updateInventory();
        return true;
    }

    /**
     * Produces "speed:efficiency:fuel", e.g. "2:0:1"; data with no levels gives an empty string,
     * which deserialize reads back as no upgrades.
     */
    public String serialize(FurnaceUpgradeData data) {
        if (data == null || !data.hasAnyUpgrade()) {
            return "";
        }
        return data.getLevel(UpgradeType.SPEED) + ":"
                + data.getLevel(UpgradeType.EFFICIENCY) + ":"
                + data.getLevel(UpgradeType.FUEL);
    }

    public FurnaceUpgradeData deserialize(String value) {
        FurnaceUpgradeData data = new FurnaceUpgradeData();
        if (value == null || value.isBlank()) {
            return data;
        }

        String[] parts = value.split(":");
        // Any string without exactly three parts yields default data instead of an error.
        if (parts.length != 3) {
            return data;
        }

        try {
            data.setLevel(UpgradeType.SPEED, Math.max(0, Integer.parseInt(parts[0])));
            data.setLevel(UpgradeType.EFFICIENCY, Math.max(0, Integer.parseInt(parts[1])));
            data.setLevel(UpgradeType.FUEL, Math.max(0, Integer.parseInt(parts[2])));
        } catch (NumberFormatException ignored) {
            return new FurnaceUpgradeData();
        }

        return data;
    }

    /**
     * Null for data with no levels, which updateDisplay passes on to remove the furnace's custom
     * name.
     */
    public String getDisplayName(FurnaceUpgradeData data) {
        if (data == null || !data.hasAnyUpgrade()) {
            return null;
        }

        return "§6Horno Mejorado §7[§cV:" + data.getLevel(UpgradeType.SPEED)
                + " §bE:" + data.getLevel(UpgradeType.EFFICIENCY)
                + " §eF:" + data.getLevel(UpgradeType.FUEL) + "§7]";
    }

    public void refreshDisplay(Block block) {
        updateDisplay(block, getData(block));
    }

    private void updateDisplay(Block block, FurnaceUpgradeData data) {
        if (!(block.getState() instanceof Furnace furnace)) {
            return;
        }

        furnace.setCustomName(getDisplayName(data));
        // The block state is written back without physics updates.
        furnace.update(true, false);
    }

    private void clearDisplay(Block block) {
        if (!(block.getState() instanceof Furnace furnace)) {
            return;
        }

        // Skips the state update when there is no name to clear.
        if (furnace.getCustomName() != null) {
            furnace.setCustomName(null);
            furnace.update(true, false);
        }
    }

    /**
     * Level 1 maps to index 0 and levels past the list reuse the last value; with [0.9, 0.8],
     * level 5 gives 0.8, and level 0 or an empty list gives the fallback.
     */
    private double getValueForLevel(String path, int level, double fallback) {
        List<Double> values = plugin.getConfig().getDoubleList(path);
        if (values.isEmpty() || level <= 0) {
            return fallback;
        }

        int index = Math.min(level - 1, values.size() - 1);
        return values.get(index);
    }

    private int getIntegerValueForLevel(String path, int level, int fallback) {
        List<Integer> values = plugin.getConfig().getIntegerList(path);
        if (values.isEmpty() || level <= 0) {
            return fallback;
        }

        int index = Math.min(level - 1, values.size() - 1);
        return values.get(index);
    }

    /**
     * Uses world name and block coordinates, e.g. "world;10;64;-3", so each block position has one
     * entry.
     */
    private String key(Location location) {
        return location.getWorld().getName() + ";"
                + location.getBlockX() + ";"
                + location.getBlockY() + ";"
                + location.getBlockZ();
    }
}
