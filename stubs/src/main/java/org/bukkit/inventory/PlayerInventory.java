// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);

    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    int getHeldItemSlot();

    void setHeldItemSlot(int slot);
}
