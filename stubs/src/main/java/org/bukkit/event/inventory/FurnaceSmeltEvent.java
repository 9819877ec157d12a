// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A furnace finishes smelting source into result; the server then takes the source and adds the result.
 */
public class FurnaceSmeltEvent extends BlockEvent {

    private final ItemStack source;
    /**
     * Fixed here, while Bukkit has setResult and cancel.
     */
    private final ItemStack result;

    public FurnaceSmeltEvent(Block furnace, ItemStack source, ItemStack result) {
        super(furnace);
        this.source = source;
        this.result = result;
    }

    public ItemStack getSource() {
        return source;
    }

    public ItemStack getResult() {
        return result;
    }
}
