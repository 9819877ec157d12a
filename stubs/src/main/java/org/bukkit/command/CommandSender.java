// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.command;

/**
 * Whoever runs a command: a player, or the console, which any message consumer can stand for.
 */
public interface CommandSender {

    void sendMessage(String message);
}
