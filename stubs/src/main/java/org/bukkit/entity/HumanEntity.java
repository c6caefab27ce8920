// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {

    PlayerInventory getInventory();

    InventoryView getOpenInventory();

    /** Fires InventoryOpenEvent; null when a listener cancels it. */
    InventoryView openInventory(Inventory inventory);

    /** Fires InventoryCloseEvent for the open inventory, then shows the player's own again. */
    void closeInventory();

    boolean isSleeping();
}
