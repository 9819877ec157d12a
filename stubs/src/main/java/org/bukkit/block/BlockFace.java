// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.block;

/**
 * The four horizontal faces; north is towards negative z, east towards positive x.
 */
public enum BlockFace {
    /**
     * Only four faces here; Bukkit's BlockFace also has UP, DOWN, SELF and the diagonals.
     */
    NORTH(0, -1),
    SOUTH(0, 1),
    EAST(1, 0),
    WEST(-1, 0);

    private final int modX;
    private final int modZ;

    BlockFace(int modX, int modZ) {
        this.modX = modX;
        this.modZ = modZ;
    }

    public int getModX() {
        return modX;
    }

    public int getModZ() {
        return modZ;
    }
}
