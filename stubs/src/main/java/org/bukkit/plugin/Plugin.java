// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    File getDataFolder();

    /** Copies a resource of the plug-in's jar into the data folder, keeping an existing file unless replace. */
    void saveResource(String resourcePath, boolean replace);

    InputStream getResource(String filename);

    Server getServer();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
