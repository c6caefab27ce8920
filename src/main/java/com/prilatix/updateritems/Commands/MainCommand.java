/*
 * Handles the plugin's main command by dispatching on the first argument to subcommands that open
 * the edit and list menus, reload the plugin, create, set, get and delete update spaces, and
 * toggle a player's bypass. Each branch checks its permission through UtilsCmd.hasPermissionCmd
 * with the subcommand name, then validates the remaining arguments in order and replies through
 * Messages keys. Update spaces are read and changed through the shared manager returned by
 * UpdaterItems.getManageSpaces(), the same store that the player listener scans. Tab completion
 * follows the same argument positions: subcommand, then space id, then the item keyword for set
 * and get.
 */
package com.prilatix.updateritems.Commands;

import com.prilatix.updateritems.Menus.MenuManager;
import com.prilatix.updateritems.Messages.Messages;
import com.prilatix.updateritems.Objects.UpdateSpace;
import com.prilatix.updateritems.UpdaterItems;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MainCommand implements CommandExecutor, TabCompleter {

    /**
     * Returns false for a missing or unknown subcommand and for any failed check, and Bukkit then
     * shows the command's usage text. Arrow cases never fall through, so a player-only branch run
     * from the console skips its block and reaches the final return false.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length < 1) {
            return false;
        }

        switch (args[0]) {
            case "edit" -> {
                // Only players can open a menu, so a console sender passes over this block and
                // ends at the final return false.
                if (sender instanceof Player player) {
                    // The permission check comes before the argument checks, so a sender without
                    // permission gets no hint about missing or unknown names.
                    if (!UtilsCmd.hasPermissionCmd("edit", null, sender)) {
                        Messages.send(sender, "messages.no-has-permission");
                        return false;
                    }

                    if (args.length < 2) {
                        Messages.send(player, "messages.updates.specify-name");
                        return false;
                    }

                    String id = args[1];
                    // Ids are looked up as exact keys in the manager's map, so case must match.
                    if (!UpdaterItems.getManageSpaces().getUpdateSpaces().containsKey(id)) {
                        Messages.send(player, "messages.updates.not-found", "%name%", id);
                        return false;
                    }

                    MenuManager.UPDATER_EDIT.open(player, id);
                    return true;
                }
            }

            case "list" -> {
                if (sender instanceof Player player) {

                    if (!UtilsCmd.hasPermissionCmd("list", null, sender)) {
                        Messages.send(sender, "messages.no-has-permission");
                        return false;
                    }

                    MenuManager.UPDATER_LIST.open(player);
                    return true;
                } else {
                    // The console has no menu, so the space names are logged as a set instead.
                    // This path then leaves the switch, and the method still returns false.
                    Bukkit.getLogger().info("[UpdaterItems] " + UpdaterItems.getManageSpaces().getAllSpaces().stream().map(UpdateSpace::getName).collect(Collectors.toSet()));
                }
            }

            case "reload" -> {
                // Reload and delete are the only subcommands that do not require a player sender.
                if (!UtilsCmd.hasPermissionCmd("reload", null, sender)) {
                    Messages.send(sender, "messages.no-has-permission");
                    return false;
                }
                UpdaterItems.getInstance().reload();
                Messages.send(sender, "messages.reload-success");
                return true;
            }

            case "create" -> {
                if (sender instanceof Player player) {
                    if (!UtilsCmd.hasPermissionCmd("create", null, sender)) {
                        Messages.send(sender, "messages.no-has-permission");
                        return false;
                    }

                    // The held item is read here but only tested for AIR after the name checks, so
                    // a missing or already taken name is reported before an empty hand.
                    ItemStack item = player.getInventory().getItemInMainHand();

                    if (args.length < 2) {
                        Messages.send(player, "messages.updates.specify-name");
                        return false;
                    }

                    String id = args[1];
                    // Names that already exist are rejected, so creating never overwrites an
                    // existing space.
                    if (UpdaterItems.getManageSpaces().existThisUpdateName(id)) {
                        Messages.send(player, "messages.updates.already-exist-name", "%name%", id);
                        return false;
                    }

                    if (item.getType() == Material.AIR) {
                        Messages.send(player, "messages.item-not-found-hand");
                        return false;
                    }

                    UpdaterItems.getManageSpaces().createSpace(player, id, item);
                    return true;
                }
            }
            case "set" -> {
                if (sender instanceof Player player) {
                    if (!UtilsCmd.hasPermissionCmd("set", null, sender)) {
                        Messages.send(sender, "messages.no-has-permission");
                        return false;
                    }

                    if (args.length < 2) {
                        Messages.send(player, "messages.updates.specify-name");
                        return false;
                    }

                    String id = args[1];
                    if (!UpdaterItems.getManageSpaces().getUpdateSpaces().containsKey(id)) {
                        Messages.send(player, "messages.updates.not-found", "%name%", id);
                        return false;
                    }

                    if (args.length < 3) {
                        Messages.send(player, "messages.updates.specify-item", "%name%", id);
                        return false;
                    }

                    // The third argument picks which item of the space is replaced: old is the
                    // item searched for in inventories, new is its replacement, and none clears
                    // the replacement.
                    String typeItemUpdateSpace = args[2];

                    // Validation ignores case, and so does the inner switch below.
                    boolean typeUpdate = typeItemUpdateSpace.equalsIgnoreCase("old") || typeItemUpdateSpace.equalsIgnoreCase("new") || typeItemUpdateSpace.equalsIgnoreCase("none");
                    if (!typeUpdate) {
                        Messages.send(player, "messages.unknown-command");
                        return false;
                    }

                    // An item in hand is required for all three keywords, none included, even
                    // though none does not use it.
                    if (player.getInventory().getItemInMainHand().getType() == Material.AIR) {
                        Messages.send(player, "messages.item-not-found-hand");
                        return false;
                    }

                    ItemStack item = player.getInventory().getItemInMainHand();

                    UpdateSpace updateSpace = UpdaterItems.getManageSpaces().getUpdateSpace(id);

                    // Lowercasing matches the case-insensitive check above, so every value that
                    // reaches this switch hits one of its three cases.
                    switch (typeItemUpdateSpace.toLowerCase()) {
                        case "old" -> {
                            // Every case saves the space right after changing it, so the edit
                            // reaches the stored config at once.
                            updateSpace.setItemToUpdate(item);
                            UpdaterItems.getManageSpaces().saveUpdateSpaceConfig(sender, updateSpace);
                        }
                        case "new" -> {
                            updateSpace.setUpdatedItem(item);
                            UpdaterItems.getManageSpaces().saveUpdateSpaceConfig(sender, updateSpace);
                        }
                        case "none" -> {
                            // An AIR replacement is what the player listener treats as deleting
                            // matched stacks rather than swapping them.
                            updateSpace.setUpdatedItem(new ItemStack(Material.AIR));
                            UpdaterItems.getManageSpaces().saveUpdateSpaceConfig(sender, updateSpace);
                        }
                    }
                    return true;

                }
            }
            case "get" -> {
                if (sender instanceof Player player) {
                    if (!UtilsCmd.hasPermissionCmd("get", null, sender)) {
                        Messages.send(sender, "messages.no-has-permission");
                        return false;
                    }

                    if (args.length < 2) {
                        Messages.send(player, "messages.updates.specify-name");
                        return false;
                    }

                    String id = args[1];
                    if (!UpdaterItems.getManageSpaces().getUpdateSpaces().containsKey(id)) {
                        Messages.send(player, "messages.updates.not-found", "%name%", id);
                        return false;
                    }

                    if (args.length < 3) {
                        Messages.send(player, "messages.updates.specify-item", "%name%", id);
                        return false;
                    }

                    String typeItemUpdateSpace = args[2];

                    // Unlike set, get accepts only old and new, because there is no item to hand
                    // out for none.
                    if (!(typeItemUpdateSpace.equalsIgnoreCase("old")) && !(typeItemUpdateSpace.equalsIgnoreCase("new"))) {
                        Messages.send(player, "messages.unknown-command");
                        return false;
                    }

                    if (typeItemUpdateSpace.equalsIgnoreCase("old")) {
                        ItemStack itemOld = UpdaterItems.getManageSpaces().getUpdateSpace(id).getItemToUpdate();

                        // firstEmpty returns -1 when no slot is empty. A full inventory is
                        // refused, even one where addItem could stack onto a partial slot.
                        if (player.getInventory().firstEmpty() != -1) {
                            player.getInventory().addItem(itemOld);
                            Messages.send(player, "messages.updates.give-info", "%name%", id);
                            return true;
                        } else {
                            Messages.send(player, "messages.full-inventory");
                            return false;
                        }
                    }

                    // Only the replacement item is checked for null. The old branch above hands
                    // out the item to update without that check.
                    ItemStack itemNew = UpdaterItems.getManageSpaces().getUpdateSpace(id).getUpdatedItem();

                    if (itemNew == null) {
                        Messages.send(player, "messages.updates.item-not-found");
                        return false;
                    }

                    if (player.getInventory().firstEmpty() != -1) {
                        player.getInventory().addItem(itemNew);
                        Messages.send(player, "messages.updates.give-info", "%name%", id);
                        return true;
                    } else {
                        Messages.send(player, "messages.full-inventory");
                        return false;
                    }
                }
            }
            case "delete" -> {
                if (!UtilsCmd.hasPermissionCmd("delete", null, sender)) {
                    Messages.send(sender, "messages.no-has-permission");
                    return false;
                }

                if (args.length < 2) {
                    Messages.send(sender, "messages.updates.specify-name");
                    return false;
                }

                String spaceName = args[1];
                // Delete uses the manager's name check, while edit, set and get test the map keys
                // directly.
                if (!UpdaterItems.getManageSpaces().existThisUpdateName(spaceName)) {
                    Messages.send(sender, "messages.updates.not-found", "%name%", spaceName);
                    return false;
                }
                UpdaterItems.getManageSpaces().removeUpdateSpace(spaceName);
                Messages.send(sender, "messages.updates.deleted", "%name%", spaceName);
                return true;
            }

            case "bypass" -> {
                if (sender instanceof Player player) {
                    if (!UtilsCmd.hasPermissionCmd("bypass", null, sender)) {
                        Messages.send(sender, "messages.no-has-permission");
                        return false;
                    }

                    // hasBypassUI gives the current state, and the branch flips it. bypassOn
                    // records the new state so the right reply is sent. Players with bypass on are
                    // skipped by the listener's join and inventory-open scans.
                    boolean bypassOn = false;

                    if (UpdaterItems.getInstance().hasBypassUI(player)) {
                        UpdaterItems.getInstance().setBypassPlayer(player, false);
                    } else {
                        UpdaterItems.getInstance().setBypassPlayer(player, true);
                        bypassOn = true;
                    }

                    if (bypassOn) {
                        Messages.send(player, "messages.allowed-bypass");
                    } else {
                        Messages.send(player, "messages.disabled-bypass");
                    }
                    return true;
                }
            }

            default -> {
                return false;
            }
        }

        return false;
    }

    /**
     * Suggests values for the argument being typed. Each position is checked against the same
     * permission names that onCommand uses, so users only see subcommands they may run.
     */
    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();
        List<String> subCmds = List.of("reload", "set", "delete", "create", "edit", "bypass", "get", "list");

        // For the first position, subcommands are offered when their name starts with the
        // lowercase input and the sender has that permission. For example, typing SE offers only
        // set.
        if (args.length == 1) {
            String currentArg = args[0].toLowerCase();
            for (String suggestion : subCmds) {
                if (suggestion.toLowerCase().startsWith(currentArg)) {
                    if (UtilsCmd.hasPermissionCmd(suggestion, null, sender))
                        completions.add(suggestion);
                }
            }
            return completions;
        }

        // For the second position, space ids are offered for every subcommand except reload. The
        // permission is checked with args[0] exactly as typed, and the id prefix match is
        // case-sensitive.
        if (args.length == 2 && !args[0].equalsIgnoreCase("reload") && UtilsCmd.hasPermissionCmd(args[0], null, sender)) {
            return UpdaterItems.getManageSpaces().getUpdateSpaces().keySet().stream()
                    .filter(spaceId -> spaceId.startsWith(args[1]))
                    .toList();
        }

        // For the third position, set offers new, old and none, and get offers new and old. Both
        // are filtered by the lowercase input, so typing n after set offers new and none.
        if (args.length == 3) {
            String sub = args[0].toLowerCase();
            if ((sub.equals("set") || sub.equals("get")) && UtilsCmd.hasPermissionCmd(sub, null, sender)) {
                String prefix = args[2].toLowerCase();

                List<String> options = sub.equals("set")
                        ? List.of("new", "old", "none")
                        : List.of("new", "old");

                return options.stream()
                        .filter(opt -> opt.startsWith(prefix))
                        .toList();
            }
        }
        // An empty list, unlike null, keeps Bukkit from falling back to suggesting player names.
        return List.of();
    }

}
