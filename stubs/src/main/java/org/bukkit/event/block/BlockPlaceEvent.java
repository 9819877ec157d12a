// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * A block is placed from the item in hand; the block already has its new type.
 */
public class BlockPlaceEvent extends BlockEvent {

    /**
     * No player or cancel here, unlike Bukkit's.
     */
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block placed, ItemStack itemInHand) {
        super(placed);
        this.itemInHand = itemInHand;
    }

    public Block getBlockPlaced() {
        return getBlock();
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
