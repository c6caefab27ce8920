/*
 * Plugin entry point that loads item-update rules from the items configuration into a shared
 * ManageSpaces map and registers the command and listeners. It also merges default keys into
 * config.yml and messages.yml when the stored config version differs. onEnable fills the static
 * instance and manageSpaces before calling reload, which clears and rebuilds one UpdateSpace per
 * item id from Base64-serialised old and new items. A per-player bypass flag is kept in the
 * player's persistent data container.
 */
package com.prilatix.updateritems;

import com.prilatix.updateritems.Commands.MainCommand;
import com.prilatix.updateritems.Listeners.PlayerListener;
import com.prilatix.updateritems.Menus.MenuManager;
import com.prilatix.updateritems.Objects.UpdateSpace;
import com.prilatix.updateritems.Utils.Files;
import com.prilatix.updateritems.Utils.Key;
import com.prilatix.updateritems.Utils.ManageSpaces;
import com.prilatix.updateritems.Utils.SerealizeItem;
import com.tchristofferson.configupdater.ConfigUpdater;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class UpdaterItems extends JavaPlugin {

    /**
     * Static accessors return null until onEnable has run.
     */
    private static UpdaterItems instance;
    private static ManageSpaces manageSpaces;

    /**
     * Ids whose new item could not be deserialised; this list is cleared at the start of each
     * reload.
     */
    private List<String> itemsNewObsolete = new ArrayList<>();

    public static UpdaterItems getInstance() {
        return instance;
    }

    public static ManageSpaces getManageSpaces() {
        return manageSpaces;
    }

    /**
     * Compared with the stored config-version, so raising this number triggers the default-merging
     * step on the next enable.
     */
    private final int currentConfigVersion = 4;
    @Override
    public void onEnable() {
        instance = this;
        // Must be assigned before reload(), which dereferences manageSpaces to clear and fill its
        // map.
        manageSpaces = new ManageSpaces();
        Files.getInstance().setUpConfigs();
        reload();

        // The ui command must be declared in the plugin descriptor, otherwise getCommand returns
        // null and this line throws.
        this.getCommand("ui").setExecutor(new MainCommand());
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        getServer().getPluginManager().registerEvents(MenuManager.listener(), this);

        // Verificar si el archivo de configuración necesita ser actualizado
        if (!getConfig().isSet("config-version") || getConfig().getInt("config-version", currentConfigVersion) != currentConfigVersion) {
            // Reached when the key is missing or differs, for example a stored 3 against 4. The
            // new version is written and saved before ConfigUpdater merges in the bundled
            // defaults.
            getConfig().set("config-version", currentConfigVersion);
            saveConfig();
            try {
                File configFile = new File(getDataFolder(), "config.yml");
                File configMessages = new File(getDataFolder(), "messages.yml");
                ConfigUpdater.update(this, "config.yml", configFile); // Actualiza con valores predeterminados
                ConfigUpdater.update(this, "messages.yml", configMessages); // Actualiza con valores predeterminados
            } catch (IOException e) {
                // The failure is only printed, and enabling carries on with the unmerged files.
                e.printStackTrace();
            }
            // Files and the spaces were loaded before the update, so messages.yml is reread too.
            reload();
        }

        reloadConfig();

        if(!getInstance().getServer().getPluginManager().isPluginEnabled("NBTAPI")) Bukkit.getLogger().warning("[UpdaterItems] NBTAPI is not installed, NBT checks will not work");
    }

    @Override
    public void onDisable() {
    }

    /**
     * Writes the default config only if it is absent, rereads the files, then rebuilds the update
     * map from scratch, so ids deleted from the file no longer have a space.
     */
    public void reload() {

        saveDefaultConfig();
        Files.getInstance().reload();
        reloadConfig();

        manageSpaces.getUpdateSpaces().clear();
        itemsNewObsolete.clear();

        for(String id : Files.getInstance().getConfigItems().getKeys(false)) {

            // Top-level keys holding plain values instead of sections are skipped.
            if(Files.getInstance().getConfigItems().getConfigurationSection(id) == null) continue;

            ItemStack itemOld = SerealizeItem.itemStackFromBase64(Files.getInstance().getConfigItems().getString(id+".old"));

            // A missing or unreadable old item removes the whole entry from the items
            // configuration, and no space is created for it.
            if (itemOld == null) {
                Files.getInstance().getConfigItems().set(id, null);
                Bukkit.getLogger().warning("[UpdaterItems] The update " +  id + " one of the items became obsolete");
                continue;
            }

            ItemStack itemNew = null;

            // The new item is optional. If it is present but unreadable, the id is recorded and
            // the key removed, but a space is still built with a null new item.
            if(Files.getInstance().getConfigItems().isSet(id+".new")) {
                
                itemNew = SerealizeItem.itemStackFromBase64(Files.getInstance().getConfigItems().getString(id+".new"));
                if(itemNew != null) {
                    itemNew.setAmount(1);
                } else {
                    itemsNewObsolete.add(id);
                    Files.getInstance().getConfigItems().set(id+".new", null);
                }
            }
            
            // Stored templates are normalised to an amount of 1.
            itemOld.setAmount(1);
            UpdateSpace updateSpace;

            if(Files.getInstance().getConfigItems().isSet(id+".verifications")) {
                // Unboxing below cannot hit null, because loadVerifications always puts all four
                // keys.
                Map<String, Boolean> verifications = loadVerifications(Files.getInstance().getConfigItems(), id);
                boolean verDisplayName = verifications.get("displayname");
                boolean verLore = verifications.get("lore");
                boolean verEnchants = verifications.get("enchantments");
                boolean verNbt = verifications.get("nbt");
                updateSpace = new UpdateSpace(id, itemOld, itemNew, verDisplayName, verLore, verEnchants, verNbt);
            } else {
                updateSpace = new UpdateSpace(id, itemOld, itemNew);
            }
            
            manageSpaces.getUpdateSpaces().put(id, updateSpace);

        }

        // The count is taken after removals, so non-section keys that were skipped are still
        // included.
        Bukkit.getLogger().info("[UpdaterItems] Loaded " + Files.getInstance().getConfigItems().getKeys(false).size() + " updaters...");
        Bukkit.getLogger().info("[UpdaterItems] " + Files.getInstance().getConfigItems().getKeys(false));

        if(!itemsNewObsolete.isEmpty()) Bukkit.getLogger().warning("[UpdaterItems] The updates " + itemsNewObsolete + " need set item new...");

        // This only logs, and the setting counts as off when the key is absent.
        if(!getConfig().getBoolean("enabled", false)) Bukkit.getLogger().info("[UpdaterItems] Updates disabled in the configuration");

    }

    /**
     * For path "sword", this reads sword.verifications.displayname and the like, and any missing
     * flag becomes false.
     */
    public static Map<String, Boolean> loadVerifications(FileConfiguration config, String path) {
        path = path + ".verifications";
        
        Map<String, Boolean> verifications = new HashMap<>();
        verifications.put("displayname", config.getBoolean(path + ".displayname", false));
        verifications.put("lore", config.getBoolean(path + ".lore", false));
        verifications.put("enchantments", config.getBoolean(path + ".enchantments", false));
        verifications.put("nbt", config.getBoolean(path + ".nbt", false));
        return verifications;
    }

    public void setBypassPlayer(Player player, boolean value) {
        // Only the key's presence matters, since hasBypassUI never reads the stored 1.
        if(value) player.getPersistentDataContainer().set(Key.BYPASS_UI, PersistentDataType.INTEGER, 1);
        else player.getPersistentDataContainer().remove(Key.BYPASS_UI);
    }

    public boolean hasBypassUI(Player player) {
            return player.getPersistentDataContainer().has(Key.BYPASS_UI, PersistentDataType.INTEGER);
    }
    

}
