// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Name, burn time and the snapshot inventory's slots are a copy that update() writes back;
 * getInventory() is the block's own, live.
 */
public class Furnace extends BlockState implements InventoryHolder {

    private final FurnaceInventory inventory;
    private final FurnaceInventory snapshotInventory = new FurnaceInventory();
    private String customName;
    private short burnTime;

    Furnace(Block block) {
        super(block);
        inventory = (FurnaceInventory) block.inventory;
        copySlots(inventory, snapshotInventory);
        customName = block.customName;
        burnTime = block.burnTime;
    }

    @Override
    public FurnaceInventory getInventory() {
        return inventory;
    }

    public FurnaceInventory getSnapshotInventory() {
        return snapshotInventory;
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
        copySlots(snapshotInventory, (FurnaceInventory) getBlock().inventory);
        return true;
    }

    private static void copySlots(FurnaceInventory from, FurnaceInventory to) {
        for (int slot = 0; slot < from.getSize(); slot++) {
            ItemStack item = from.getItem(slot);
            to.setItem(slot, item == null ? null : item.clone());
        }
    }
}
