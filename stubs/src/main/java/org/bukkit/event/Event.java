// Stand-in for the Minecraft server API (not served by any registry here): only what this project and triumph-gui call.
package org.bukkit.event;

public abstract class Event {

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
