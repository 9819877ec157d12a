/*
 * Fires block, interact and inventory events at the plugin and checks what players see and what
 * the data file keeps. A main-hand right click on an upgraded furnace shows its levels on the
 * action bar and renames it. Sneaking turns that click into a 27-slot menu whose buttons pay for
 * levels as the command does. A survival break moves the levels onto the dropped furnace item, and
 * placing it restores them, while creative breaks and explosions only remove the entry.
 * savedFurnaces reads the file itself, so each check shows what is on disk.
 */
package com.calbetor.furnaceupgrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class FurnaceUpgradeListenerTest extends StandInServerTest {

    /**
     * The name a furnace gets at speed 1, efficiency 0 and fuel 0, colour codes included.
     */
    private static final String SPEED_ONE_NAME = "\u00A76Horno Mejorado \u00A77[\u00A7cV:1 \u00A7bE:0 \u00A7eF:0\u00A77]";

    @Test
    void rightClickShowsTheStatusAndRefreshesTheNameOnlyForTheMainHandOnAFurnace() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);

        // Speed 1 at 0,64,0 from EFFECTS_DATA goes to the action bar and becomes the custom name.
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, furnace, EquipmentSlot.HAND));
        assertEquals(List.of("Vel: 1 | Efi: 0 | Fuel: 0"), plain(player.getActionBar()));
        assertEquals(SPEED_ONE_NAME, customName(furnace));

        // The off hand, a left click and a non-furnace block each add nothing, so the bar keeps
        // its one line.
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, furnace, EquipmentSlot.OFF_HAND));
        call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, furnace, EquipmentSlot.HAND));
        // Only 0,64,0 is made a furnace by start, so 5,64,5 is air.
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(5, 64, 5), EquipmentSlot.HAND));
        assertEquals(1, player.getActionBar().size());
    }

    @Test
    void theStatusBarCanBeTurnedOff() throws Exception {
        // Turning the action bar off silences it, but the name is still refreshed.
        start(EFFECTS_CONFIG + "visual:\n  show-actionbar-status: false\n", EFFECTS_DATA);

        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, furnace, EquipmentSlot.HAND));
        assertTrue(player.getActionBar().isEmpty());
        assertEquals(SPEED_ONE_NAME, customName(furnace));
    }

    @Test
    void sneakingRightClickOpensTheMenuInsteadOfTheFurnace() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);
        player.setSneaking(true);

        PlayerInteractEvent click = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, furnace, EquipmentSlot.HAND);
        call(click);
        // Cancelling keeps the furnace's own inventory from opening instead of the menu.
        assertTrue(click.isCancelled());
        Inventory menu = player.getOpenInventory().getTopInventory();
        assertEquals(27, menu.getSize());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu.getItem(0).getType());
        assertEquals(Material.SUGAR, menu.getItem(11).getType());
        // Speed has two levels in EFFECTS_CONFIG, so level 1 shows 1/2 and the level-2 cost, here
        // in title case.
        assertEquals(List.of("Nivel actual: 1/2", "Siguiente costo: 2x Gold Ingot", "Clic para mejorar"),
                plain(menu.getItem(11).getItemMeta().getLore()));
        assertEquals(Material.EMERALD, menu.getItem(13).getType());
        assertEquals(Material.BLAZE_POWDER, menu.getItem(15).getType());
        assertEquals(Material.BARRIER, menu.getItem(22).getType());
    }

    @Test
    void menuButtonsUpgradeOrRefuseAndTheCloseButtonEndsTheSession() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);
        // Three gold ingots pay the 2 for speed level 2 and leave 1.
        player.getInventory().setItem(0, new ItemStack(Material.GOLD_INGOT, 3));
        player.setSneaking(true);
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, furnace, EquipmentSlot.HAND));
        InventoryView view = player.getOpenInventory();
        player.getMessages().clear();

        // Menu clicks are cancelled so nothing can be taken out of the menu.
        assertTrue(click(view, 11).isCancelled());
        assertEquals(List.of("Mejora aplicada: speed -> nivel 2."), plain(player.getMessages()));
        assertEquals(1, player.getInventory().getItem(0).getAmount());
        // A second action-bar line shows the new level, and the button's lore is redrawn in place
        // as maxed.
        assertEquals("Vel: 2 | Efi: 0 | Fuel: 0", plain(player.getActionBar()).get(1));
        assertEquals(List.of("Nivel actual: 2/2", "Nivel maximo alcanzado"), plain(view.getTopInventory().getItem(11).getItemMeta().getLore()));

        // Speed is now maxed, and efficiency needs the fallback iron ingot the player lacks;
        // subList skips the earlier upgrade message.
        click(view, 11);
        click(view, 13);
        assertEquals(List.of("Esta mejora ya esta al nivel maximo.", "No tienes los minerales necesarios. (1x Iron Ingot)"),
                plain(player.getMessages()).subList(1, 3));
        assertEquals("Nivel actual: 0/1", plain(view.getTopInventory().getItem(13).getItemMeta().getLore()).get(0));

        // The close button changes the open view, and a later click on the old view is no longer
        // cancelled.
        click(view, 22);
        assertNotSame(view, player.getOpenInventory());
        assertFalse(click(view, 11).isCancelled());
    }

    @Test
    void aSurvivalBreakCarriesTheLevelsOnTheItemAndPlacingItRestoresThem() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);
        // The snapshot is taken before the block is cleared, and the drop event carries it as what
        // stood there.
        BlockState broken = furnace.getState();
        furnace.setType(Material.AIR);
        ItemStack drop = new ItemStack(Material.FURNACE);

        // The coal is passed over, the furnace item gets the name and lore, and the entry for
        // 0,64,0 is removed.
        call(new BlockDropItemEvent(furnace, broken, List.of(new Item(new ItemStack(Material.COAL)), new Item(drop))));
        ItemMeta meta = drop.getItemMeta();
        assertEquals(SPEED_ONE_NAME, meta.getDisplayName());
        assertEquals(List.of("Velocidad: 1", "Eficiencia: 0", "Combustible: 0"), plain(meta.getLore()));
        assertFalse(savedFurnaces().contains("world;0;64;0"));

        // Placing the named item at x 40 restores the name and saves a new entry there.
        Block placed = furnaceAt(40, 0);
        call(new BlockPlaceEvent(placed, drop));
        assertEquals(SPEED_ONE_NAME, customName(placed));
        assertTrue(savedFurnaces().contains("world;40;64;0"));

        Block plainPlaced = furnaceAt(50, 0);
        // A plain furnace item gives no name and no entry.
        call(new BlockPlaceEvent(plainPlaced, new ItemStack(Material.FURNACE)));
        assertNull(customName(plainPlaced));
        assertFalse(savedFurnaces().contains("world;50;64;0"));
    }

    @Test
    void creativeBreaksAndExplosionsClearTheEntries() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);

        // A survival break alone keeps the entry, since the levels travel through the drop event;
        // placing a plain furnace adds nothing.
        call(new BlockBreakEvent(furnace, player));
        call(new BlockPlaceEvent(furnaceAt(40, 0), new ItemStack(Material.FURNACE)));
        assertTrue(savedFurnaces().contains("world;0;64;0"));
        player.setGameMode(GameMode.CREATIVE);
        call(new BlockBreakEvent(furnace, player));
        // The explosion's air block at x 9 is skipped; the furnaces at x 10 and, below, x 20 lose
        // their entries, and with 0 gone in creative only x 30 remains.
        call(new BlockExplodeEvent(world.getBlockAt(9, 64, 0), List.of(world.getBlockAt(9, 64, 0), furnaceAt(10, 0))));
        call(new EntityExplodeEvent(List.of(furnaceAt(20, 0))));
        assertEquals(Set.of("world;30;64;0"), savedFurnaces());
    }

    /**
     * Returns the event so callers can check whether it was cancelled.
     */
    private InventoryClickEvent click(InventoryView view, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
        call(event);
        return event;
    }
}
