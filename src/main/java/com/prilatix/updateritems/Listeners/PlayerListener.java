/*
 * Replaces outdated items with their configured replacements when a player joins or opens an
 * inventory. Both event handlers first check switches in the plugin config and the player's bypass
 * flag. They then call inspectInventory, which walks every slot, tests each item against the
 * update spaces from the shared manager through itemsMatchWithVerifications, and writes the
 * replacement stack into the slot. A replacement of type AIR empties the slot and is counted as a
 * deletion. Counts are reported to the player a few ticks later, and to the console when
 * console-log is on.
 */
package com.prilatix.updateritems.Listeners;

import com.prilatix.updateritems.Messages.Messages;
import com.prilatix.updateritems.Objects.UpdateSpace;
import com.prilatix.updateritems.UpdaterItems;

import de.tr7zw.changeme.nbtapi.NBTItem;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerListener implements Listener {

    /**
     * Runs at HIGHEST priority and only scans the player's own inventory. It runs only when both
     * enabled and update-items-in.join are true, and a missing key counts as false.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (!UpdaterItems.getInstance().getConfig().getBoolean("enabled", false)) {
            return;
        }

        if (!UpdaterItems.getInstance().getConfig().getBoolean("update-items-in.join", false)) {
            return;
        }

        if (UpdaterItems.getInstance().hasBypassUI(player)) {
            return;
        }

        inspectInventory(player.getInventory(), player);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onOpenInventory(InventoryOpenEvent event) {
        // Cancelled opens are skipped, as are opens made while the feature or the open-inventory
        // option is off.
        if (event.isCancelled()) {
            return;
        }

        if (!UpdaterItems.getInstance().getConfig().getBoolean("enabled", false)) {
            return;
        }

        if (!UpdaterItems.getInstance().getConfig().getBoolean("update-items-in.open-inventory", false)) {
            return;
        }

        // Inventory types are matched by their enum name, such as CHEST, so entries must use those
        // exact upper-case names.
        List<String> list = UpdaterItems.getInstance().getConfig().getStringList("ignore-type-openinventory.list");

        if (list.contains(event.getInventory().getType().name())) {
            return;
        }

        // Paginated menus are skipped here. Plain Gui holders are skipped later, inside
        // inspectInventory.
        if (event.getInventory().getHolder() instanceof PaginatedGui) {
            return;
        }

        // The player who opens the inventory is inspected, not whoever else views it.
        if (event.getPlayer() instanceof Player player) {

            // List titles of custom GUIs where UpdaterItems mechanisms should be disabled
            List<String> listTitles = UpdaterItems.getInstance().getConfig().getStringList("ignore-inventories-with-titles");
            String openedTitle = event.getView().getTitle();

            // A title is ignored when it contains any configured entry as a substring, so an entry
            // Shop also matches a title My Shop.
            if (listTitles.stream().anyMatch(openedTitle::contains)) {
                return;
            }


            if (UpdaterItems.getInstance().hasBypassUI(player)) {
                return;
            }

            // The player's own inventory is scanned before the opened one. Each scan reports its
            // own counts, so one open can send two sets of messages.
            inspectInventory(player.getInventory(), player);
            inspectInventory(event.getInventory(), player);
        }
    }

    /**
     * Each slot is replaced using the first space, in the order getAllSpaces returns them, whose
     * item to update matches. A match that already equals the replacement ends the search for that
     * slot without a change.
     */
    public void inspectInventory(Inventory inventory, Player player) {
        boolean anyUpdated = false;

        int totalItemsUpdated = 0;
        int totalItemDeleted = 0;

        if (inventory.getHolder() instanceof  Gui) {
            return;
        }

        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack itemInventory = inventory.getItem(slot);

            if (itemInventory == null) {
                continue;
            }

            if (itemInventory.getType() == Material.AIR) {
                continue;
            }

            // The real stack size is kept here because the copy used for matching is set to 1. The
            // replacement gets the original count back, so a stack of 16 becomes 16 of the new
            // item.
            int amount = itemInventory.getAmount();

            boolean isDamageable = itemInventory.getType().getMaxDurability() > 0;

            // When ignore-durability-items is on, damageable items are matched through the
            // manager's compareDamageable copy instead of a plain clone.
            ItemStack itemClone = UpdaterItems.getInstance().getConfig().getBoolean("ignore-durability-items", false) && isDamageable
                    ? UpdaterItems.getManageSpaces().compareDamageable(itemInventory)
                    : itemInventory.clone();

            itemClone.setAmount(1);

            for (UpdateSpace space : UpdaterItems.getManageSpaces().getAllSpaces()) {
                ItemStack original = space.getItemToUpdate();
                ItemStack updated = space.getUpdatedItem();
                // Spaces without both items set are skipped, so an incomplete space never matches
                // anything.
                if (original == null || updated == null) {
                    continue;
                }

                boolean isDeleteItem = false;

                if (itemsMatchWithVerifications(itemClone, original, space)) {
                    // An item already identical to the replacement is left alone, and the break
                    // stops later spaces from being tried for this slot.
                    if (itemClone.isSimilar(updated)) {
                        break;
                    }

                    ItemStack newItem = space.getUpdatedItem().clone();

                    ItemMeta newItemMeta = newItem.getItemMeta();

                    // Damage is read from the slot's own item, not the matching copy, so wear
                    // carries over even when durability was ignored during matching. It is copied
                    // only when the old and new items share a type and both metas are Damageable.
                    if (isDamageable && UpdaterItems.getInstance().getConfig().getBoolean("maintain-durability", false)) {
                        ItemMeta originalMeta = itemInventory.getItemMeta();

                        if (itemClone.getType() == newItem.getType() && newItemMeta instanceof Damageable newItemMetaDamageable
                                && originalMeta instanceof Damageable originalItemDamageable) {
                            newItemMetaDamageable.setDamage(originalItemDamageable.getDamage());
                            newItem.setItemMeta(newItemMetaDamageable);
                        }
                    }

                    // A replacement of AIR, as stored by set none, removes the matched stack: the
                    // slot is written with AIR and counted as a deletion instead of an update.
                    if (updated.getType() == Material.AIR) {
                        isDeleteItem = true;
                    }

                    newItem.setAmount(amount);

                    inventory.setItem(slot, newItem);
                    anyUpdated = true;

                    if (isDeleteItem) {
                        totalItemDeleted++;
                        break;
                    }

                    totalItemsUpdated++;
                    break;
                }
            }
        }

        // These copies are needed because the scheduled lambdas can only capture effectively final
        // locals.
        final int finalCount = totalItemsUpdated;
        final int finalTotalItemDeleted = totalItemDeleted;

        if (anyUpdated && finalCount > 0) {
            // The message is delayed 5 ticks, a quarter second at the normal 20 ticks per second.
            Bukkit.getScheduler().runTaskLater(UpdaterItems.getInstance(), () -> {
                Messages.send(player, "messages.updates.updated-item-info", "%amount%", String.valueOf(finalCount));
            }, 5L);

            if (UpdaterItems.getInstance().getConfig().getBoolean("console-log", false)) {
                Bukkit.getConsoleSender().sendMessage("[UpdaterItems] Updated " + finalCount + " items" + " for " + player.getName());
            }
        }

        // Deletions get their own delayed message and log line. anyUpdated is already true
        // whenever either counter is positive.
        if (anyUpdated && totalItemDeleted > 0) {
            Bukkit.getScheduler().runTaskLater(UpdaterItems.getInstance(), () -> {
                Messages.send(player, "messages.updates.delete-item-info", "%amount%", String.valueOf(finalTotalItemDeleted));
            }, 5L);

            if (UpdaterItems.getInstance().getConfig().getBoolean("console-log", false)) {
                Bukkit.getConsoleSender().sendMessage("[UpdaterItems] Deleted " + finalTotalItemDeleted + " items" + " for " + player.getName());
            }
        }
    }

    /**
     * Returns true only when the types match, every enabled check passes, and at least one check
     * is enabled. With all four flags off, no item ever matches, not even two plain items of the
     * same type.
     */
    public boolean itemsMatchWithVerifications(ItemStack first, ItemStack second, UpdateSpace space) {
        if (first.getType() != second.getType()) {
            return false;
        }

        if (space.isVerDisplayName()) {
            // A missing name counts as the empty string, so an unnamed item matches an unnamed
            // original but not a named one.
            String name1 = first.hasItemMeta() && first.getItemMeta().hasDisplayName() ? first.getItemMeta().getDisplayName() : "";
            String name2 = second.hasItemMeta() && second.getItemMeta().hasDisplayName() ? second.getItemMeta().getDisplayName() : "";

            if (!name1.equals(name2)) {
                return false;
            }
        }

        if (space.isVerLore()) {
            List<String> lore1 = first.hasItemMeta() && first.getItemMeta().hasLore()
                    ? first.getItemMeta().getLore()
                    : Collections.emptyList();
            List<String> lore2 = second.hasItemMeta() && second.getItemMeta().hasLore()
                    ? second.getItemMeta().getLore()
                    : Collections.emptyList();

            if (!lore1.equals(lore2)) {
                return false;
            }
        }

        // Enchantments are compared only when both items have some, so an unenchanted item passes
        // this check against any original.
        if (space.isVerEnchants() && !first.getEnchantments().isEmpty() && !second.getEnchantments().isEmpty()
                && !first.getEnchantments().equals(second.getEnchantments())) {
            return false;
        }

        // With NBTAPI enabled, the full NBT compounds are compared as strings, but only when both
        // items carry NBT data. Without it, isSimilar compares the whole item apart from its
        // amount.
        if (UpdaterItems.getInstance().getServer().getPluginManager().isPluginEnabled("NBTAPI")) {
            NBTItem nbtA = new NBTItem(first);
            NBTItem nbtB = new NBTItem(second);

            if (space.isVerNBT() && nbtA.hasNBTData() && nbtB.hasNBTData() && !nbtA.getCompound().toString().equals(nbtB.getCompound().toString())) {
                return false;
            }
        } else {
            if (space.isVerNBT() && !first.isSimilar(second)) {
                return false;
            }
        }

        return space.isVerDisplayName() || space.isVerLore() || space.isVerEnchants() || space.isVerNBT();
    }

}
