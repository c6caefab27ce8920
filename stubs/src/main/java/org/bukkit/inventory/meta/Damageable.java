// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {

    boolean hasDamage();

    int getDamage();

    void setDamage(int damage);
}
