// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Blocks are made as air the first time their coordinates are asked for, and stay the same object.
 */
public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Item> droppedItems = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        // A real server hands out a new, equal Block on each call.
        return blocks.computeIfAbsent(List.of(x, y, z), ignored -> new Block(this, x, y, z));
    }

    /**
     * The item is kept in getDroppedItems(); where it lies is not kept.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(item);
        droppedItems.add(dropped);
        return dropped;
    }

    public List<Item> getDroppedItems() {
        return droppedItems;
    }
}
