// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** YAML read and written through SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Map<String, Object> values = toMap();
        return values.isEmpty() ? "" : new Yaml(options).dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        // Bad input throws the unchecked YAMLException here, while Bukkit's loadFromString throws
        // the checked InvalidConfigurationException.
        Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        if (data instanceof Map<?, ?> values) putAll(values);
        else if (data != null) throw new YAMLException("Top level is not a map");
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A missing file is logged as severe here, while Bukkit ignores a
            // FileNotFoundException and returns an empty configuration.
            config.loadFromString(Files.readString(file.toPath()));
        } catch (IOException | YAMLException e) {
            Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (BufferedReader lines = new BufferedReader(reader)) {
            config.loadFromString(lines.lines().collect(Collectors.joining("\n")));
        } catch (IOException | YAMLException e) {
            Bukkit.getLogger().severe("Cannot load configuration from stream: " + e);
        }
        return config;
    }
}
