// Stand-in for the Minecraft server API (not served by any registry here): only what this project and triumph-gui call.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
