// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/**
 * A block explodes, destroying the blocks in blockList().
 */
public class BlockExplodeEvent extends BlockEvent {

    /**
     * No cancel or yield here, unlike Bukkit's.
     */
    private final List<Block> blocks;

    public BlockExplodeEvent(Block block, List<Block> blocks) {
        super(block);
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
