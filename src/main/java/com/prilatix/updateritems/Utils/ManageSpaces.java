/*
 * Keeps the update spaces in a map keyed by name and mirrors each space into the items
 * configuration from Files. Each space is stored under its name: "old" and "new" hold items as
 * Base64 text from SerealizeItem, always with amount 1, and "verifications" holds the flags.
 * Lookups by item compare the stored old item with isSimilar. Each write sets the configuration
 * keys, saves the file, and only then updates the map, so a failed save leaves the map unchanged;
 * errors in the create and save methods are logged, not thrown.
 */
package com.prilatix.updateritems.Utils;

import com.prilatix.updateritems.Messages.Messages;
import com.prilatix.updateritems.Objects.UpdateSpace;
import com.prilatix.updateritems.UpdaterItems;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class ManageSpaces {

    /**
     * Keys must equal the name of the UpdateSpace they map to, since the save methods replace
     * entries by getName.
     */
    private Map<String, UpdateSpace> updateSpaces = new HashMap<>();


    public boolean existThisUpdateName(String nameSpace) {
        return this.updateSpaces.containsKey(nameSpace);
    }

    /**
     * Returns the field itself, so a caller that changes this map changes the stored spaces.
     */
    public Map<String, UpdateSpace> getUpdateSpaces() {
        return updateSpaces;
    }

    public UpdateSpace getUpdateSpace(String nameSpace) {
        return this.updateSpaces.get(nameSpace);
    }

    /**
     * With several similar old items, which space comes back depends on HashMap order; null when
     * none matches.
     */
    public UpdateSpace getUpdateSpaceOldItem(ItemStack itemOld) {
        return getUpdateSpaces().values().stream()
                .filter(updateSpace -> updateSpace.getItemToUpdate().isSimilar(itemOld))
                .findFirst().orElse(null);
    }

    /**
     * Setting a key to null removes the whole section, including new and verifications; a failed
     * save is thrown to the caller after the map entry is already gone.
     */
    public void removeUpdateSpace(String nameSpace) {
        this.updateSpaces.remove(nameSpace);
        Files.getInstance().getConfigItems().set(nameSpace, null);
        Files.getInstance().saveConfigItems();
    }

    public void saveUpdateSpaceConfig(CommandSender sender,UpdateSpace updateSpace) {
        try {
            FileConfiguration config = Files.getInstance().getConfigItems();
            String nameSpace = updateSpace.getName();

            // Cloning leaves the caller's stack alone: a held stack of 16 keeps 16, while the
            // stored copy gets amount 1.
            ItemStack itemOldToConfig = updateSpace.getItemToUpdate().clone();

            // A null replacement writes no new key, and any new key already in the file stays as
            // it was.
            if (updateSpace.getUpdatedItem() != null) {
                ItemStack itemNewToConfig = updateSpace.getUpdatedItem().clone();
                itemNewToConfig.setAmount(1);
                updateSpace.setUpdatedItem(itemNewToConfig);
                config.set(nameSpace + ".new", SerealizeItem.itemStackToBase64(itemNewToConfig));
            }

            itemOldToConfig.setAmount(1);
            updateSpace.setItemToUpdate(itemOldToConfig);
            config.set(nameSpace + ".old", SerealizeItem.itemStackToBase64(itemOldToConfig));
            // Throws UncheckedIOException on a failed write; the catch below logs it, so the map
            // is not updated and no message is sent.
            Files.getInstance().saveConfigItems();
            updateSpaces.remove(updateSpace.getName());
            updateSpaces.put(updateSpace.getName(), updateSpace);
            // The success message is sent only once the old item is written and saved.
            Messages.send(sender, "messages.updates.updated", "%name%", nameSpace);

        } catch (Exception e) {
            Bukkit.getLogger().severe("[UpdaterItems] Error saving update. " + e.getMessage());
        }
    }

    /**
     * Same steps as saveUpdateSpaceConfig plus the four flags, but it sends nothing to the sender.
     */
    public void saveUpdateSpaceConfigAdvanced(CommandSender sender,UpdateSpace updateSpace) {
        try {
            FileConfiguration config = Files.getInstance().getConfigItems();
            String nameSpace = updateSpace.getName();

            ItemStack itemOldToConfig = updateSpace.getItemToUpdate().clone();

            if (updateSpace.getUpdatedItem() != null) {
                ItemStack itemNewToConfig = updateSpace.getUpdatedItem().clone();
                itemNewToConfig.setAmount(1);
                updateSpace.setUpdatedItem(itemNewToConfig);
                config.set(nameSpace + ".new", SerealizeItem.itemStackToBase64(itemNewToConfig));
            }

            //save verifications
            saveVerifications(config, nameSpace, updateSpace);

            itemOldToConfig.setAmount(1);
            updateSpace.setItemToUpdate(itemOldToConfig);

            config.set(nameSpace + ".old", SerealizeItem.itemStackToBase64(itemOldToConfig));

            Files.getInstance().saveConfigItems();
            updateSpaces.remove(updateSpace.getName());
            updateSpaces.put(updateSpace.getName(), updateSpace);

        } catch (Exception e) {
            Bukkit.getLogger().severe("[UpdaterItems] Error saving update. " + e.getMessage());
        }
    }

    /**
     * Only sets keys and does not save the file; for id "sword" it writes
     * sword.verifications.displayname, .lore, .enchantments and .nbt.
     */
    public static void saveVerifications(FileConfiguration config, String id, UpdateSpace updateSpace) {
        id = id + ".verifications";

        config.set(id + ".displayname", updateSpace.isVerDisplayName());
        config.set(id + ".lore", updateSpace.isVerLore());
        config.set(id + ".enchantments", updateSpace.isVerEnchants());
        config.set(id + ".nbt", updateSpace.isVerNBT());
    }

    public void createSpace(CommandSender sender,String nameSpace, ItemStack item) {
        try {
            FileConfiguration config = Files.getInstance().getConfigItems();
            // An existing name returns with no message, even when the map has no entry for it.
            if (config.isSet(nameSpace)) {
                return;
            }
            // Changes the passed stack itself, not a clone, so the caller's item becomes amount 1.
            item.setAmount(1);

            config.set(nameSpace + ".old", SerealizeItem.itemStackToBase64(item));
            Files.getInstance().saveConfigItems();
            Messages.send(sender,"messages.updates.created", "%name%", nameSpace);
            // The new space has no replacement and all flags true, from the two-item constructor.
            updateSpaces.put(nameSpace, new UpdateSpace(nameSpace, item, null));
        } catch (Exception e) {
            Bukkit.getLogger().severe("[UpdaterItems] Error saving update. " + e.getMessage());
        }
    }

    public boolean isItemToUpdated(ItemStack itemPlayer) {
        // Goes through UpdaterItems.getManageSpaces() rather than this instance, so it checks the
        // map of whatever instance that returns.
        return UpdaterItems.getManageSpaces().getUpdateSpaces().values().stream().anyMatch(updateSpace -> updateSpace.getItemToUpdate().isSimilar(itemPlayer));
    }

    public ItemStack compareDamageable(ItemStack item) {
        // Works on a copy, so the passed item keeps its durability.
        ItemStack clone = item.clone();
        clone.setDurability((short) 0);
        return clone;
    }

    public Collection<UpdateSpace> getAllSpaces() {
        return getUpdateSpaces().values();
    }


}
