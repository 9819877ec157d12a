// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

/**
 * A furnace starts smelting an item that takes totalCookTime ticks.
 */
public class FurnaceStartSmeltEvent extends BlockEvent {

    /**
     * No source item or recipe here, unlike Bukkit's.
     */
    private int totalCookTime;

    public FurnaceStartSmeltEvent(Block furnace, int totalCookTime) {
        super(furnace);
        this.totalCookTime = totalCookTime;
    }

    public int getTotalCookTime() {
        return totalCookTime;
    }

    public void setTotalCookTime(int totalCookTime) {
        this.totalCookTime = totalCookTime;
    }
}
