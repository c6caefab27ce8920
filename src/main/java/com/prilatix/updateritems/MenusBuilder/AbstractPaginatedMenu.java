/*
 * Template for config-driven paginated menus: a subclass names its config section with path(), and
 * build creates the GUI from that section's rows and title. It then lets the subclass add
 * navigation, adds the fill items, and lets the subclass add its content, in that order.
 * Interactions are disabled on the GUI, so items cannot be taken or placed, and clicks reach code
 * only through the item actions.
 */
package com.prilatix.updateritems.MenusBuilder;

import com.prilatix.updateritems.Messages.Messages;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.PaginatedGui;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractPaginatedMenu extends Menu<PaginatedGui> {

    // caminho base da config (ex.: "menu.list" ou "menu.edit")
    protected abstract String path();

    // prefixo padrão para items
    protected String itemsBase() {
        return path() + ".items.";
    }


    @SuppressWarnings("all")
    @Override
    protected @Nullable PaginatedGui build(Player player, @Nullable String arg) {
        int rows = cfg().getInt(path() + ".rows", 6);
        Component title = Messages.miniMsg(cfg().getString(path() + ".title", ""));

        PaginatedGui gui = Gui.paginated()
                .disableAllInteractions()
                .rows(rows)
                .title(title)
                .create();

        ItemMenu items = new ItemMenu(itemsBase(), cfg());

        applyNav(gui, player, arg, items);

        applyFill(gui, cfg(), items);

        populate(gui, player, arg, items);

        return gui;
    }

    protected abstract void applyNav(PaginatedGui gui, Player player, @Nullable String arg, ItemMenu items);

    protected abstract void populate(PaginatedGui gui, Player player, @Nullable String arg, ItemMenu items);

    /**
     * Each child of "<path>.items.fill" is one decoration item placed at its own slot. For
     * example, key "border" in "menu.list" reads its slot and item from
     * "menu.list.items.fill.border"; a missing slot reads as 0.
     */
    protected final void applyFill(PaginatedGui gui, FileConfiguration cfg, ItemMenu items) {
        ConfigurationSection fillSec = cfg.getConfigurationSection(path() + ".items.fill");
        if (fillSec == null) return;

        fillSec.getKeys(false).forEach(key -> {
            int slot = cfg.getInt(path() + ".items.fill." + key + ".slot");
            gui.setItem(slot, items.build("fill." + key));
        });
    }
}
