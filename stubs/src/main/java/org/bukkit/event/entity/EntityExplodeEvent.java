// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * An entity explodes, destroying the blocks in blockList().
 */
public class EntityExplodeEvent extends Event {

    /**
     * No entity, yield or cancel here, unlike Bukkit's.
     */
    private final List<Block> blocks;

    public EntityExplodeEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
