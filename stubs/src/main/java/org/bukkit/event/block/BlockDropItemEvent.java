// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;

/**
 * A broken block drops its items: the block is already air, and blockState is what it was.
 */
public class BlockDropItemEvent extends BlockEvent {

    /**
     * Not cancellable and has no player, unlike Bukkit's.
     */
    private final BlockState blockState;
    private final List<Item> items;

    public BlockDropItemEvent(Block block, BlockState blockState, List<Item> items) {
        super(block);
        this.blockState = blockState;
        this.items = items;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public List<Item> getItems() {
        return items;
    }
}
