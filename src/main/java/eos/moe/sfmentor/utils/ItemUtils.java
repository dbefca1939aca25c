/*
 * Sets an item's display name or appends lore lines by fetching its ItemMeta, changing it and
 * setting it back, as Bukkit hands out a copy.
 */
package eos.moe.sfmentor.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {
    public static void setItemName(ItemStack item, String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
    }

    public static void addItemLore(ItemStack item, String... lines) {
        ItemMeta meta = item.getItemMeta();
        // An item with no lore yet gives null, so the lines start a new list.
        List<String> lore = meta.getLore() == null ? new ArrayList<>() : meta.getLore();
        lore.addAll(Arrays.asList(lines));
        meta.setLore(lore);
        item.setItemMeta(meta);
    }
}
