// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    /** The live stack in the held slot, or a new AIR stack when it is empty. */
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    int getHeldItemSlot();
}
