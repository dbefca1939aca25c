// Bukkit stand-in.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) { Bukkit.server = server; }
    public static Server getServer() { return server; }
    public static ConsoleCommandSender getConsoleSender() { return server.console; }
    public static PluginCommand getPluginCommand(String name) { return server.commands.get(name); }
    public static PluginManager getPluginManager() { return server.pluginManager; }
    /**
     * Exact name only; Bukkit's getPlayer also matches a name's start, ignoring case.
     */
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.online.values(); }
    public static ItemFactory getItemFactory() { return new ItemFactory(); }
    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
