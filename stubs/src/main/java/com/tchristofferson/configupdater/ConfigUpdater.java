// Small working replacement of ConfigUpdater (no registry here serves it): only the call this project makes.
package com.tchristofferson.configupdater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public final class ConfigUpdater {

    private ConfigUpdater() {}

    /** Adds to the file each key of the plug-in's bundled resource that the file lacks; every value the file has stays. */
    public static void update(Plugin plugin, String resourceName, File toUpdate) throws IOException {
        InputStream resource = plugin.getResource(resourceName);
        if (resource == null) throw new IOException("No resource " + resourceName + " in " + plugin.getName());
        YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8));
        YamlConfiguration current = YamlConfiguration.loadConfiguration(toUpdate);
        for (String key : defaults.getKeys(true)) {
            if (!current.isSet(key) && !(defaults.get(key) instanceof ConfigurationSection)) current.set(key, defaults.get(key));
        }
        // Saving here drops comments, unlike ConfigUpdater, which keeps the resource's comments.
        current.save(toUpdate);
    }
}
