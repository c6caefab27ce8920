/*
 * Turns config entries under one base path into GUI items. Each key names a section with slot,
 * material, name and lore, and build combines these with optional placeholders and a click action
 * into a GuiItem. Name and lore get their placeholders replaced first and are then colorized; a
 * material name that is blank or unmatched becomes AIR.
 */
package com.prilatix.updateritems.MenusBuilder;

import com.prilatix.updateritems.Messages.Messages;

import dev.triumphteam.gui.components.GuiAction;
import dev.triumphteam.gui.guis.GuiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemMenu {

    private final String base;
    private final FileConfiguration config;

    public ItemMenu(String base, FileConfiguration config) {
        // The trailing dot is normalized, so path produces "menu.edit.items.back.slot" whether or
        // not the caller passed the dot.
        this.base = base.endsWith(".") ? base : base + ".";
        this.config = config;
    }

    private String path(String key, String sub) {
        return base + key + "." + sub;
    }

    private static String applyPlaceholders(String input, Map<String, String> placeholders) {
        // A null input yields an empty string. Each key is replaced literally everywhere it
        // occurs, in the map's iteration order.
        if (input == null || input.isEmpty() || placeholders.isEmpty()) return input == null ? "" : input;
        String out = input;
        for (var e : placeholders.entrySet()) {
            out = out.replace(e.getKey(), e.getValue());
        }
        return out;
    }

    public int getSlot(String key) {
        return this.config.getInt(path(key, "slot"));
    }

    public Material getMaterial(String key) {
        final String mat = this.config.getString(path(key, "material"), "AIR");
        if (mat == null || mat.isBlank()) return Material.AIR;
        Material m = Material.matchMaterial(mat);
        return (m != null) ? m : Material.AIR;
    }

    public String getName(String key, Map<String, String> placeholders) {
        String raw = config.getString(path(key, "name"), "");
        return Messages.colorizeMsgLegacy(applyPlaceholders(raw, placeholders));
    }

    public List<String> getLore(String key, Map<String, String> placeholders) {
        // The lore is copied into a new list, so replaceAll does not write back into the list the
        // config returned.
        List<String> raw = new ArrayList<>(config.getStringList(path(key, "lore")));
        raw.replaceAll(s -> Messages.colorizeMsgLegacy(applyPlaceholders(s, placeholders)));
        return raw;
    }

    // -----------------------
    // BUILD
    // -----------------------

    public GuiItem build(String key, Map<String, String> placeholders, GuiAction<InventoryClickEvent> action) {
        ItemStack base = new ItemStack(getMaterial(key));
        return build(key, base, placeholders, action);
    }

    public GuiItem build(String key, ItemStack baseItem, Map<String, String> placeholders, GuiAction<InventoryClickEvent> action) {
        // The base item is cloned, so icons passed in by callers such as the list menu keep their
        // own name and lore.
        ItemStack item = (baseItem == null) ? new ItemStack(Material.AIR) : baseItem.clone();

        ItemMeta meta = item.getItemMeta();
        // AIR has no item meta, so an AIR item, for example one from an unknown material, gets no
        // name or lore.
        if (meta != null) {
            meta.setDisplayName(getName(key, placeholders));
            meta.setLore(getLore(key, placeholders));
            item.setItemMeta(meta);
        }

        // A null action gives an item with no click handler, which is how the fill items are
        // built.
        return (action != null) ? new GuiItem(item, action) : new GuiItem(item);
    }

    public GuiItem build(String key) { return build(key, Map.of(), null); }

    public GuiItem build(String key, GuiAction<InventoryClickEvent> action) {
        return build(key, Map.of(), action);
    }

    public GuiItem template(String key, ItemStack icon, Map<String, String> placeholders, GuiAction<InventoryClickEvent> action) {
        return build(key, icon, placeholders, action);
    }


}
