/*
 * Connects per-block furnace upgrade levels (speed, efficiency, fuel), held by
 * FurnaceUpgradeManager, to gameplay on a Bukkit server. A sneaking right-click opens a 27-slot
 * menu. The menu is tracked per player UUID so that clicks can be traced back to the furnace's
 * location, and each click buys one level through the manager and redraws the menu. Smelting
 * events scale cook and burn times and roll chances for extra output, an input refund and extra
 * burn ticks; these inventory changes run later in scheduler tasks. Block drop and place events
 * carry the levels on the furnace item as a persistent data string, while explosions and creative
 * breaks discard them.
 */
package com.calbetor.furnaceupgrades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class FurnaceUpgradeListener implements Listener {

    /**
     * Key name under the plugin's namespace; the serialized upgrade string is stored under it in
     * an item's persistent data container.
     */
    private static final String META_KEY = "stored_upgrades";
        private static final String MENU_TITLE = "&8Mejoras del Horno";
        /**
         * Slot indexes in the three-row (27-slot) menu: 11, 13 and 15 sit in the middle row and 22
         * in the bottom row's centre; onMenuClick maps raw slots back through these same
         * constants.
         */
        private static final int SLOT_SPEED = 11;
        private static final int SLOT_EFFICIENCY = 13;
        private static final int SLOT_FUEL = 15;
        private static final int SLOT_CLOSE = 22;

    private final JavaPlugin plugin;
    private final FurnaceUpgradeManager manager;
    private final NamespacedKey storedUpgradesKey;
        /**
         * Open upgrade menus per player. openUpgradeMenu adds an entry and onMenuClose removes it
         * when the matching menu closes. onMenuClick uses it to tell the menu apart from any other
         * inventory.
         */
        private final Map<UUID, UpgradeMenuSession> menuSessions = new HashMap<>();

    public FurnaceUpgradeListener(JavaPlugin plugin, FurnaceUpgradeManager manager) {
        this.plugin = plugin;
        this.manager = manager;
        this.storedUpgradesKey = new NamespacedKey(plugin, META_KEY);
    }

            /**
             * Handles only main-hand right clicks on a furnace block, so a single click is
             * processed once rather than once per hand. Status is shown on every such click. A
             * plain click only refreshes the display and lets the normal furnace screen open. A
             * sneaking click opens the upgrade menu and cancels the event so the normal furnace
             * screen does not open as well.
             */
            @EventHandler
            public void onRightClickFurnace(PlayerInteractEvent event) {
                if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
                    return;
                }

                if (event.getHand() != EquipmentSlot.HAND) {
                    return;
                }

                Block block = event.getClickedBlock();
                if (block == null || !(block.getState() instanceof Furnace)) {
                    return;
                }

                Player player = event.getPlayer();

                showStatus(player, block);

                if (!player.isSneaking()) {
                    manager.refreshDisplay(block);
                    return;
                }

                openUpgradeMenu(player, block);
                event.setCancelled(true);
            }

            /**
             * Once the player's top inventory is this session's menu, every click in the view is
             * cancelled, including clicks in the player's own inventory. This keeps items from
             * being taken from or shift-moved into the menu. Only raw slots 11, 13 and 15 lead to
             * a purchase.
             */
            @EventHandler
            public void onMenuClick(InventoryClickEvent event) {
                if (!(event.getWhoClicked() instanceof Player player)) {
                    return;
                }

                UpgradeMenuSession session = menuSessions.get(player.getUniqueId());
                if (session == null) {
                    return;
                }

                // Comparing with the view's top inventory means a session whose menu is no longer
                // on screen does not swallow clicks in other inventories.
                if (!session.inventory.equals(event.getView().getTopInventory())) {
                    return;
                }

                event.setCancelled(true);

                int slot = event.getRawSlot();
                if (slot == SLOT_CLOSE) {
                    player.closeInventory();
                    return;
                }

                UpgradeType type = switch (slot) {
                    case SLOT_SPEED -> UpgradeType.SPEED;
                    case SLOT_EFFICIENCY -> UpgradeType.EFFICIENCY;
                    case SLOT_FUEL -> UpgradeType.FUEL;
                    default -> null;
                };

                if (type == null) {
                    return;
                }

                // The furnace is looked up again from the stored world name and coordinates. If
                // the world is not loaded or the block is no longer a furnace, the menu closes
                // instead of upgrading.
                Block block = session.getBlock();
                if (block == null || !(block.getState() instanceof Furnace)) {
                    player.closeInventory();
                    return;
                }

                attemptUpgradeFromMenu(player, block, type);
                // The menu is redrawn only if the player is still looking at it after the purchase
                // attempt, so the new level and the next cost appear at once.
                if (player.getOpenInventory().getTopInventory().equals(session.inventory)) {
                    renderUpgradeMenu(session.inventory, block);
                }
            }

                    /**
                     * The session is removed only when the inventory being closed is this
                     * session's menu; closing some other inventory leaves the session in place.
                     */
                    @EventHandler
                    public void onMenuClose(InventoryCloseEvent event) {
                        if (!(event.getPlayer() instanceof Player player)) {
                            return;
                        }

                        UpgradeMenuSession session = menuSessions.get(player.getUniqueId());
                        if (session != null && session.inventory.equals(event.getInventory())) {
                            menuSessions.remove(player.getUniqueId());
                        }
                    }

            /**
             * Scales the cook time of each new item by the speed multiplier, with a floor of 20
             * ticks. For example, 200 ticks × 0.75 rounds to 150; a result below 20 is raised to
             * 20.
             */
            @EventHandler
            public void onFurnaceStartSmelt(FurnaceStartSmeltEvent event) {
                int speedLevel = manager.getLevel(event.getBlock(), UpgradeType.SPEED);
                if (speedLevel <= 0) {
                    return;
                }

                double multiplier = manager.getSpeedMultiplier(speedLevel);
                int currentTime = event.getTotalCookTime();
                int newTime = Math.max(20, (int) Math.round(currentTime * multiplier));
                event.setTotalCookTime(newTime);
            }

            /**
             * Scales the burn time of each fuel item as it is consumed. For example, 1600 ticks ×
             * 1.5 gives 2400. The minimum of 1 keeps a rounded-down result from reaching zero.
             */
            @EventHandler
            public void onFurnaceBurn(FurnaceBurnEvent event) {
                int fuelLevel = manager.getLevel(event.getBlock(), UpgradeType.FUEL);
                if (fuelLevel <= 0) {
                    return;
                }

                double multiplier = manager.getFuelMultiplier(fuelLevel);
                int newBurnTime = Math.max(1, (int) Math.round(event.getBurnTime() * multiplier));
                event.setBurnTime(newBurnTime);
            }

            /**
             * The three bonuses are rolled independently, so one smelt can trigger any combination
             * of them. Every inventory change is handed to the scheduler with runTask, which runs
             * it on a later server tick, after this event has been handled.
             */
            @EventHandler
            public void onFurnaceSmelt(FurnaceSmeltEvent event) {
                Block furnaceBlock = event.getBlock();
                // The efficiency level is read before the state check.
                int efficiencyLevel = manager.getLevel(furnaceBlock, UpgradeType.EFFICIENCY);
                if (!(furnaceBlock.getState() instanceof Furnace)) {
                    return;
                }

                int speedLevel = manager.getLevel(furnaceBlock, UpgradeType.SPEED);
                int fuelLevel = manager.getLevel(furnaceBlock, UpgradeType.FUEL);

                if (speedLevel > 0) {
                    double multicookChance = manager.getMulticookChance(speedLevel);
                    // nextDouble returns a value in [0, 1), so a chance of 0.25 succeeds about a
                    // quarter of the time and a chance of 1 or more always succeeds.
                    if (ThreadLocalRandom.current().nextDouble() <= multicookChance) {
                        // The extra output is a one-item copy of this smelt's result. The source
                        // material is captured now so that the task can check the input slot still
                        // holds the same kind of item.
                        ItemStack extraResult = event.getResult().clone();
                        extraResult.setAmount(1);
                        plugin.getServer().getScheduler().runTask(plugin, () -> tryMulticook(furnaceBlock, event.getSource().getType(), extraResult));
                    }
                }

            if (efficiencyLevel > 0) {
                double chance = manager.getEfficiencyChance(efficiencyLevel);

                if (ThreadLocalRandom.current().nextDouble() <= chance) {
                    // One item of the smelted input is copied for the refund; returnRefundedItem
                    // decides where it ends up.
                    ItemStack refunded = event.getSource().clone();
                    refunded.setAmount(1);

                    plugin.getServer().getScheduler().runTask(plugin, () -> returnRefundedItem(furnaceBlock, refunded));
                }
            }

                        if (fuelLevel > 0) {
                            double retentionChance = manager.getHeatRetentionChance(fuelLevel);
                            int bonusTicks = manager.getHeatRetentionBonusTicks(fuelLevel);
                            // A level whose bonus is zero ticks skips the random roll entirely.
                            if (bonusTicks > 0 && ThreadLocalRandom.current().nextDouble() <= retentionChance) {
                                        plugin.getServer().getScheduler().runTask(plugin, () -> applyHeatRetention(furnaceBlock, bonusTicks));
                            }
                        }
            }

                /**
                 * Only creative-mode breaks clear the data here. In other modes the data stays
                 * until onBlockDrop has copied it onto the dropped item.
                 */
                @EventHandler
                public void onBlockBreak(BlockBreakEvent event) {
                    if (!(event.getBlock().getState() instanceof Furnace furnace)) {
                        return;
                    }

                    if (event.getPlayer().getGameMode() == GameMode.CREATIVE) {
                        manager.remove(furnace.getBlock());
                    }
                }

            /**
             * Works on a copy of the block's data. If the furnace has no upgrades, the stored
             * entry is simply removed. Otherwise the upgrades go onto the first dropped stack
             * whose material matches the broken block's type, and only that stack; the block's
             * entry is then removed.
             */
            @EventHandler
            public void onBlockDrop(BlockDropItemEvent event) {
                if (!(event.getBlockState() instanceof Furnace)) {
                    return;
                }

                FurnaceUpgradeData data = manager.getDataCopy(event.getBlock());
                if (!data.hasAnyUpgrade()) {
                    manager.remove(event.getBlock());
                    return;
                }

                for (Item itemEntity : event.getItems()) {
                    ItemStack stack = itemEntity.getItemStack();
                    if (stack.getType() == event.getBlockState().getType()) {
                        applyStoredUpgrades(stack, data);
                        break;
                    }
                }

                manager.remove(event.getBlock());
            }

            @EventHandler
            public void onBlockPlace(BlockPlaceEvent event) {
                if (!(event.getBlockPlaced().getState() instanceof Furnace)) {
                    return;
                }

                // The upgrades come from the stored string on the item in hand. When that string
                // yields no upgrade, only the display is refreshed and no data is set for the
                // block.
                FurnaceUpgradeData data = readStoredUpgrades(event.getItemInHand());
                if (!data.hasAnyUpgrade()) {
                    manager.refreshDisplay(event.getBlockPlaced());
                    return;
                }

                manager.setData(event.getBlockPlaced(), data);
            }

                /**
                 * Clears the stored data of every furnace in the explosion's block list.
                 */
                @EventHandler
                public void onBlockExplode(BlockExplodeEvent event) {
                    for (Block block : event.blockList()) {
                        if (block.getState() instanceof Furnace) {
                            manager.remove(block);
                        }
                    }
                }

                /**
                 * Same cleanup as onBlockExplode, for explosions caused by entities.
                 */
                @EventHandler
                public void onEntityExplode(EntityExplodeEvent event) {
                    for (Block block : event.blockList()) {
                        if (block.getState() instanceof Furnace) {
                            manager.remove(block);
                        }
                    }
                }

                /**
                 * Reads a message from the plugin config and falls back to the given text when the
                 * path is not set.
                 */
                private String msg(String path, String fallback) {
                    return plugin.getConfig().getString(path, fallback);
                }

                /**
                 * Turns '&' colour codes into the section-sign form that chat and item text use.
                 */
                private String color(String text) {
                    return ChatColor.translateAlternateColorCodes('&', text);
                }

            /**
             * Writes the serialized levels under storedUpgradesKey so that readStoredUpgrades can
             * restore them when the item is placed. The display name and the three lore lines only
             * show the levels to players; placement reads the data key, not the lore.
             */
            private void applyStoredUpgrades(ItemStack stack, FurnaceUpgradeData data) {
                ItemMeta meta = stack.getItemMeta();
                if (meta == null) {
                    return;
                }

                meta.getPersistentDataContainer().set(storedUpgradesKey, PersistentDataType.STRING, manager.serialize(data));
                meta.setDisplayName(manager.getDisplayName(data));

                List<String> lore = new ArrayList<>();
                lore.add(color("&7Velocidad: &f" + data.getLevel(UpgradeType.SPEED)));
                lore.add(color("&7Eficiencia: &f" + data.getLevel(UpgradeType.EFFICIENCY)));
                lore.add(color("&7Combustible: &f" + data.getLevel(UpgradeType.FUEL)));
                meta.setLore(lore);

                stack.setItemMeta(meta);
            }

            /**
             * A null stack or null meta yields a new, empty FurnaceUpgradeData. Otherwise the
             * stored string, which may be absent, goes to manager.deserialize.
             */
            private FurnaceUpgradeData readStoredUpgrades(ItemStack stack) {
                if (stack == null) {
                    return new FurnaceUpgradeData();
                }

                ItemMeta meta = stack.getItemMeta();
                if (meta == null) {
                    return new FurnaceUpgradeData();
                }

                String value = meta.getPersistentDataContainer().get(storedUpgradesKey, PersistentDataType.STRING);
                return manager.deserialize(value);
            }

            /**
             * Sends the manager's status text to the action bar, but only when the manager says
             * that status should be shown.
             */
            private void showStatus(Player player, Block block) {
                if (!manager.shouldShowActionBarStatus()) {
                    return;
                }

                player.spigot().sendMessage(
                    ChatMessageType.ACTION_BAR,
                    TextComponent.fromLegacyText(color(manager.getStatusText(block)))
                );
            }

                /**
                 * Runs after the smelt. It re-checks that the block is still a furnace, that the
                 * input slot still holds the same material with a positive amount, and that the
                 * output can take the extra item. It then takes one input and adds one result. For
                 * example, 5 ore and 3 ingots become 4 ore and 4 ingots. Edits go to the snapshot
                 * inventory and reach the block only through update(true, false), which forces the
                 * write without applying physics.
                 */
                private void tryMulticook(Block furnaceBlock, Material sourceType, ItemStack extraResult) {
                        if (!(furnaceBlock.getState() instanceof Furnace furnace)) {
                                return;
                        }

                        FurnaceInventory inventory = furnace.getSnapshotInventory();
                        ItemStack source = inventory.getSmelting();
                        if (source == null || source.getType() != sourceType || source.getAmount() <= 0) {
                                return;
                        }

                        if (!canInsertIntoOutput(inventory.getResult(), extraResult)) {
                                return;
                        }

                        source.setAmount(source.getAmount() - 1);
                        if (source.getAmount() <= 0) {
                                inventory.setSmelting(null);
                        } else {
                                inventory.setSmelting(source);
                        }

                        ItemStack result = inventory.getResult();
                        if (result == null || result.getType() == Material.AIR) {
                                inventory.setResult(extraResult);
                        } else {
                                result.setAmount(result.getAmount() + extraResult.getAmount());
                                inventory.setResult(result);
                        }

                        furnace.update(true, false);
                }

                /**
                 * An empty output slot accepts anything. Otherwise the item must be similar to the
                 * current result and the combined amount must fit the stack limit: 63 + 1 fits
                 * within 64, while 64 + 1 is refused.
                 */
                private boolean canInsertIntoOutput(ItemStack currentResult, ItemStack extraResult) {
                        if (currentResult == null || currentResult.getType() == Material.AIR) {
                                return true;
                        }

                        if (!currentResult.isSimilar(extraResult)) {
                                return false;
                        }

                        return currentResult.getAmount() + extraResult.getAmount() <= currentResult.getMaxStackSize();
                }

        /**
         * The menu has no holder, so it is identified only by the inventory instance stored in the
         * session. It is rendered, then registered, then opened, so the session already exists
         * when the first click arrives.
         */
        private void openUpgradeMenu(Player player, Block block) {
            Inventory menu = Bukkit.createInventory(null, 27, color(MENU_TITLE));
            renderUpgradeMenu(menu, block);
            menuSessions.put(player.getUniqueId(), new UpgradeMenuSession(menu, block.getLocation()));
            player.openInventory(menu);
        }

        /**
         * Fills every slot with blank glass panes and then overwrites the four button slots. A
         * full redraw after each purchase also restores any slot a click might have disturbed.
         */
        private void renderUpgradeMenu(Inventory menu, Block block) {
            ItemStack filler = createItem(Material.GRAY_STAINED_GLASS_PANE, " ", List.of());
            for (int i = 0; i < menu.getSize(); i++) {
                menu.setItem(i, filler);
            }

            menu.setItem(SLOT_SPEED, buildUpgradeItem(block, UpgradeType.SPEED, Material.SUGAR));
            menu.setItem(SLOT_EFFICIENCY, buildUpgradeItem(block, UpgradeType.EFFICIENCY, Material.EMERALD));
            menu.setItem(SLOT_FUEL, buildUpgradeItem(block, UpgradeType.FUEL, Material.BLAZE_POWDER));
            menu.setItem(SLOT_CLOSE, createItem(Material.BARRIER, "&cCerrar", List.of("&7Salir del menu")));
        }

        /**
         * Shows the current and maximum level. Below the maximum it also shows the cost that
         * getCostForLevel gives for the current level, which is the price of the next level.
         */
        private ItemStack buildUpgradeItem(Block block, UpgradeType type, Material icon) {
            int current = manager.getLevel(block, type);
            int max = manager.getMaxLevel(type);

            List<String> lore = new ArrayList<>();
            lore.add(color("&7Nivel actual: &f" + current + "&7/&f" + max));

            if (current >= max) {
                lore.add(color("&aNivel maximo alcanzado"));
                return createItem(icon, "&6" + getTypeName(type), lore);
            }

            UpgradeCost nextCost = manager.getCostForLevel(type, current);
            lore.add(color("&7Siguiente costo: &f" + nextCost.amount() + "x " + pretty(nextCost.material())));
            lore.add(color("&eClic para mejorar"));
            return createItem(icon, "&6" + getTypeName(type), lore);
        }

        /**
         * Checks the maximum level, then takes the materials, then upgrades. If the player lacks
         * the items, nothing is taken and the cost is shown in the message. The level in the
         * success message is computed here as current + 1, not read back from the manager.
         */
        private void attemptUpgradeFromMenu(Player player, Block block, UpgradeType type) {
            int current = manager.getLevel(block, type);
            int max = manager.getMaxLevel(type);
            if (current >= max) {
                player.sendMessage(color(msg("messages.max-level", "Esta mejora ya esta al nivel maximo.")));
                return;
            }

            UpgradeCost nextCost = manager.getCostForLevel(type, current);
            if (!manager.takeItems(player, nextCost.material(), nextCost.amount())) {
                player.sendMessage(color(msg("messages.no-materials", "No tienes los minerales necesarios.")) + color(" &7(" + nextCost.amount() + "x " + pretty(nextCost.material()) + ")"));
                return;
            }

            manager.upgrade(block, type);
            int newLevel = current + 1;
            // The %type% and %level% placeholders are replaced in the configured text, or in the
            // fallback, before colours are applied.
            String upgraded = msg("messages.upgraded", "Mejora aplicada: %type% -> nivel %level%.")
                .replace("%type%", type.id())
                .replace("%level%", String.valueOf(newLevel));
            player.sendMessage(color("&a" + upgraded));
            showStatus(player, block);
        }

        /**
         * Builds a menu icon with a coloured name and coloured lore lines. If the item has no
         * meta, the bare item is returned unchanged.
         */
        private ItemStack createItem(Material material, String name, List<String> lore) {
            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            if (meta == null) {
                return item;
            }

            meta.setDisplayName(color(name));
            List<String> coloredLore = new ArrayList<>();
            for (String line : lore) {
                coloredLore.add(color(line));
            }
            meta.setLore(coloredLore);
            item.setItemMeta(meta);
            return item;
        }

        private String getTypeName(UpgradeType type) {
            return switch (type) {
                case SPEED -> "Velocidad";
                case EFFICIENCY -> "Eficiencia";
                case FUEL -> "Combustible";
            };
        }

        /**
         * Title-cases a material's enum name: IRON_INGOT becomes "iron", "ingot" after
         * lower-casing and splitting on '_', which gives "Iron Ingot".
         */
        private String pretty(Material material) {
            String[] parts = material.name().toLowerCase().split("_");
            StringBuilder sb = new StringBuilder();
            for (String part : parts) {
                if (!sb.isEmpty()) {
                    sb.append(" ");
                }
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            return sb.toString();
        }

                /**
                 * Stores the menu inventory together with the furnace's world name and block
                 * coordinates rather than the Block itself. getBlock resolves the block again on
                 * each click and returns null when the world is not loaded.
                 */
                private static final class UpgradeMenuSession {
                        private final Inventory inventory;
                        private final String world;
                        private final int x;
                        private final int y;
                        private final int z;

                        private UpgradeMenuSession(Inventory inventory, Location location) {
                                this.inventory = inventory;
                                this.world = location.getWorld().getName();
                                this.x = location.getBlockX();
                                this.y = location.getBlockY();
                                this.z = location.getBlockZ();
                        }

                        private Block getBlock() {
                                World worldObj = Bukkit.getWorld(world);
                                if (worldObj == null) {
                                        return null;
                                }

                                return worldObj.getBlockAt(x, y, z);
                        }
                }

                /**
                 * Adds bonus burn ticks only while something is in the smelting slot. The sum is
                 * capped at Short.MAX_VALUE (32767) before the cast to short, so 32700 + 200
                 * becomes 32767 instead of wrapping to a negative value. The new burn time is
                 * written to the block by update(true, false).
                 */
                private void applyHeatRetention(Block furnaceBlock, int bonusTicks) {
                        if (!(furnaceBlock.getState() instanceof Furnace furnace)) {
                                return;
                        }

                        FurnaceInventory inventory = furnace.getInventory();
                        ItemStack source = inventory.getSmelting();
                        if (source == null || source.getType() == Material.AIR) {
                                return;
                        }

                        short currentBurnTime = furnace.getBurnTime();
                        furnace.setBurnTime((short) Math.min(Short.MAX_VALUE, currentBurnTime + bonusTicks));
                        furnace.update(true, false);
                }

                /**
                 * Tries placement targets in order. First comes an adjacent chest. Next is the
                 * furnace's input slot, when it is empty or holds a similar item below its stack
                 * limit. If neither works, the item is dropped at the block's horizontal centre,
                 * 0.8 above its base.
                 */
                private void returnRefundedItem(Block furnaceBlock, ItemStack refunded) {
                        if (tryInsertIntoAdjacentChest(furnaceBlock, refunded)) {
                                return;
                        }

                        if (!(furnaceBlock.getState() instanceof Furnace furnace)) {
                                furnaceBlock.getWorld().dropItemNaturally(furnaceBlock.getLocation().add(0.5, 0.8, 0.5), refunded);
                                return;
                        }

                        FurnaceInventory inventory = furnace.getSnapshotInventory();
                        ItemStack source = inventory.getSmelting();
                        if (source == null || source.getType() == Material.AIR) {
                                inventory.setSmelting(refunded);
                                furnace.update(true, false);
                                return;
                        }

                        // The refund is a single item, so a stack below its maximum can always
                        // take it without going over the limit.
                        if (source.isSimilar(refunded) && source.getAmount() < source.getMaxStackSize()) {
                                source.setAmount(source.getAmount() + refunded.getAmount());
                                inventory.setSmelting(source);
                                furnace.update(true, false);
                                return;
                        }

                        furnaceBlock.getWorld().dropItemNaturally(furnaceBlock.getLocation().add(0.5, 0.8, 0.5), refunded);
                }

                /**
                 * Checks the four horizontal neighbours in the order north, south, east, west. It
                 * returns true at the first chest that takes the whole refund and false if none
                 * does. Each attempt works on a fresh clone, so a partial insert into one chest
                 * does not shrink what the next chest is offered.
                 */
                private boolean tryInsertIntoAdjacentChest(Block furnaceBlock, ItemStack refunded) {
                        for (BlockFace face : new BlockFace[]{BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST}) {
                                Block adjacent = furnaceBlock.getRelative(face);
                                if (!(adjacent.getState() instanceof Chest chest)) {
                                        continue;
                                }

                                ItemStack remaining = insertIntoInventory(chest.getInventory(), refunded.clone());
                                if (remaining == null || remaining.getAmount() <= 0) {
                                        return true;
                                }
                        }

                        return false;
                }

                /**
                 * The first pass raises the amount of each stack from getStorageContents that is
                 * similar to the item and not yet full. For example, a coal stack of 63 takes a
                 * one-coal refund and the method returns null. Any remainder goes into the first
                 * empty slot. The method returns null when everything was placed and the leftover
                 * stack when no empty slot exists.
                 */
                private ItemStack insertIntoInventory(Inventory inventory, ItemStack item) {
                        ItemStack remaining = item.clone();

                        for (ItemStack content : inventory.getStorageContents()) {
                                if (content == null || content.getType() == Material.AIR || !content.isSimilar(remaining)) {
                                        continue;
                                }

                                int space = content.getMaxStackSize() - content.getAmount();
                                if (space <= 0) {
                                        continue;
                                }

                                int moved = Math.min(space, remaining.getAmount());
                                content.setAmount(content.getAmount() + moved);
                                remaining.setAmount(remaining.getAmount() - moved);
                                if (remaining.getAmount() <= 0) {
                                        return null;
                                }
                        }

                        for (int slot = 0; slot < inventory.getSize(); slot++) {
                                ItemStack content = inventory.getItem(slot);
                                if (content == null || content.getType() == Material.AIR) {
                                        inventory.setItem(slot, remaining);
                                        return null;
                                }
                        }

                        return remaining;
                }
}
