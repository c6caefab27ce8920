package com.prilatix.updateritems.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Files {

    private static final Files instance = new Files();

    private File fileItems;
    private FileConfiguration configItems;

    private File fileMessages;
    private FileConfiguration configMessages;

    private File fileMenus;
    private FileConfiguration configMenus;

    public static Files getInstance() {return instance;}

    /**
     * Set up configs
     * */
    public void setUpConfigs() {
        //items
        fileItems = new File(Bukkit.getServer().getPluginManager().getPlugin("UpdaterItems").getDataFolder(), "items.yml");
        // saveResource with false never overwrites, so an edited items.yml on disk is kept; the
        // copy happens only on first run.
        if (!fileItems.exists()) Bukkit.getServer().getPluginManager().getPlugin("UpdaterItems").saveResource("items.yml", false);
        configItems = YamlConfiguration.loadConfiguration(fileItems);
        //messages
        fileMessages = new File(Bukkit.getServer().getPluginManager().getPlugin("UpdaterItems").getDataFolder(), "messages.yml");
        if (!fileMessages.exists()) Bukkit.getServer().getPluginManager().getPlugin("UpdaterItems").saveResource("messages.yml", false);
        configMessages = YamlConfiguration.loadConfiguration(fileMessages);
        //menus
        fileMenus = new File(Bukkit.getServer().getPluginManager().getPlugin("UpdaterItems").getDataFolder(), "menus.yml");
        if (!fileMenus.exists()) Bukkit.getServer().getPluginManager().getPlugin("UpdaterItems").saveResource("menus.yml", false);
        configMenus = YamlConfiguration.loadConfiguration(fileMenus);
    }

    /**
     * Get configs
     * */
    public FileConfiguration getConfigItems() {
        return configItems;
    }


    public FileConfiguration getMessages() {
        return configMessages;
    }

    public FileConfiguration getConfigMenus() {
        return configMenus;
    }

    /**
     * Save configs
     * */
    public void saveConfigItems()  {
        // A failed write is thrown on, so callers do not report it as saved.
        try {
            this.configItems.save(fileItems);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    /**
     * One try covers all three saves, so if items.yml fails the other two are not written either;
     * the failure is thrown on.
     */
    public void saveAll()  {
        try {
            this.configItems.save(fileItems);
            this.configMessages.save(fileMessages);
            this.configMenus.save(fileMenus);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reload configs
     * */
    public void reload() {
        configItems = YamlConfiguration.loadConfiguration(fileItems);
        configMessages = YamlConfiguration.loadConfiguration(fileMessages);
        configMenus = YamlConfiguration.loadConfiguration(fileMenus);
    }

    /**
     * This method is used to print debug information to the console.
     *
     * @param file - the configuration file to check the debug setting in
     * @param text - the text to print to the console if debug mode is enabled
     */
    public static void debug(FileConfiguration file, String... text){
        // Takes the debug flag from whichever config is passed; a missing key reads as false and
        // prints nothing.
        if (!file.getBoolean("debug")) return;

        for (String line : text) {
            // Written at warning level so the lines show without changing the server log level.
            Bukkit.getLogger().warning("[DEBUG] " + line);
        }
    }
}
