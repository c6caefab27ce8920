// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
