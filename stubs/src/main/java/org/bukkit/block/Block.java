// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;

/**
 * One block of a world. A furnace or chest keeps its contents here, live; a furnace also keeps its
 * custom name and burn time, which its state snapshot writes back on update with the slots.
 */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    Inventory inventory;
    String customName;
    short burnTime;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    /**
     * Replaces the block: a new furnace or chest starts empty and unnamed.
     */
    public void setType(Material type) {
        this.type = type;
        inventory = switch (type) {
            case FURNACE -> new FurnaceInventory();
            case CHEST -> new Inventory(27);
            default -> null;
        };
        customName = null;
        burnTime = 0;
    }

    public Block getRelative(BlockFace face) {
        // The face's y offset is ignored, unlike Bukkit, which also applies getModY.
        return world.getBlockAt(x + face.getModX(), y, z + face.getModZ());
    }

    public BlockState getState() {
        return switch (type) {
            case FURNACE -> new Furnace(this);
            case CHEST -> new Chest(this);
            default -> new BlockState(this);
        };
    }
}
