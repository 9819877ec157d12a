// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * A snapshot of a block, taken by Block.getState().
 */
public class BlockState {

    private final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return type;
    }

    /**
     * Without force nothing is written once the block has become another type; with force the
     * block is set back to the snapshot's type first. Physics is not simulated.
     */
    public boolean update(boolean force, boolean applyPhysics) {
        // applyPhysics is ignored here, while Bukkit runs block physics when it is true.
        if (block.getType() != type) {
            if (!force) {
                return false;
            }
            block.setType(type);
        }
        return true;
    }
}
