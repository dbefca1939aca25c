// Bukkit stand-in: a head's owner only sets its skin, which no one renders here.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    public boolean setOwner(String owner) { return true; }
}
