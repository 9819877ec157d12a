// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

/**
 * An online player standing at a location. Chat and action-bar messages are recorded in the order
 * received. With no other inventory open, the open view shows the player's crafting grid.
 */
public class Player implements HumanEntity, CommandSender, InventoryHolder {

    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private final Inventory inventory = new Inventory(36);
    private final InventoryView craftingView = new InventoryView(this, new Inventory(5));
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    private InventoryView openView = craftingView;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    private Block targetBlock;

    public Player(Location location) {
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getActionBar() {
        return actionBar;
    }

    public boolean hasPermission(String permission) {
        // Only added permissions count here, while Bukkit also grants declared defaults, and all
        // permissions to operators.
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * The block this player looks at, or null for none.
     */
    public void setTargetBlock(Block block) {
        targetBlock = block;
    }

    /**
     * The looked-at block when its centre is within maxDistance of the player, else null.
     */
    public Block getTargetBlockExact(int maxDistance) {
        if (targetBlock == null || targetBlock.getLocation().add(0.5, 0.5, 0.5).distance(location) > maxDistance) {
            return null;
        }
        return targetBlock;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Resends the inventory to the client, which this stand-in has not got.
     */
    public void updateInventory() {
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    /**
     * Closes what is open first, as a server does.
     */
    public InventoryView openInventory(Inventory top) {
        // No InventoryOpenEvent is fired here, so opening never fails; Bukkit fires one and gives
        // null when it is cancelled.
        closeInventory();
        openView = new InventoryView(this, top);
        return openView;
    }

    /**
     * Fires InventoryCloseEvent for the open inventory, if any besides the crafting grid.
     */
    public void closeInventory() {
        InventoryView closed = openView;
        if (closed != craftingView) {
            openView = craftingView;
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            (type == ChatMessageType.ACTION_BAR ? actionBar : messages).add(BaseComponent.toLegacyText(components));
        }
    }
}
