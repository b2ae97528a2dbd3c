// Stand-in for Bukkit's org.bukkit.inventory.ItemStack (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private short durability;
    private CraftItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    // As Bukkit does, a given data value becomes the durability.
    public ItemStack(Material type, int amount, short damage, Byte data) {
        this(type, amount, data == null ? damage : data);
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    // A copy of the stack's meta, or null for air.
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new CraftItemMeta() : meta.clone();
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (type == Material.AIR) return false;
        meta = ((CraftItemMeta) itemMeta).clone();
        return true;
    }

    /**
     * Neither equals nor hashCode is overridden here, unlike Bukkit, whose equals is isSimilar
     * plus equal amounts, so two stacks here are equal only when they are the same object.
     */
    public boolean isSimilar(ItemStack stack) {
        if (stack == this) return true;
        return stack != null && type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        // Adds the data value when nonzero, which Bukkit's toString does not print.
        return "ItemStack{" + type.name() + " x " + amount + (durability != 0 ? ", data " + durability : "") + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
