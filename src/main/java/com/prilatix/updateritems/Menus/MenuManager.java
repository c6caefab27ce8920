/*
 * Holds the two shared menu instances and, for each player UUID, the top inventory that was open
 * right after a menu was opened with open(player). isOurMenuOpen and close use that record to act
 * only while that exact inventory is still showing, and the close listener drops the record once
 * it closes.
 */
package com.prilatix.updateritems.Menus;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public final class MenuManager implements Listener {

    private static final Map<UUID, Inventory> OPEN = new ConcurrentHashMap<>();

    private MenuManager() {}

    public static final MenuList UPDATER_LIST = new MenuList();
    public static final MenuEdit UPDATER_EDIT = new MenuEdit();

    public static void trackOpen(Player player) {
        Inventory inv = player.getOpenInventory().getTopInventory();
        OPEN.put(player.getUniqueId(), inv);
    }

    public static boolean isOurMenuOpen(Player player) {
        Inventory tracked = OPEN.get(player.getUniqueId());
        if (tracked == null) return false;
        // The comparison is by identity, so any other inventory opened since then counts as not
        // ours.
        return player.getOpenInventory().getTopInventory() == tracked;
    }

    public static void close(Player player) {
        if (!isOurMenuOpen(player)) return;
        player.closeInventory();
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (e.getPlayer() instanceof Player p) {
            Inventory tracked = OPEN.get(p.getUniqueId());
            // Only closing the tracked inventory removes the entry; closing some other inventory
            // leaves it in place.
            if (tracked != null && e.getInventory() == tracked) {
                OPEN.remove(p.getUniqueId());
            }
        }
    }

    public static Listener listener() {
        return new MenuManager();
    }

    public static Map<UUID, Inventory> getOpenings() {
        return OPEN;
    }
}
