package com.prilatix.updateritems.Messages;

import com.prilatix.updateritems.Utils.Files;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;

/**
 * Texts of messages.yml sent to players and the console, and the colour forms the menus use.
 */
public class Messages {

    /**
     * Sends the text at path with each placeholder of pairs replaced, e.g. ("%name%", id); a path
     * missing from messages.yml sends nothing.
     */
    public static void send(CommandSender sender, String path, String... pairs) {
        String message = Files.getInstance().getMessages().getString(path);
        if (message == null) return;
        // Pairs are read two at a time; an odd last entry has no replacement and is ignored.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            message = message.replace(pairs[i], pairs[i + 1]);
        }
        sender.sendMessage(colorizeMsgLegacy(message));
    }

    public static Component miniMsg(String message) {
        return MiniMessage.miniMessage().deserialize(message);
    }

    /**
     * Turns &amp; colour codes into the legacy section form, e.g. "&amp;aON" into "§aON".
     */
    public static String colorizeMsgLegacy(String message) {
        // Only valid colour and format letters are converted, so "&z" or a lone "&" stays as it
        // is.
        return message.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
