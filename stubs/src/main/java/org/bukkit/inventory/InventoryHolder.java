// Stand-in for the Minecraft server API (not served by any registry here): only what this project and triumph-gui call.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
