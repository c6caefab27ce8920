/*
 * Lists every update space that has an item to update, using that item as the icon, and opens the
 * edit menu for a space when its icon is clicked. Layout and texts come from "menu.list" through
 * the shared paginated build.
 */
package com.prilatix.updateritems.Menus;

import com.prilatix.updateritems.MenusBuilder.AbstractPaginatedMenu;
import com.prilatix.updateritems.MenusBuilder.ItemMenu;
import com.prilatix.updateritems.UpdaterItems;

import dev.triumphteam.gui.guis.PaginatedGui;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class MenuList extends AbstractPaginatedMenu {

    @Override
    protected String path() { return "menu.list"; }

    @Override
    protected void applyNav(PaginatedGui gui, Player player, @Nullable String arg, ItemMenu items) {
        gui.setItem(items.getSlot("previous-page"), items.build("previous-page", e -> gui.previous()));
        gui.setItem(items.getSlot("next-page"), items.build("next-page", e -> gui.next()));
        gui.setItem(items.getSlot("close"), items.build("close", e -> gui.close(player)));
    }

    @Override
    protected void populate(PaginatedGui gui, Player player, @Nullable String arg, ItemMenu items) {

        // Spaces without an item are skipped. The rest are added with addItem, so they flow across
        // pages; each keeps its own item but takes its name and lore from the "update" entry, with
        // %update% set to the space name.
        UpdaterItems.getManageSpaces().getUpdateSpaces().values().forEach(updateSpace -> {
            if (updateSpace.getItemToUpdate() != null) {
                ItemStack item = updateSpace.getItemToUpdate();
                String nameSpace = updateSpace.getName();

                gui.addItem(items.template("update", item, Map.of("%update%", nameSpace), e ->
                        MenuManager.UPDATER_EDIT.open(player, nameSpace)
                ));
            }
        });

    }
}
