// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
