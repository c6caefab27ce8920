// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /** Runs the task on the server thread after the delay, in ticks (20 a second). */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
