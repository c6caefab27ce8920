// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.entity;

import org.bukkit.persistence.PersistentDataContainer;

public interface Player extends HumanEntity {

    void updateInventory();

    PersistentDataContainer getPersistentDataContainer();
}
