/*
 * Fires furnace events by hand at furnaces whose levels come from EFFECTS_DATA, then reads back
 * the cook time, burn time and slot contents the plugin leaves. Every chance in EFFECTS_CONFIG is
 * 1, so each effect fires on every event. The helpers cookTime, smelt and burnTimeAfterSmelt each
 * fire one event and return or expose the result.
 */
package com.calbetor.furnaceupgrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class FurnaceEffectsTest extends StandInServerTest {

    @Test
    void speedShortensTheCookTimeDownToTwentyTicks() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);

        // Speed 1 at x 0 has multiplier 0.5, so 200 ticks become 100.
        assertEquals(100, cookTime(furnace));
        // Speed 2 at x 30 multiplies by 0.05, giving 10, which is raised to the 20-tick floor.
        assertEquals(20, cookTime(furnaceAt(30, 0)));
        // The efficiency furnace has no speed level, so the event's 200 stays.
        assertEquals(200, cookTime(furnaceAt(10, 0)));
    }

    @Test
    void fuelLengthensTheBurnTimeToAtLeastOneTick() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);

        FurnaceBurnEvent burn = new FurnaceBurnEvent(furnaceAt(20, 0), 1600);
        call(burn);
        // Fuel 1 multiplies by 1.5, so 1600 becomes 2400.
        assertEquals(2400, burn.getBurnTime());
        FurnaceBurnEvent zero = new FurnaceBurnEvent(furnaceAt(30, 0), 1600);
        call(zero);
        // Fuel 2's multiplier is 0.0, which would give 0, but at least 1 tick is kept.
        assertEquals(1, zero.getBurnTime());
    }

    @Test
    void multicookTakesOneMoreInputForOneMoreResultWhileTheOutputHasRoom() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);
        FurnaceInventory inventory = ((Furnace) furnace.getState()).getInventory();
        inventory.setSmelting(new ItemStack(Material.RAW_IRON, 5));
        inventory.setResult(new ItemStack(Material.IRON_INGOT, 3));

        // With multicook chance 1, one extra raw iron is taken (5 to 4) and one extra ingot is
        // added (3 to 4).
        smelt(furnace);
        assertEquals(4, inventory.getSmelting().getAmount());
        assertEquals(4, inventory.getResult().getAmount());

        // A full stack of 64 leaves no room, and a gold-ingot result can't take iron, so the input
        // stays at 4 through both smelts.
        inventory.setResult(new ItemStack(Material.IRON_INGOT, 64));
        smelt(furnace);
        inventory.setResult(new ItemStack(Material.GOLD_INGOT, 1));
        smelt(furnace);
        assertEquals(4, inventory.getSmelting().getAmount());
        assertEquals(1, inventory.getResult().getAmount());
    }

    @Test
    void refundGoesToAnAdjacentChestElseTheSmeltingSlotElseOnTheFurnace() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);
        // Efficiency 1 at x 10 refunds on every smelt, and the chest at z -1 touches this furnace.
        Block efficient = furnaceAt(10, 0);
        Block chest = world.getBlockAt(10, 64, -1);
        chest.setType(Material.CHEST);
        FurnaceInventory inventory = ((Furnace) efficient.getState()).getInventory();

        smelt(efficient);
        assertEquals(Material.RAW_IRON, ((Chest) chest.getState()).getInventory().getItem(0).getType());
        assertNull(inventory.getSmelting());

        // With the chest gone, both refunds go into the empty smelting slot and stack to 2.
        chest.setType(Material.AIR);
        smelt(efficient);
        smelt(efficient);
        assertEquals(2, inventory.getSmelting().getAmount());

        // Coal in the smelting slot can't take raw iron, so the refund is dropped in the world
        // instead.
        inventory.setSmelting(new ItemStack(Material.COAL));
        smelt(efficient);
        assertEquals(Material.RAW_IRON, world.getDroppedItems().get(0).getItemStack().getType());
    }

    @Test
    void heatRetentionAddsBurnTimeUpToTheShortLimitWhileSomethingSmelts() throws Exception {
        start(EFFECTS_CONFIG, EFFECTS_DATA);
        Block fueled = furnaceAt(20, 0);
        ((Furnace) fueled.getState()).getInventory().setSmelting(new ItemStack(Material.RAW_IRON));

        // 100 + 40 bonus gives 140, while 32760 + 40 = 32800 would pass the short range, so it is
        // held at 32767.
        assertEquals(140, burnTimeAfterSmelt(fueled, 100));
        assertEquals(Short.MAX_VALUE, burnTimeAfterSmelt(fueled, 32760));
        ((Furnace) fueled.getState()).getInventory().setSmelting(null);
        // With nothing smelting, no bonus is added.
        assertEquals(100, burnTimeAfterSmelt(fueled, 100));
    }

    private int cookTime(Block block) {
        FurnaceStartSmeltEvent event = new FurnaceStartSmeltEvent(block, 200);
        call(event);
        return event.getTotalCookTime();
    }

    /**
     * Raw iron smelts into an iron ingot; the plugin's work waits for the tick that follows.
     */
    private void smelt(Block block) {
        call(new FurnaceSmeltEvent(block, new ItemStack(Material.RAW_IRON), new ItemStack(Material.IRON_INGOT)));
        // Without this tick, the assertions would see the slots before the plugin's scheduled
        // change.
        server.getScheduler().tick();
    }

    private int burnTimeAfterSmelt(Block block, int burnTime) {
        Furnace state = (Furnace) block.getState();
        // update writes the snapshot's burn time onto the block, so the smelt sees it.
        state.setBurnTime((short) burnTime);
        state.update(true, false);
        smelt(block);
        return ((Furnace) block.getState()).getBurnTime();
    }
}
