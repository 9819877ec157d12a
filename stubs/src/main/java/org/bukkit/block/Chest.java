// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * The inventory is the block's own, so changes to it need no update().
 */
public class Chest extends BlockState implements InventoryHolder {

    private final Inventory inventory;

    Chest(Block block) {
        super(block);
        inventory = block.inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
