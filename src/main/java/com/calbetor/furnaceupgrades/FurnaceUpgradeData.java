/*
 * Holds the three upgrade levels of one furnace and moves them to and from a configuration
 * section. fromSection reads the speed, efficiency and fuel keys, and writeTo stores all three
 * back under the same keys. copy returns a separate object with the same three levels.
 */
package com.calbetor.furnaceupgrades;

import org.bukkit.configuration.ConfigurationSection;

public class FurnaceUpgradeData {

    private int speedLevel;
    private int efficiencyLevel;
    private int fuelLevel;

    public int getLevel(UpgradeType type) {
        return switch (type) {
            case SPEED -> speedLevel;
            case EFFICIENCY -> efficiencyLevel;
            case FUEL -> fuelLevel;
        };
    }

    public void setLevel(UpgradeType type, int value) {
        switch (type) {
            case SPEED -> speedLevel = value;
            case EFFICIENCY -> efficiencyLevel = value;
            case FUEL -> fuelLevel = value;
        }
    }

    /**
     * No upper bound is checked here; the new level is simply the old one plus 1.
     */
    public void increment(UpgradeType type) {
        setLevel(type, getLevel(type) + 1);
    }

    /**
     * Returns false only when all three levels are 0 or below.
     */
    public boolean hasAnyUpgrade() {
        return speedLevel > 0 || efficiencyLevel > 0 || fuelLevel > 0;
    }

    public FurnaceUpgradeData copy() {
        FurnaceUpgradeData copy = new FurnaceUpgradeData();
        copy.speedLevel = speedLevel;
        copy.efficiencyLevel = efficiencyLevel;
        copy.fuelLevel = fuelLevel;
        return copy;
    }

    public static FurnaceUpgradeData fromSection(ConfigurationSection section) {
        FurnaceUpgradeData data = new FurnaceUpgradeData();
        // A null section yields all three levels at 0.
        if (section == null) {
            return data;
        }
        // A missing key reads as 0, and Math.max turns a stored negative such as -2 into 0.
        data.speedLevel = Math.max(0, section.getInt("speed", 0));
        data.efficiencyLevel = Math.max(0, section.getInt("efficiency", 0));
        data.fuelLevel = Math.max(0, section.getInt("fuel", 0));
        return data;
    }

    public void writeTo(ConfigurationSection section) {
        // All three keys are written, including zeros, so a later fromSection on this section
        // reads back the same non-negative values.
        section.set("speed", speedLevel);
        section.set("efficiency", efficiencyLevel);
        section.set("fuel", fuelLevel);
    }
}
