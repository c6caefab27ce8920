// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values under dot-separated paths, e.g. "update-items-in.join". */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    boolean isSet(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);
}
