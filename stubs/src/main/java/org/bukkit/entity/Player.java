// Bukkit stand-in.
package org.bukkit.entity;

public class Player extends HumanEntity {
    public boolean op;
    public int level, exp;

    public Player(String name) { super(name); }
    @Override
    public boolean isOp() { return op; }
    public int getLevel() { return level; }
    /**
     * Only adds to exp; Bukkit's giveExp also raises the level.
     */
    public void giveExp(int amount) { exp += amount; }
}
