// Stand-in for the Bukkit API (not the real server): a stack of one material with its meta and
// enchantments. tag stands for the server's item tag: CraftItemStack copies it, and an "ench"
// entry makes the item glow.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    private Set<Enchantment> enchantments = new HashSet<Enchantment>();
    public Map<String, Object> tag;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /** Air has no meta; other items give a copy of theirs. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new ItemMeta() : meta.clone();
    }

    /**
     * This always returns true and stores the meta even on air. Bukkit returns false and keeps
     * nothing when the meta does not suit the material.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /**
     * Any meta that has been set counts, even one with no name or lore. Bukkit answers false for
     * meta equal to an empty one.
     */
    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * This takes no level and makes no check. Bukkit's addEnchantment needs a level and throws
     * when the enchantment or level cannot apply to the item.
     */
    public void addEnchantment(Enchantment enchantment) {
        enchantments.add(enchantment);
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return enchantments.contains(enchantment);
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && String.valueOf(meta).equals(String.valueOf(other.meta)) && enchantments.equals(other.enchantments)
                && String.valueOf(tag).equals(String.valueOf(other.tag));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + amount;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.enchantments = new HashSet<Enchantment>(enchantments);
            copy.tag = tag == null ? null : new HashMap<String, Object>(tag);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return amount + " x " + type + (durability != 0 ? ":" + durability : "") + (meta != null ? " " + meta : "")
                + (enchantments.isEmpty() ? "" : " " + enchantments) + (tag != null && tag.containsKey("ench") ? " (glow)" : "");
    }
}
