/*
 * Tests that need the server restarted between their steps, on a server with NBTAPI added. They
 * check that a space's items and check toggles survive a restart, that the NBT check runs through
 * NBTAPI yet leaves an old item without NBT matching, and that older config.yml and messages.yml
 * gain the bundled defaults while keeping their values. All three share one server folder.
 */
package com.prilatix.updateritems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilatix.updateritems.Objects.UpdateSpace;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class RestartAndNbtApiTest extends ServerTest {

    @BeforeAll
    static void startServer() throws Exception {
        start("RestartAndNbtApiTest", true);
    }

    @Test
    void spacesTheirItemsAndChecksSurviveARestart() throws Exception {
        StandInPlayer admin = server.join("Admin", true);
        server.console("give Admin hand BOOK name=Old");
        as(admin, "ui create kept");
        server.console("give Admin hand ENCHANTED_BOOK name=New");
        as(admin, "ui set kept new");
        as(admin, "ui edit kept");
        // Slot 12 of the edit menu is the lore toggle, which is why only isVerLore is expected
        // false after the restart.
        server.click(admin, 12);

        // The plug-in is loaded again on the same folder, so these values can only come from its
        // saved files.
        restart(true);
        UpdateSpace kept = UpdaterItems.getManageSpaces().getUpdateSpace("kept");
        assertEquals(item("BOOK name=Old"), kept.getItemToUpdate());
        assertEquals(item("ENCHANTED_BOOK name=New"), kept.getUpdatedItem());
        assertFalse(kept.isVerLore());
        assertTrue(kept.isVerDisplayName() && kept.isVerEnchants() && kept.isVerNBT());
    }

    @Test
    void theNbtCheckGoesThroughNbtApiAndSkipsItemsWithoutNbt() {
        UpdaterItems.getManageSpaces().saveUpdateSpaceConfigAdvanced(server.console,
                new UpdateSpace("gems", item("DIAMOND"), item("EMERALD"), false, false, false, true));
        UpdaterItems.getManageSpaces().saveUpdateSpaceConfigAdvanced(server.console,
                new UpdateSpace("named", item("GOLD_INGOT name=A"), item("IRON_INGOT"), false, false, false, true));
        StandInPlayer player = server.join("Nbt", false);
        player.getInventory().setItem(0, item("DIAMOND name=Shiny"));
        player.getInventory().setItem(1, item("GOLD_INGOT name=B"));
        player.getInventory().setItem(2, item("GOLD_INGOT name=A"));
        server.join("Nbt", false);
        // The gems space's old item is a plain diamond with no NBT, so the renamed diamond still
        // becomes an emerald; the gold ingot named B differs from the stored A and stays, while A
        // becomes iron.
        assertEquals(Material.EMERALD, player.getInventory().getItem(0).getType());
        assertEquals(Material.GOLD_INGOT, player.getInventory().getItem(1).getType());
        assertEquals(Material.IRON_INGOT, player.getInventory().getItem(2).getType());
    }

    @Test
    void anOldConfigVersionGetsTheMissingDefaultsAndKeepsItsValues() throws Exception {
        // Version 3 with a single value plays an older file: after the restart it reads 4,
        // console-log keeps false and missing keys get their defaults.
        Files.writeString(data("config.yml").toPath(), "config-version: 3\nconsole-log: false\n");
        Files.writeString(data("messages.yml").toPath(), "messages:\n  reload-success: Done\n");
        restart(true);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        assertEquals(4, config.getInt("config-version"));
        assertFalse(config.getBoolean("console-log", true));
        assertTrue(config.getBoolean("update-items-in.join"));
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(data("messages.yml"));
        assertEquals("Done", messages.getString("messages.reload-success"));
        assertEquals("&cHold an item in your main hand.", messages.getString("messages.item-not-found-hand"));
        assertTrue(as(server.join("Admin", true), "ui create x").contains("Hold an item in your main hand."));
    }
}
