// Bukkit stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {
    private final String name;
    public double x, y, z;

    public Entity(String name) { this.name = name; }
    public String getName() { return name; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    public boolean isOp() { return false; }
    public boolean hasPermission(String name) { return isOp(); }

    public boolean teleport(Entity destination) {
        x = destination.x;
        y = destination.y;
        z = destination.z;
        return true;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        // Collects only online players; Bukkit's version returns nearby entities of every kind.
        for (Player player : Bukkit.getOnlinePlayers())
            if (player != this && Math.abs(player.x - this.x) <= x
                    && Math.abs(player.y - this.y) <= y && Math.abs(player.z - this.z) <= z)
                near.add(player);
        return near;
    }
}
