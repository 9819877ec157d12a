// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.command;

/**
 * A command a server knows; handed to the executor that runs it.
 */
public abstract class Command {
}
