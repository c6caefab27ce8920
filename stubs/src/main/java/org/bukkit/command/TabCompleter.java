// Stand-in for the Minecraft server API (not served by any registry here): only what this project and triumph-gui call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
