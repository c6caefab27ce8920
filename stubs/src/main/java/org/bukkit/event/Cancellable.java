// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
