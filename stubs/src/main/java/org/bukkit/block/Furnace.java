// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Name and burn time are a snapshot that update() writes back; the inventory is the block's own.
 */
public class Furnace extends BlockState implements InventoryHolder {

    private final FurnaceInventory inventory;
    private String customName;
    private short burnTime;

    Furnace(Block block) {
        super(block);
        inventory = (FurnaceInventory) block.inventory;
        customName = block.customName;
        burnTime = block.burnTime;
    }

    @Override
    public FurnaceInventory getInventory() {
        return inventory;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public short getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(short ticks) {
        burnTime = ticks;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!super.update(force, applyPhysics)) {
            return false;
        }
        getBlock().customName = customName;
        getBlock().burnTime = burnTime;
        return true;
    }
}
