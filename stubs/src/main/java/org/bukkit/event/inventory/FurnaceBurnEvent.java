// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

/**
 * A furnace starts burning a fuel item for burnTime ticks.
 */
public class FurnaceBurnEvent extends BlockEvent {

    /**
     * No fuel item or cancel here, unlike Bukkit's.
     */
    private int burnTime;

    public FurnaceBurnEvent(Block furnace, int burnTime) {
        super(furnace);
        this.burnTime = burnTime;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(int burnTime) {
        this.burnTime = burnTime;
    }
}
