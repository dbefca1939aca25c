// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    /**
     * Unlike Bukkit, never merges into matching stacks; each item takes the first empty slot or is
     * returned.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0, slot; i < items.length; i++)
            if ((slot = firstEmpty()) < 0)
                left.put(i, items[i]);
            else
                this.items[slot] = items[i];
        return left;
    }

    public int firstEmpty() {
        for (int slot = 0; slot < items.length; slot++)
            if (items[slot] == null)
                return slot;
        return -1;
    }

    public int getSize() { return items.length; }
    public void setItem(int index, ItemStack item) { items[index] = item; }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < items.length; slot++)
            if (items[slot] != null)
                text.append("\n  ").append(slot).append(": ").append(items[slot]);
        return text.toString();
    }
}
