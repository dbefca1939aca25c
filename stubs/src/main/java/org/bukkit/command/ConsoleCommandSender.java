// Bukkit stand-in.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println("[console] " + message); }
    public boolean isOp() { return true; }
    /**
     * Grants every name, whereas Bukkit's console lacks permissions whose default is false.
     */
    public boolean hasPermission(String name) { return true; }
    public String getName() { return "CONSOLE"; }
}
