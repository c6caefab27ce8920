package com.prilatix.updateritems.Commands;

import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.Nullable;

public class UtilsCmd {

    /**
     * Whether the sender may use the /ui subcommand: through the given permission node, or when it is
     * null through the subcommand's own node declared in plugin.yml, e.g. "updateritems.create".
     */
    public static boolean hasPermissionCmd(String subcommand, @Nullable String permission, CommandSender sender) {
        // Locale.ROOT lowercases the same way on every server locale, e.g. "Create" checks
        // "updateritems.create".
        return sender.hasPermission(permission != null ? permission : "updateritems." + subcommand.toLowerCase(Locale.ROOT));
    }
}
