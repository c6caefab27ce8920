/*
 * Builds the edit menu for one named update space, with four on/off toggles (display name,
 * enchantments, lore, NBT) plus navigation and fill items, all read from "menu.edit" in the menu
 * config. build overrides the base template so it can put the space name into the title, and it
 * returns null when the name is blank or unknown. Each toggle click flips one flag on the
 * UpdateSpace, saves the space through the space manager and reopens this menu, so the items are
 * rebuilt from the new state.
 */
package com.prilatix.updateritems.Menus;

import com.prilatix.updateritems.MenusBuilder.AbstractPaginatedMenu;
import com.prilatix.updateritems.MenusBuilder.ItemMenu;
import com.prilatix.updateritems.Messages.Messages;
import com.prilatix.updateritems.Objects.UpdateSpace;
import com.prilatix.updateritems.UpdaterItems;
import com.prilatix.updateritems.Utils.Files;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class MenuEdit extends AbstractPaginatedMenu {

    /**
     * MenuManager.UPDATER_EDIT is one shared instance, so these %state% texts are reloaded from
     * the messages file on every build, before populate reads them.
     */
    private String stateON;
    private String stateOFF;

    @Override
    protected String path() { return "menu.edit"; }

    @Override
    protected PaginatedGui build(Player player, @Nullable String nameSpace) {
        this.stateON = Files.getInstance().getMessages().getString("messages.state-on", "&aON");
        this.stateOFF = Files.getInstance().getMessages().getString("messages.state-off", "&cOFF");

        if (nameSpace == null || nameSpace.isBlank()) {
            return null;
        }

        // The %update% placeholder in the title takes the space name, so a title "Edit %update%"
        // for space "swords" becomes "Edit swords".
        String rawTitle = cfg().getString(path() + ".title", "");
        Component title = Messages.miniMsg(rawTitle.replace("%update%", nameSpace));
        PaginatedGui gui = Gui.paginated()
                .disableAllInteractions()
                .rows(cfg().getInt(path() + ".rows", 6))
                .title(title)
                .create();

        ItemMenu items = new ItemMenu(itemsBase(), cfg());

        applyNav(gui, player, nameSpace, items);
        applyFill(gui, cfg(), items);
        populate(gui, player, nameSpace, items);

        // populate closed the inventory when the space is unknown, so nothing is opened then.
        return UpdaterItems.getManageSpaces().getUpdateSpace(nameSpace) == null ? null : gui;
    }

    @Override
    protected void applyNav(PaginatedGui gui, Player player, @Nullable String nameSpace, ItemMenu items) {
        // The back item returns to the list through open(player), which also records the list in
        // MenuManager.
        gui.setItem(items.getSlot("previous-page"), items.build("previous-page", e -> gui.previous()));
        gui.setItem(items.getSlot("next-page"), items.build("next-page", e -> gui.next()));
        gui.setItem(items.getSlot("back"), items.build("back", e -> MenuManager.UPDATER_LIST.open(player)));
        gui.setItem(items.getSlot("close"), items.build("close", e -> gui.close(player)));
    }

    private @Nullable ItemStack cursorItem(InventoryClickEvent e) {
        ItemStack c = e.getCursor();
        if (c == null || c.getType().isAir()) return null;
        ItemStack clone = c.clone();
        clone.setAmount(1);
        return clone;
    }


    @Override
    protected void populate(PaginatedGui gui, Player player, @Nullable String spaceName, ItemMenu items) {

        if (spaceName == null || spaceName.isBlank()) {
            player.closeInventory();
            return;
        }

        UpdateSpace space = UpdaterItems.getManageSpaces().getUpdateSpace(spaceName);
        if (space == null) {
            player.closeInventory();
            return;
        }

        setToggle(gui, items, player, spaceName, space, "check-displayname",
                space.isVerDisplayName(), space::setVerDisplayName);

        setToggle(gui, items, player, spaceName, space, "check-enchantments",
                space.isVerEnchants(), space::setVerEnchants);

        setToggle(gui, items, player, spaceName, space, "check-lore",
                space.isVerLore(), space::setVerLore);

        setToggle(gui, items, player, spaceName, space, "check-nbt",
                space.isVerNBT(), space::setVerNBT);
    }

    private void setToggle(PaginatedGui gui, ItemMenu items, Player player, String spaceName, UpdateSpace space, String keyBase, boolean current, BoolSetter setter) {
        // Each flag has two config entries, and the current value picks one: with lore checking
        // on, "check-lore-on" supplies the slot, material, name and lore, so the on and off items
        // can differ and sit in different slots.
        String key = keyBase + (current ? "-on" : "-off");
        int slot = items.getSlot(key);

        String stateText = current ? stateON : stateOFF;

        // current is captured when the item is built, and a click writes its negation, so true
        // becomes false. The reopen below rebuilds the item from the updated space, so the next
        // click flips it back.
        gui.setItem(slot, items.build(key, Map.of("%space%", spaceName, "%state%", stateText), e -> {
            e.setCancelled(true);
            setter.set(!current);

            UpdaterItems.getManageSpaces().saveUpdateSpaceConfigAdvanced(player, space);

            // reabrir pra atualizar itens
            MenuManager.UPDATER_EDIT.open(player, spaceName);
        }));
    }

    @FunctionalInterface
    private interface BoolSetter {
        void set(boolean value);
    }
}
