// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    UUID getUniqueId();
}
