// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemFactory {
    public ItemMeta getItemMeta(Material material) {
        // Unlike Bukkit, gives air meta.
        return material == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }
}
