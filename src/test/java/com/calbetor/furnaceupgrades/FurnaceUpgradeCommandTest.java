/*
 * Runs /furnaceupgrade, also typed as /fh, from the admin player and from a console sender that
 * collects lines, and checks the replies with colour codes stripped. Most tests pass no
 * config.yml, so the plugin writes and uses its bundled one. The data file, when given, sets
 * levels for the furnace at 0,64,0 that the player targets. Paid upgrades are checked against the
 * inventory, the furnace name and, after onDisable and a new start over the same folder, the saved
 * data.
 */
package com.calbetor.furnaceupgrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class FurnaceUpgradeCommandTest extends StandInServerTest {

    @Test
    void enablingWritesTheBundledConfigAndGreetsAdminsOnTheNextTick() throws Exception {
        // No config is passed, so the bundled one must be written, and the two furnace entries
        // give the count of 2.
        start(null, "furnaces:\n  world;0;64;0: {speed: 1}\n  world;5;64;5: {fuel: 2}\n");

        File config = new File(root, "plugins/FurnaceUpgrades/config.yml");
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(config.toPath()));
        assertEquals(List.of("[FurnaceUpgrades] Plugin activo | v1.0.0 | Hornos mejorados cargados: 2 | Developed by Tarvik"),
                plain(player.getMessages()));
        // Only the player holding furnaceupgrades.admin is greeted; the guest gets nothing.
        assertTrue(guest.getMessages().isEmpty());
    }

    @Test
    void helpListsEveryLevelForPlayersAndTheConsole() throws Exception {
        start(null, null);
        List<String> console = new ArrayList<>();
        server.dispatchCommand(console::add, "furnaceupgrade help");

        // Help gives the console under the full name the same lines as the player under the alias.
        assertEquals(plain(console), command("fh help"));
        List<String> levels = plain(console).stream().filter(line -> line.startsWith("  Nivel")).toList();
        // Three upgrades with three levels each in the bundled config give nine lines, with
        // materials in lower case and spaces.
        assertEquals(9, levels.size());
        assertTrue(plain(console).containsAll(List.of("Mejora: Combustible (fuego dura mas + calor)",
                "  Nivel 1: 8x iron ingot", "  Nivel 3: 8x blaze powder")));
    }

    @Test
    void otherArgumentsGiveTheUsageAndTheConsoleIsTurnedAway() throws Exception {
        start(null, null);

        // With no arguments, all three usage lines are sent, using the label as typed.
        assertEquals(List.of("Uso: /fh help", "Uso: /fh info", "Uso: /fh upgrade <speed|efficiency|fuel>"), command("fh"));
        assertEquals("Uso: /furnaceupgrade help", command("furnaceupgrade what").get(0));
        // upgrade without a type also falls back to the three usage lines.
        assertEquals(3, command("fh upgrade").size());
        List<String> console = new ArrayList<>();
        server.dispatchCommand(console::add, "fh info");
        // info needs a player, so a console sender gets only the refusal.
        assertEquals(List.of("Solo jugadores pueden usar este comando."), console);
    }

    @Test
    void infoShowsEachLevelWithItsNextCostOnlyForAFurnaceInReach() throws Exception {
        start(null, "furnaces:\n  world;0;64;0: {speed: 3, fuel: 1}\n");

        // Speed 3 is the maximum, and each next cost follows the level: efficiency 0 needs level 1
        // (8 iron ingots), and fuel 1 needs level 2 (8 gold ingots).
        assertEquals(List.of("--- Estado del horno ---", "speed: 3/3 | MAX",
                "efficiency: 0/3 | Siguiente costo: 8 IRON_INGOT", "fuel: 1/3 | Siguiente costo: 8 GOLD_INGOT"), command("fh info"));
        // This target lies about 9.5 blocks from the player, against about 2.5 for the first, and
        // is turned down as out of reach.
        player.setTargetBlock(furnaceAt(0, 12));
        assertEquals(List.of("Mira un horno para usar este comando."), command("fh info"));
    }

    @Test
    void upgradeIsPaidFromTheInventoryAndKeptOverARestart() throws Exception {
        start(null, null);
        Inventory inventory = player.getInventory();
        // The 8 ingots paid empty slot 3 (5) and take 3 from slot 7, leaving 2.
        inventory.setItem(3, new ItemStack(Material.IRON_INGOT, 5));
        inventory.setItem(7, new ItemStack(Material.IRON_INGOT, 5));

        // The type is matched whatever its case.
        assertEquals(List.of("Mejora aplicada: speed -> nivel 1."), command("fh upgrade SPEED"));
        assertNull(inventory.getItem(3));
        assertEquals(2, inventory.getItem(7).getAmount());
        assertEquals("\u00A76Horno Mejorado \u00A77[\u00A7cV:1 \u00A7bE:0 \u00A7eF:0\u00A77]", customName(furnace));

        // The new start writes no files, so it reads what the first run left on disk, and speed 1
        // now shows the level-2 cost.
        plugin.onDisable();
        start(null, null);
        assertEquals("speed: 1/3 | Siguiente costo: 8 GOLD_INGOT", command("fh info").get(1));
    }

    @Test
    void upgradeRefusesABadTypeAMaxLevelMissingItemsAndNoFurnace() throws Exception {
        start(null, "furnaces:\n  world;0;64;0: {fuel: 3}\n");
        // Seven ingots are one short of the 8 that speed level 1 costs, and a refusal takes none
        // of them.
        player.getInventory().setItem(0, new ItemStack(Material.IRON_INGOT, 7));

        assertEquals(List.of("Tipo invalido. Usa: speed, efficiency o fuel."), command("fh upgrade power"));
        assertEquals(List.of("Esta mejora ya esta al nivel maximo."), command("fh upgrade fuel"));
        assertEquals(List.of("No tienes los minerales necesarios. (8 IRON_INGOT)"), command("fh upgrade speed"));
        assertEquals(7, player.getInventory().getItem(0).getAmount());
        // With no target, the furnace check answers before the cost is looked at.
        player.setTargetBlock(null);
        assertEquals(List.of("Mira un horno para usar este comando."), command("fh upgrade speed"));
    }

    @Test
    void tabCompletesTheSubcommandAndAfterUpgradeTheType() throws Exception {
        start(null, null);

        assertEquals(List.of("help", "info", "upgrade"), server.tabComplete(player, "fh "));
        // Prefix matching ignores case, so UP finds upgrade.
        assertEquals(List.of("upgrade"), server.tabComplete(player, "furnaceupgrade UP"));
        assertEquals(List.of("efficiency"), server.tabComplete(player, "fh upgrade e"));
        // info takes no arguments, so nothing is offered.
        assertEquals(List.of(), server.tabComplete(player, "fh info "));
    }

    @Test
    void costsComeFromEitherConfigFormAndConfiguredMessagesWin() throws Exception {
        start("""
                upgrade-costs:
                  speed:
                    level-costs: ["NOPE:3", "IRON_INGOT", "GOLD_INGOT:x", "DIAMOND:0", "emerald:2"]
                  efficiency:
                    material: GOLD_INGOT
                    amounts: [2, 5]
                effects:
                  speed: {cook-time-multipliers: [0.9, 0.8, 0.7]}
                  efficiency: {refund-chances: [0.1]}
                messages:
                  only-player: "&cSolo en el juego."
                """, null);
        List<String> console = new ArrayList<>();
        server.dispatchCommand(console::add, "fh help");

        List<String> levels = plain(console).stream().filter(line -> line.startsWith("  Nivel")).toList();
        // Speed keeps only diamond and emerald: NOPE, the amountless IRON_INGOT and GOLD_INGOT:x
        // are dropped, DIAMOND:0 becomes 1, and the lower-case emerald is accepted. Efficiency has
        // two amounts but one refund chance and shows one level. Fuel has nothing configured and
        // falls back to 1 iron ingot.
        assertEquals(List.of("  Nivel 1: 1x diamond", "  Nivel 2: 2x emerald", "  Nivel 1: 2x gold ingot",
                "  Nivel 1: 1x iron ingot"), levels);
        console.clear();
        server.dispatchCommand(console::add, "fh info");
        // This list isn't stripped: the configured &c became a section-sign code and replaces the
        // built-in refusal.
        assertEquals(List.of("\u00A7cSolo en el juego."), console);
    }
}
