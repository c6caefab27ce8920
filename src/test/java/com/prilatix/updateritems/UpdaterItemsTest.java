/*
 * End-to-end tests of the /ui command, its menus, the automatic item updates and the public
 * helpers, on one server started once without NBTAPI, with an admin who has permission and a guest
 * who does not. Tests share the server, both players and items.yml, so each uses its own space
 * ids. Before each test the server ticks and the admin's menu and inventory are cleared; after
 * each the config is reread, so values set in memory do not leak into the next test.
 */
package com.prilatix.updateritems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilatix.updateritems.Listeners.PlayerListener;
import com.prilatix.updateritems.Menus.MenuManager;
import com.prilatix.updateritems.Objects.UpdateSpace;
import com.prilatix.updateritems.Utils.Files;
import com.prilatix.updateritems.Utils.ManageSpaces;
import com.prilatix.updateritems.Utils.SerealizeItem;
import com.prilatix.updateritems.Utils.Verifications;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class UpdaterItemsTest extends ServerTest {

    /**
     * Joined once with permission and reused by every test, which is why its inventory is emptied
     * before each.
     */
    static StandInPlayer admin;
    static StandInPlayer guest;

    @BeforeAll
    static void startServer() throws Exception {
        start("UpdaterItemsTest", false);
        admin = server.join("Admin", true);
        guest = server.join("Guest", false);
    }

    @BeforeEach
    void emptyInventory() {
        // Ticking first lets delayed tasks of the previous test, such as the join messages, run
        // before the reset.
        server.tick(5);
        admin.closeInventory();
        admin.getInventory().clear();
    }

    @AfterEach
    void rereadConfig() {
        // Tests change config values in memory only; rereading restores the file's values.
        UpdaterItems.getInstance().reloadConfig();
    }

    /** A space named id from the held item described by old, with the result described by result ("none" for AIR). */
    static UpdateSpace space(String id, String old, String result) {
        // The give command puts the item in the admin's hand, from which create takes the old
        // item.
        server.console("give Admin hand " + old);
        as(admin, "ui create " + id);
        if (result != null) {
            // A stone is held even for "none"; set with none makes the result AIR, as the set test
            // checks.
            server.console("give Admin hand " + (result.equals("none") ? "STONE" : result));
            as(admin, "ui set " + id + (result.equals("none") ? " none" : " new"));
        }
        // Clearing keeps the items given here out of the test's own inventory checks.
        admin.getInventory().clear();
        // The returned object is the one the manager keeps, so later commands show through it, as
        // the set test relies on.
        return UpdaterItems.getManageSpaces().getUpdateSpace(id);
    }

    @Test
    void enableCopiesTheFilesRegistersUiAndWarnsWithoutNbtApi() {
        for (String file : List.of("config.yml", "items.yml", "messages.yml", "menus.yml")) {
            assertTrue(data(file).isFile(), file);
        }
        assertNotNull(server.getPluginCommand("ui").getExecutor());
        // The warning is expected because this class starts its server with nbtApi false.
        assertTrue(LOG.contains("[UpdaterItems] NBTAPI is not installed, NBT checks will not work"));
    }

    @Test
    void createMakesASpaceFromTheHeldItem() {
        server.console("give Admin hand DIAMOND_SWORD name=Blade");
        assertTrue(as(admin, "ui create blade").contains("Update space blade created"));
        assertEquals(item("DIAMOND_SWORD name=Blade"), UpdaterItems.getManageSpaces().getUpdateSpace("blade").getItemToUpdate());
        // The space is checked both in memory and decoded back from the Base64 under blade.old in
        // items.yml.
        assertEquals(item("DIAMOND_SWORD name=Blade"), SerealizeItem.itemStackFromBase64(items().getString("blade.old")));
    }

    @Test
    void createRefusesWithoutPermissionNameFreeNameOrHeldItem() {
        assertTrue(as(guest, "ui create x").contains("You do not have permission"));
        assertTrue(as(admin, "ui create").contains("Give the name"));
        // The id is taken first, so the following create with a different held item must fail on
        // the name rather than the item.
        space("taken", "STONE", null);
        server.console("give Admin hand DIRT");
        assertTrue(as(admin, "ui create taken").contains("already exists"));
        admin.getInventory().clear();
        assertTrue(as(admin, "ui create empty").contains("Hold an item"));
        assertFalse(UpdaterItems.getManageSpaces().existThisUpdateName("empty"));
    }

    @Test
    void setReplacesTheOldItemTheResultOrMakesTheResultAir() {
        UpdateSpace space = space("swap", "WOODEN_SWORD", "STONE_SWORD");
        assertEquals(Material.STONE_SWORD, space.getUpdatedItem().getType());
        server.console("give Admin hand IRON_SWORD");
        as(admin, "ui set swap old");
        assertEquals(Material.IRON_SWORD, space.getItemToUpdate().getType());
        assertTrue(as(admin, "ui set swap none").contains("Update space swap saved"));
        // none stores an AIR item rather than clearing the result, and items.yml keeps it under
        // swap.new as well.
        assertEquals(Material.AIR, space.getUpdatedItem().getType());
        assertEquals(Material.AIR, SerealizeItem.itemStackFromBase64(items().getString("swap.new")).getType());
    }

    @Test
    void setRefusesMissingOrWrongArgumentsAndAnEmptyHand() {
        // No result is set, so the refused "set setme new" with an empty hand must leave the
        // result null.
        space("setme", "BREAD", null);
        // Each call supplies one more argument than the last, so the replies run through missing
        // name, unknown space, missing item choice, unknown option and empty hand.
        assertTrue(as(admin, "ui set").contains("Give the name"));
        assertTrue(as(admin, "ui set nope old").contains("There is no update space nope"));
        assertTrue(as(admin, "ui set setme").contains("Say which item of setme"));
        assertTrue(as(admin, "ui set setme other").contains("Unknown option"));
        assertTrue(as(admin, "ui set setme new").contains("Hold an item"));
        assertNull(UpdaterItems.getManageSpaces().getUpdateSpace("setme").getUpdatedItem());
    }

    @Test
    void getGivesTheStoredItems() {
        space("give", "PAPER name=Old", "BOOK name=New");
        assertTrue(as(admin, "ui get give new").contains("You received the item of give"));
        as(admin, "ui get give old");
        // new was fetched first, so it is expected in slot 0 and old in slot 1.
        assertEquals(item("BOOK name=New"), admin.getInventory().getItem(0));
        assertEquals(item("PAPER name=Old"), admin.getInventory().getItem(1));
    }

    @Test
    void getRefusesUnknownSpaceWrongTypeMissingResultAndAFullInventory() {
        space("noresult", "CHEST", null);
        assertTrue(as(admin, "ui get nope old").contains("There is no update space nope"));
        assertTrue(as(admin, "ui get noresult").contains("Say which item"));
        // none is a choice of set only; get accepts new and old, as the tab completion test also
        // shows.
        assertTrue(as(admin, "ui get noresult none").contains("Unknown option"));
        // The space was made without a result, so new has nothing to give.
        assertTrue(as(admin, "ui get noresult new").contains("has no new item"));
        // Every slot is filled with dirt, so even the existing old item has no room.
        for (int slot = 0; slot < admin.getInventory().getSize(); slot++) admin.getInventory().setItem(slot, new ItemStack(Material.DIRT));
        assertTrue(as(admin, "ui get noresult old").contains("Your inventory is full"));
    }

    @Test
    void deleteRemovesTheSpaceForAPlayerAndForTheConsole() {
        space("del1", "STONE", null);
        space("del2", "STONE", null);
        assertTrue(as(admin, "ui delete del1").contains("Update space del1 deleted"));
        // Deleting twice from the console checks both replies; they carry § colour codes because
        // Messages.send turns & codes into the section form.
        server.console("ui delete del2");
        server.console("ui delete del2");
        assertTrue(server.console.messages.contains("§aUpdate space del2 deleted."));
        assertTrue(server.console.messages.contains("§cThere is no update space del2."));
        assertFalse(UpdaterItems.getManageSpaces().existThisUpdateName("del2"));
        assertFalse(items().isSet("del1") || items().isSet("del2"));
    }

    @Test
    void listOpensTheTrackedMenuWhoseEntriesOpenTheEditMenuAndCloses() {
        space("listed", "NAME_TAG", null);
        UpdateSpace arrows = space("arrows", "ARROW", "PAPER");
        arrows.setVerDisplayName(false);
        arrows.setVerLore(false);
        arrows.setVerNBT(false);
        assertTrue(as(guest, "ui list").contains("You do not have permission"));
        as(admin, "ui list");
        assertEquals("§2Update spaces", admin.getOpenInventory().getTitle());
        assertTrue(MenuManager.isOurMenuOpen(admin));
        // Slot 49 closes the list menu; two ticks later the admin's tracked opening must be gone.
        server.click(admin, 49);
        server.tick(2);
        assertFalse(MenuManager.getOpenings().containsKey(admin.getUniqueId()));

        as(admin, "ui list");
        Inventory menu = admin.getOpenInventory().getTopInventory();
        assertEquals("§eNext page", menu.getItem(53).getItemMeta().getDisplayName());
        // Removing arrows while the list is open leaves the menu as drawn; clicking the listed
        // entry must still open its edit menu.
        UpdaterItems.getManageSpaces().removeUpdateSpace("arrows");
        int slot = 0;
        while (!"§alisted".equals(menu.getItem(slot).getItemMeta().getDisplayName())) slot++;
        server.click(admin, slot);
        assertEquals("§2Edit listed", admin.getOpenInventory().getTitle());
    }

    @Test
    void listFromTheConsoleLogsTheNames() {
        space("logged", "STONE", null);
        server.console("ui list");
        // From the console the list goes to the log as one line with the plug-in prefix and a
        // bracketed list that includes logged.
        assertTrue(LOG.stream().anyMatch(line -> line.startsWith("[UpdaterItems] [") && line.contains("logged")));
    }

    @Test
    void editTogglesSaveToItemsYmlAndBackReturnsToTheList() {
        UpdateSpace space = space("toggled", "APPLE", "BREAD");
        assertTrue(as(admin, "ui edit nope").contains("There is no update space nope"));
        as(admin, "ui edit toggled");
        assertEquals("§2Edit toggled", admin.getOpenInventory().getTitle());
        // One click on each of slots 10, 12, 14 and 16 turns all four checks off; slot 12 is the
        // lore toggle, whose title then reads OFF.
        for (int slot : new int[] {10, 12, 14, 16}) server.click(admin, slot);
        assertFalse(space.isVerDisplayName() || space.isVerLore() || space.isVerEnchants() || space.isVerNBT());
        assertEquals("§fLore check: §cOFF", admin.getOpenInventory().getTopInventory().getItem(12).getItemMeta().getDisplayName());
        // A second click on slot 10 turns the display name check back on, and items.yml must hold
        // it at once.
        server.click(admin, 10);
        YamlConfiguration saved = items();
        assertTrue(saved.getBoolean("toggled.verifications.displayname"));
        // The default of true makes a missing nbt key fail this check.
        assertFalse(saved.getBoolean("toggled.verifications.nbt", true));
        // Slot 18 is the back button to the list.
        server.click(admin, 18);
        assertEquals("§2Update spaces", admin.getOpenInventory().getTitle());
    }

    @Test
    void reloadRereadsTheFilesAndReportsUndecodableEntries() throws Exception {
        String stone = SerealizeItem.itemStackToBase64(new ItemStack(Material.STONE));
        // broken has an undecodable old item; half has a valid stone old item but an undecodable
        // new one.
        append("items.yml", "broken:\n  old: nope\nhalf:\n  old: " + stone + "\n  new: nope\n");
        append("messages.yml", "  reload-success: Reread\n");
        server.console("ui reload");
        assertEquals("Reread", server.console.messages.get(server.console.messages.size() - 1));
        // A bad old item drops the whole space, while a bad new item keeps the space with a null
        // result and a warning that it needs one.
        assertTrue(LOG.contains("[UpdaterItems] The update broken one of the items became obsolete"));
        assertTrue(LOG.contains("[UpdaterItems] The updates [half] need set item new..."));
        assertFalse(UpdaterItems.getManageSpaces().existThisUpdateName("broken"));
        assertNull(UpdaterItems.getManageSpaces().getUpdateSpace("half").getUpdatedItem());
    }

    @Test
    void bypassSkipsAutomaticUpdatesUntilToggledOff() {
        space("rotten", "APPLE name=Rotten", "BREAD");
        assertTrue(as(admin, "ui bypass").contains("Bypass on"));
        admin.getInventory().setItem(5, item("APPLE name=Rotten"));
        // Joining again runs the join update; with bypass on, the rotten apple must stay an apple.
        server.join("Admin", true);
        assertEquals(Material.APPLE, admin.getInventory().getItem(5).getType());
        assertTrue(as(admin, "ui bypass").contains("Bypass off"));
        server.join("Admin", true);
        assertEquals(Material.BREAD, admin.getInventory().getItem(5).getType());
    }

    @Test
    void tabCompletesPermittedSubcommandsSpaceIdsAndItemTypes() {
        space("tabbed", "STONE", null);
        // Only set starts with s among the subcommands the admin may use, while the guest, lacking
        // permission, is offered none at all.
        assertEquals(List.of("set"), server.tabComplete(admin, "ui s"));
        assertEquals(List.of(), server.tabComplete(guest, "ui "));
        assertEquals(List.of("tabbed"), server.tabComplete(admin, "ui get tab"));
        assertEquals(List.of("new", "old", "none"), server.tabComplete(admin, "ui set tabbed "));
        assertEquals(List.of("new", "old"), server.tabComplete(admin, "ui get tabbed "));
    }

    @Test
    void joinUpdatesStaleItemsKeepingDamageAndDeletesThoseOfNoneSpaces() {
        space("rusty", "IRON_SWORD name=Rusty", "DIAMOND_SWORD name=Shiny");
        space("cursed", "COBBLESTONE name=Cursed", "none");
        space("worn", "IRON_PICKAXE name=Old", "IRON_PICKAXE name=New");
        // Four slots: a matching sword, a matching stack of 10 cursed cobblestone, a sword with
        // another name that must stay, and a worn matching pickaxe; the console expects 2 updated,
        // the sword and pickaxe, while the cobblestone counts as 1 removed.
        admin.getInventory().setItem(3, item("IRON_SWORD name=Rusty damage=20"));
        admin.getInventory().setItem(4, item("COBBLESTONE 10 name=Cursed"));
        admin.getInventory().setItem(5, item("IRON_SWORD name=Other"));
        admin.getInventory().setItem(6, item("IRON_PICKAXE name=Old damage=30"));
        int before = admin.messages.size();
        server.join("Admin", true);
        assertEquals(item("DIAMOND_SWORD name=Shiny"), admin.getInventory().getItem(3));
        // A none space deletes the whole stack of 10, leaving the slot empty.
        assertNull(admin.getInventory().getItem(4));
        assertEquals(item("IRON_SWORD name=Other"), admin.getInventory().getItem(5));
        assertEquals(item("IRON_PICKAXE name=New damage=30"), admin.getInventory().getItem(6));
        assertTrue(server.console.messages.contains("[UpdaterItems] Updated 2 items for Admin"));
        // Nothing reaches the player at join time; the two messages arrive only after ticks, with
        // updated and removed counted separately.
        assertEquals(before, admin.messages.size());
        server.tick(5);
        assertEquals(List.of("§a2 of your items were updated.", "§c1 of your items were removed."), admin.messages.subList(before, admin.messages.size()));
    }

    @Test
    void openingAnInventoryUpdatesItAndTheOpenersInventory() {
        space("carrot", "CARROT name=Old", "APPLE name=Fresh");
        admin.getInventory().setItem(7, item("CARROT 4 name=Old"));
        // The guest opens a chest holding two old carrots and a plain carrot; the admin then opens
        // the same inventory.
        server.open(guest, InventoryType.CHEST, "Crate", List.of(item("CARROT 2 name=Old"), item("CARROT")));
        Inventory chest = guest.getOpenInventory().getTopInventory();
        admin.openInventory(chest);
        guest.closeInventory();
        // The plain carrot lacks the Old name and stays, and stack amounts carry over: 2 in the
        // chest and 4 in the admin's slot 7.
        assertEquals(item("APPLE 2 name=Fresh"), chest.getItem(0));
        assertEquals(item("CARROT"), chest.getItem(1));
        assertEquals(item("APPLE 4 name=Fresh"), admin.getInventory().getItem(7));
    }

    @Test
    void configSwitchesStopUpdates() {
        space("switch", "GOLD_INGOT name=Fake", "DIAMOND");
        space("dented", "SHIELD", "DIAMOND_HELMET");
        ItemStack fake = item("GOLD_INGOT name=Fake");
        int before = server.console.messages.size();
        // Each switch is turned off in memory, checked with a join, then reread so the next one is
        // tested alone.
        for (String key : List.of("enabled", "update-items-in.join")) {
            UpdaterItems.getInstance().getConfig().set(key, false);
            admin.getInventory().setItem(0, fake);
            server.join("Admin", true);
            assertEquals(fake, admin.getInventory().getItem(0), key);
            UpdaterItems.getInstance().reloadConfig();
        }
        // The dented space is for this step: its old item is an undamaged shield, and with
        // ignore-durability-items off the shield with damage 9 must not match it.
        UpdaterItems.getInstance().getConfig().set("ignore-durability-items", false);
        admin.getInventory().setItem(0, item("SHIELD damage=9"));
        server.join("Admin", true);
        assertEquals(Material.SHIELD, admin.getInventory().getItem(0).getType());
        UpdaterItems.getInstance().reloadConfig();
        admin.getInventory().setItem(0, fake);

        UpdaterItems.getInstance().getConfig().set("update-items-in.open-inventory", false);
        assertEquals(fake, server.open(admin, InventoryType.CHEST, "Crate", List.of(fake)).getTopInventory().getItem(0));
        UpdaterItems.getInstance().reloadConfig();
        UpdaterItems.getInstance().getConfig().set("ignore-type-openinventory.list", List.of("HOPPER"));
        assertEquals(fake, server.open(admin, InventoryType.HOPPER, "Hopper", List.of(fake)).getTopInventory().getItem(0));
        // The hopper setting stays set but does not cover a chest, so this open is stopped by the
        // title alone: the entry Vault is found within the title Bank Vault.
        UpdaterItems.getInstance().getConfig().set("ignore-inventories-with-titles", List.of("Vault"));
        assertEquals(fake, server.open(admin, InventoryType.CHEST, "Bank Vault", List.of(fake)).getTopInventory().getItem(0));
        // The admin's own slot 0 with the fake ingot must also stay untouched through the three
        // opens.
        assertEquals(fake, admin.getInventory().getItem(0));
        // No console output since the mark shows that none of these attempts updated anything.
        assertTrue(server.console.messages.subList(before, server.console.messages.size()).isEmpty());
    }

    @Test
    void matchingNeedsTheTypeEachEnabledCheckAndAtLeastOneCheck() {
        PlayerListener listener = new PlayerListener();
        ItemStack old = item("DIAMOND_SWORD name=A lore=x ench=sharpness:1");
        UpdateSpace all = new UpdateSpace("all", old, null);
        // The space is built without check flags and all four are on, so an exact clone matches.
        assertTrue(listener.itemsMatchWithVerifications(old.clone(), old, all));
        assertFalse(listener.itemsMatchWithVerifications(item("IRON_SWORD name=A lore=x ench=sharpness:1"), old, all));
        // With every check off even the identical item does not match, so at least one check must
        // be on.
        assertFalse(listener.itemsMatchWithVerifications(old, old, new UpdateSpace("none", old, null, false, false, false, false)));
        UpdateSpace name = new UpdateSpace("name", old, null, true, false, false, false);
        // Only the name is checked, so a different lore and missing enchant still match.
        assertTrue(listener.itemsMatchWithVerifications(item("DIAMOND_SWORD name=A lore=y"), old, name));
        assertFalse(listener.itemsMatchWithVerifications(item("DIAMOND_SWORD name=B lore=x ench=sharpness:1"), old, name));
        UpdateSpace lore = new UpdateSpace("lore", old, null, false, true, false, false);
        assertFalse(listener.itemsMatchWithVerifications(item("DIAMOND_SWORD name=A"), old, lore));
        UpdateSpace enchants = new UpdateSpace("enchants", old, null, false, false, true, false);
        // An item without enchants is expected to match, while sharpness 2 against the stored 1 is
        // not.
        assertTrue(listener.itemsMatchWithVerifications(item("DIAMOND_SWORD"), old, enchants));
        assertFalse(listener.itemsMatchWithVerifications(item("DIAMOND_SWORD ench=sharpness:2"), old, enchants));
        UpdateSpace nbt = new UpdateSpace("nbt", old, null, false, false, false, true);
        // damage=1 is the only difference, and the NBT check is expected to reject it.
        assertFalse(listener.itemsMatchWithVerifications(item("DIAMOND_SWORD name=A lore=x ench=sharpness:1 damage=1"), old, nbt));
    }

    @Test
    void publicHelpers() throws Exception {
        ItemStack named = item("EMERALD name=Gem lore=shiny ench=fortune:1");
        ItemStack plain = item("EMERALD");
        assertTrue(Verifications.checkDisplayName(named, plain, false));
        assertFalse(Verifications.checkDisplayName(plain, plain, true));
        assertTrue(Verifications.checkLore(named, named.clone(), true));
        assertFalse(Verifications.checkEnchants(named, item("EMERALD name=Gem"), true));
        assertTrue(Verifications.checkNBT(named, named.clone(), true));
        assertFalse(Verifications.checkNBT(named, item("EMERALD name=Gem lore=dull ench=fortune:1"), true));

        ManageSpaces spaces = UpdaterItems.getManageSpaces();
        UpdateSpace gem = space("gem", "EMERALD name=Gem", null);
        // The stack of 5 still finds the same space, so the lookup does not depend on the amount.
        assertSame(gem, spaces.getUpdateSpaceOldItem(item("EMERALD 5 name=Gem")));
        assertTrue(spaces.isItemToUpdated(item("EMERALD name=Gem")));
        assertFalse(spaces.isItemToUpdated(plain));
        assertTrue(spaces.getAllSpaces().contains(gem));
        ItemStack worn = item("BOW damage=50");
        // The returned item has damage 0 while the passed bow still has 50, so the method works on
        // a copy.
        assertEquals(0, ((Damageable) spaces.compareDamageable(worn).getItemMeta()).getDamage());
        assertEquals(50, worn.getDurability());

        YamlConfiguration debug = new YamlConfiguration();
        // Files.debug logs only when the given config's debug key is true, with a [DEBUG] prefix.
        Files.debug(debug, "hidden");
        debug.set("debug", true);
        Files.debug(debug, "shown");
        assertTrue(LOG.contains("[DEBUG] shown") && !LOG.contains("[DEBUG] hidden"));
        // Set in memory only, so the file can hold it only if saveAll wrote it.
        Files.getInstance().getMessages().set("messages.saved", "kept");
        Files.getInstance().saveAll();
        assertEquals("kept", YamlConfiguration.loadConfiguration(data("messages.yml")).getString("messages.saved"));
    }
}
