// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.entity;

public interface Creature extends Entity {
}
