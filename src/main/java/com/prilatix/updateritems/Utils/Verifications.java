/*
 * Static checks, each comparing one property of an original and an updated item. Each check
 * returns true without comparing when active is false, so a disabled check always passes.
 */
package com.prilatix.updateritems.Utils;

import de.tr7zw.changeme.nbtapi.NBTItem;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class Verifications {

    public static boolean checkDisplayName(ItemStack original, ItemStack updated, boolean active) {
        if (!active) {
            return true;
        }
        // Needs meta on both items: two plain items with no meta give false, even though their
        // names match.
        if (original.hasItemMeta() && updated.hasItemMeta()) {
            String name1 = original.getItemMeta().getDisplayName();
            String name2 = updated.getItemMeta().getDisplayName();
            return Objects.equals(name1, name2);
        }
        return false;
    }

    public static boolean checkLore(ItemStack original, ItemStack updated, boolean active) {
        if (!active) {
            return true;
        }
        if (original.hasItemMeta() && updated.hasItemMeta()) {
            List<String> lore1 = original.getItemMeta().getLore();
            List<String> lore2 = updated.getItemMeta().getLore();
            return Objects.equals(lore1, lore2);
        }
        return false;
    }

    public static boolean checkEnchants(ItemStack original, ItemStack updated, boolean active) {
        if (!active) {
            return true;
        }
        // The guard tests meta, but the maps compared come from ItemStack.getEnchantments.
        if (original.hasItemMeta() && updated.hasItemMeta()) {
            Map<Enchantment, Integer> ench1 = original.getEnchantments();
            Map<Enchantment, Integer> ench2 = updated.getEnchantments();
            return Objects.equals(ench1, ench2);
        }
        return false;
    }

    /**
     * Compares the full NBT of both items through their string form.
     * */
    public static boolean checkNBT(ItemStack original, ItemStack updated, boolean active) {
        if (!active) {
            return true;
        }
        NBTItem nbt1 = new NBTItem(original);
        NBTItem nbt2 = new NBTItem(updated);
        // Any difference in the string form fails the check, even in tags that the other three
        // checks ignore.
        return nbt1.toString().equals(nbt2.toString());
    }
}
