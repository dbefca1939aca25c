package eos.moe.sfmentor.utils;

import org.bukkit.inventory.Inventory;

public class InventoryBuilder {
    private String[][] layout;

    // rows of nine space-separated slot types; none for an inventory of another size
    public InventoryBuilder load(Inventory inventory, String... rows) {
        layout = new String[inventory.getSize() == rows.length * 9 ? rows.length : 0][];
        for (int row = 0; row < layout.length; row++)
            layout[row] = rows[row].split(" ");
        return this;
    }

    public String getSlotType(int rawSlot) {
        if (rawSlot < 0 || rawSlot / 9 >= layout.length)
            return null;
        return layout[rawSlot / 9][rawSlot % 9];
    }
}
