// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), DISPENSER(9), DROPPER(9), FURNACE(3), WORKBENCH(10), CRAFTING(5), ENCHANTING(2), BREWING(5),
    /**
     * PLAYER is 41 in Bukkit.
     */
    PLAYER(36), ENDER_CHEST(27), ANVIL(3), HOPPER(5), SHULKER_BOX(27), BARREL(27);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
