// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.enchantments;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** One instance per key, also after deserialization. */
public class Enchantment implements Serializable {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    public static final Enchantment PROTECTION = register("protection");
    public static final Enchantment SHARPNESS = register("sharpness");
    public static final Enchantment EFFICIENCY = register("efficiency");
    public static final Enchantment UNBREAKING = register("unbreaking");
    public static final Enchantment FORTUNE = register("fortune");
    public static final Enchantment LURE = register("lure");
    public static final Enchantment MENDING = register("mending");

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    private static Enchantment register(String name) {
        Enchantment enchantment = new Enchantment(NamespacedKey.minecraft(name));
        BY_KEY.put(enchantment.key, enchantment);
        return enchantment;
    }

    /**
     * Only the seven keys above are known in this stub and any other gives null, while Bukkit's
     * registry knows every vanilla enchantment.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    public NamespacedKey getKey() {
        return key;
    }

    private Object readResolve() {
        return BY_KEY.get(key);
    }

    @Override
    public String toString() {
        return key.getKey();
    }
}
