// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

/** Type, amount and meta (name, lore, enchantments, damage, persistent data). Java-serializable here. */
public class ItemStack implements Cloneable, Serializable {

    private final Material type;
    private int amount;
    private StandInMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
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

    /** True when the meta holds anything: an empty meta counts as none. */
    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /** A copy of the meta, to be written back with setItemMeta; null for AIR. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        return meta == null ? new StandInMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((StandInMeta) itemMeta).clone();
        // Always true here, even on AIR; Bukkit returns false for meta that cannot apply to the
        // type.
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    public short getDurability() {
        return meta == null ? 0 : (short) meta.getDamage();
    }

    public void setDurability(short durability) {
        ItemMeta itemMeta = getItemMeta();
        if (itemMeta instanceof Damageable damageable) {
            damageable.setDamage(durability);
            setItemMeta(damageable);
        }
    }

    /** Equal but for the amount; no meta and an empty meta are alike. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type
                && Objects.equals(hasItemMeta() ? meta : null, stack.hasItemMeta() ? stack.meta : null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack stack && amount == stack.amount && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, hasItemMeta() ? meta : null);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return type + " x" + amount + (hasItemMeta() ? " " + meta : "");
    }
}
