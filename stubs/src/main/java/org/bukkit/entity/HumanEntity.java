// Bukkit stand-in.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.*;

public class HumanEntity extends LivingEntity {
    private ItemStack hand = new ItemStack(Material.AIR);
    private final Inventory inventory = new Inventory(36, "inventory");
    private InventoryView view;

    public HumanEntity(String name) { super(name); }
    public ItemStack getItemInHand() { return hand; }
    public void setItemInHand(ItemStack item) { hand = item; }
    public Inventory getInventory() { return inventory; }
    /**
     * Null before openInventory; Bukkit always returns a view.
     */
    public InventoryView getOpenInventory() { return view; }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory, this);
        System.out.println("[" + getName() + "] sees " + view.getTitle() + inventory);
        return view;
    }
}
