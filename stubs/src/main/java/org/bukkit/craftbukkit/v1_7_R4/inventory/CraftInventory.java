// Stand-in for CraftBukkit's CraftInventory (1.7.10): numbered slots of item stacks; a stack put in is copied, one taken out is live.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final ItemStack[] items;

    public CraftInventory(int size) {
        items = new ItemStack[size];
    }

    @Override
    public int getSize() { return items.length; }

    @Override
    public ItemStack getItem(int index) { return items[index]; }

    // Air is an empty slot.
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    // As Bukkit: each stack tops up similar stacks first, then fills empty slots, at most a full
    // stack to a slot; what does not fit comes back under the argument's index.
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) throws IllegalArgumentException {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i] == null) throw new IllegalArgumentException("Item cannot be null");
            ItemStack item = stacks[i].clone();
            int max = item.getMaxStackSize();
            for (int slot = 0; slot < getSize() && item.getAmount() > 0; slot++) {
                ItemStack s = getItem(slot);
                if (s != null && s.isSimilar(item) && s.getAmount() < max) {
                    int moved = Math.min(max - s.getAmount(), item.getAmount());
                    s.setAmount(s.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            for (int slot = 0; slot < getSize() && item.getAmount() > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack s = item.clone();
                    s.setAmount(Math.min(max, item.getAmount()));
                    setItem(slot, s);
                    item.setAmount(item.getAmount() - s.getAmount());
                }
            }
            if (item.getAmount() > 0) leftover.put(i, item);
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() { return items.clone(); }

    @Override
    public void setContents(ItemStack[] contents) throws IllegalArgumentException {
        if (contents.length > getSize()) throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
        for (int i = 0; i < getSize(); i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override
    public void clear() {
        for (int i = 0; i < getSize(); i++) items[i] = null;
    }
}
