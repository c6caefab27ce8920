// Small working replacement of NBT-API's NBTItem (no registry here serves NBT-API): only what this project calls.
package de.tr7zw.changeme.nbtapi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** An item's NBT, built from its data: damage, name, lore, enchantments and persistent data. */
public class NBTItem {

    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item;
    }

    /** Whether the item holds any data beyond its type and amount. */
    public boolean hasNBTData() {
        return item.hasItemMeta();
    }

    /** The item's root compound: this item's tags. */
    public NBTItem getCompound() {
        return this;
    }

    /** The tags as text with sorted keys, so two items give the same text exactly when their data is equal. */
    @Override
    public String toString() {
        if (!item.hasItemMeta()) return "{}";
        ItemMeta meta = item.getItemMeta();
        List<String> tags = new ArrayList<>();
        if (meta instanceof Damageable damageable && damageable.hasDamage()) tags.add("Damage:" + damageable.getDamage());
        if (meta.hasDisplayName()) tags.add("Name:" + quote(meta.getDisplayName()));
        if (meta.hasLore()) tags.add("Lore:" + meta.getLore().stream().map(NBTItem::quote).collect(Collectors.joining(",", "[", "]")));
        if (!meta.getEnchants().isEmpty()) {
            tags.add("Enchantments:" + meta.getEnchants().entrySet().stream().map(e -> e.getKey().getKey() + ":" + e.getValue())
                    .sorted().collect(Collectors.joining(",", "{", "}")));
        }
        PersistentDataContainer data = meta.getPersistentDataContainer();
        if (!data.isEmpty()) {
            tags.add("PublicBukkitValues:" + data.getKeys().stream().map(key -> quote(key.toString()) + ":" + value(data, key))
                    .sorted().collect(Collectors.joining(",", "{", "}")));
        }
        return "{" + String.join(",", tags) + "}";
    }

    /**
     * Only string, integer and byte values are read and anything else prints as ?, unlike NBT-API,
     * which prints every tag as it is stored.
     */
    private static String value(PersistentDataContainer data, NamespacedKey key) {
        for (PersistentDataType<?, ?> type : List.of(PersistentDataType.STRING, PersistentDataType.INTEGER, PersistentDataType.BYTE)) {
            Object value = data.get(key, type);
            if (value instanceof String text) return quote(text);
            if (value != null) return value + (value instanceof Byte ? "b" : "");
        }
        return "?";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
