// Stand-in for CraftBukkit's CraftInventoryPlayer (1.7.10): 36 slots (0 to 8 the hotbar), four armour slots and the held slot.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final ItemStack[] armor = new ItemStack[4];
    private int held;

    public CraftInventoryPlayer() {
        super(36);
    }

    // Boots first, helmet last; clear() leaves them, as on a server.
    @Override
    public ItemStack[] getArmorContents() { return armor.clone(); }

    @Override
    public void setArmorContents(ItemStack[] items) {
        if (items == null) items = new ItemStack[4];
        if (items.length > 4) throw new IllegalArgumentException("Invalid inventory size; expected 4 or less");
        for (int i = 0; i < 4; i++) {
            ItemStack item = i < items.length ? items[i] : null;
            armor[i] = item == null || item.getType() == Material.AIR ? null : item.clone();
        }
    }

    // An empty hand holds air.
    @Override
    public ItemStack getItemInHand() {
        ItemStack item = getItem(held);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    @Override
    public void setItemInHand(ItemStack stack) { setItem(held, stack); }

    @Override
    public int getHeldItemSlot() { return held; }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }
}
