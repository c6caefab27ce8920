// Stand-in for the Minecraft server API (not served by any registry here): only what this project and triumph-gui call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    UUID getUniqueId();
}
