// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * A player breaks a block that is still in place.
 */
public class BlockBreakEvent extends BlockEvent {

    /**
     * Not cancellable here, unlike Bukkit's.
     */
    private final Player player;

    public BlockBreakEvent(Block block, Player player) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
