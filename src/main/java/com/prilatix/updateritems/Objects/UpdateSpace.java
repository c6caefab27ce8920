/*
 * Holds one named update: the item to look for, the item meant to replace it, and four on/off
 * flags. The flags are stored alongside the items in the items configuration under the keys
 * displayname, lore, enchantments and nbt. The two-item constructor turns every flag on, and the
 * longer constructor takes each flag from its caller.
 */
package com.prilatix.updateritems.Objects;

import org.bukkit.inventory.ItemStack;

public class UpdateSpace {
    private String name;
    /**
     * ManageSpaces matches items against this one with isSimilar, and its save methods store a
     * copy with amount 1 here.
     */
    private ItemStack itemToUpdate;
    /**
     * May be null: createSpace builds a space without a replacement, and the save methods then
     * write no new key.
     */
    private ItemStack updatedItem;

    //verifications
    private boolean verDisplayName;
    private boolean verLore;
    private boolean verEnchants;
    private boolean verNBT;

    /**
     * Leaves the name and both items null and all four flags false, unlike the two-item
     * constructor, which sets every flag true.
     */
    public UpdateSpace() {}
     //for simple
    public UpdateSpace(String name, ItemStack itemToUpdate, ItemStack updatedItem) {
        this.name = name;
        this.itemToUpdate = itemToUpdate;
        this.updatedItem = updatedItem;
        this.verDisplayName = true;
        this.verLore = true;
        this.verEnchants = true;
        this.verNBT = true;
    }
    //for advanced
    public UpdateSpace(String name, ItemStack itemToUpdate, ItemStack updatedItem, boolean verDisplayName, boolean verLore, boolean verEnchants, boolean verNBT) {
        this.name = name;
        this.itemToUpdate = itemToUpdate;
        this.updatedItem = updatedItem;
        this.verDisplayName = verDisplayName;
        this.verLore = verLore;
        this.verEnchants = verEnchants;
        this.verNBT = verNBT;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ItemStack getItemToUpdate() {
        return itemToUpdate;
    }

    public void setItemToUpdate(ItemStack itemToUpdate) {
        this.itemToUpdate = itemToUpdate;
    }

    public ItemStack getUpdatedItem() {
        return updatedItem;
    }

    public void setUpdatedItem(ItemStack updatedItem) {
        this.updatedItem = updatedItem;
    }

    public boolean isVerDisplayName() {
        return verDisplayName;
    }

    public void setVerDisplayName(boolean verDisplayName) {
        this.verDisplayName = verDisplayName;
    }

    public boolean isVerLore() {
        return verLore;
    }

    public void setVerLore(boolean verLore) {
        this.verLore = verLore;
    }

    public boolean isVerEnchants() {
        return verEnchants;
    }

    public void setVerEnchants(boolean verEnchants) {
        this.verEnchants = verEnchants;
    }

    public boolean isVerNBT() {
        return verNBT;
    }

    public void setVerNBT(boolean verNBT) {
        this.verNBT = verNBT;
    }
}
