// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit.event;

/**
 * Something a server tells its listeners through PluginManager.callEvent.
 */
public abstract class Event {
}
