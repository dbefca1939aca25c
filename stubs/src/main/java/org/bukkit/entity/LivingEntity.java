// Bukkit stand-in.
package org.bukkit.entity;

public class LivingEntity extends Entity {
    public Player killer;

    public LivingEntity(String name) { super(name); }
    public Player getKiller() { return killer; }
}
