// Stand-in for the Minecraft server API, written for FurnaceUpgrades: starts a plugin jar on the stand-in server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Arguments: the plugin jar, then the items the player holds as MATERIAL:amount. Files go to run/.
 * Each input line starting with "/" is the player's command; a tick follows and the player's new
 * messages are printed without colour codes. End of input disables the plugin.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("run"));
        World world = server.createWorld("world");
        Block furnace = world.getBlockAt(0, 64, 0);
        furnace.setType(Material.FURNACE);

        Player player = new Player(new Location(world, 0.5, 64, 2.5));
        player.addPermission("furnaceupgrades.admin");
        player.setTargetBlock(furnace);
        for (int i = 1; i < args.length; i++) {
            String[] item = args[i].split(":");
            player.getInventory().setItem(i - 1, new ItemStack(Material.matchMaterial(item[0]), Integer.parseInt(item[1])));
        }
        server.addPlayer(player);

        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader());
        JavaPlugin plugin = server.loadPlugin(loader);
        plugin.onEnable();
        server.getScheduler().tick();
        printMessages(player);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.startsWith("/")) {
                if (!server.dispatchCommand(player, line.substring(1))) {
                    System.out.println("Unknown command: " + line);
                }
                server.getScheduler().tick();
                printMessages(player);
            }
        }
        plugin.onDisable();
    }

    private static void printMessages(Player player) {
        player.getMessages().forEach(message -> System.out.println(message.replaceAll("\u00A7.", "")));
        player.getMessages().clear();
    }
}
