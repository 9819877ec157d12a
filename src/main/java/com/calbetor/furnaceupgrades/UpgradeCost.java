/*
 * Immutable pairing of an item material with how many are charged for one upgrade level.
 */
package com.calbetor.furnaceupgrades;

import org.bukkit.Material;

public record UpgradeCost(Material material, int amount) {
}
