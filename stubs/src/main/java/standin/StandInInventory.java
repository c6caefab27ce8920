// Part of the stand-in server (a host program, not a Minecraft server) that runs the plug-in.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // A null stack fails here with NullPointerException, where Bukkit rejects it with
            // IllegalArgumentException.
            ItemStack rest = stacks[i].clone();
            for (int slot = 0; slot < items.length && rest.getAmount() > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(rest)) {
                    // Capped by the material alone; Bukkit also caps a stack at the inventory's
                    // own maximum stack size.
                    int moved = Math.min(rest.getAmount(), rest.getType().getMaxStackSize() - items[slot].getAmount());
                    if (moved <= 0) continue;
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    rest.setAmount(rest.getAmount() - moved);
                }
            }
            for (int slot = firstEmpty(); slot >= 0 && rest.getAmount() > 0; slot = firstEmpty()) {
                ItemStack part = rest.clone();
                part.setAmount(Math.min(rest.getAmount(), rest.getType().getMaxStackSize()));
                items[slot] = part;
                rest.setAmount(rest.getAmount() - part.getAmount());
            }
            if (rest.getAmount() > 0) leftover.put(i, rest);
        }
        return leftover;
    }

    @Override
    public int firstEmpty() {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) return slot;
        }
        return -1;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /** A player's 36 slots; the held slot is 0. */
    public static class OfPlayer extends StandInInventory implements PlayerInventory {

        public OfPlayer(HumanEntity player) {
            // No holder and 36 slots here; Bukkit's player inventory is held by the player and
            // also counts the armour and off-hand slots.
            super(null, InventoryType.PLAYER, 36, player.getName());
        }

        @Override
        public ItemStack getItemInMainHand() {
            ItemStack held = getItem(getHeldItemSlot());
            return held != null ? held : new ItemStack(Material.AIR);
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            setItem(getHeldItemSlot(), item);
        }

        @Override
        public int getHeldItemSlot() {
            // Fixed at 0; Bukkit reports the selected hotbar slot, 0 to 8.
            return 0;
        }
    }
}
