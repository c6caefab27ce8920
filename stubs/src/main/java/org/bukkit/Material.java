// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIRT, COBBLESTONE, OAK_LOG, CHEST, APPLE, BREAD, WHEAT, CARROT, DIAMOND, EMERALD, GOLD_INGOT,
    IRON_INGOT, PAPER, BOOK, ENCHANTED_BOOK, NAME_TAG, ARROW, BARRIER, LIME_DYE, GRAY_DYE, RED_DYE,
    GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE,
    WOODEN_SWORD(59), STONE_SWORD(131), IRON_SWORD(250), DIAMOND_SWORD(1561), NETHERITE_SWORD(2031),
    IRON_PICKAXE(250), DIAMOND_PICKAXE(1561), BOW(384), FISHING_ROD(64), SHIELD(336), DIAMOND_HELMET(363);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public int getMaxStackSize() {
        // Every kind without durability stacks to 64 in this stub, so ENCHANTED_BOOK gives 64,
        // while Bukkit gives 1 for it.
        return maxDurability > 0 ? 1 : 64;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** Accepts "diamond_sword", "minecraft:diamond_sword" or "DIAMOND SWORD"; null when unknown. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replaceAll("[\\s-]+", "_");
        for (Material material : values()) {
            if (material.name().equals(key)) return material;
        }
        return null;
    }
}
