// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of the view: the top inventory's slots first, then the player's. */
public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, int rawSlot, InventoryAction action) {
        super(view);
        this.rawSlot = rawSlot;
        this.action = action;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public Inventory getClickedInventory() {
        // Negative slots, as for a click outside, give the top inventory here, where Bukkit gives
        // null.
        return rawSlot < getInventory().getSize() ? getInventory() : transaction.getBottomInventory();
    }

    public int getSlot() {
        return rawSlot < getInventory().getSize() ? rawSlot : rawSlot - getInventory().getSize();
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory().getItem(getSlot());
    }

    public ItemStack getCursor() {
        return transaction.getCursor();
    }

    public InventoryAction getAction() {
        return action;
    }
}
