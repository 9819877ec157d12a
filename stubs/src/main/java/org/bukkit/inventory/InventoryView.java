// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * What a player has open: the top inventory above the player's own.
 */
public class InventoryView {

    private final HumanEntity player;
    /**
     * No bottom inventory here, unlike Bukkit's.
     */
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }
}
