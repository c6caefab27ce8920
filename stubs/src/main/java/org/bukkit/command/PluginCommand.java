// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/** A command declared in a plug-in's plugin.yml; the server routes it to the executor set here. */
public final class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    /** Runs the executor; when it returns false the usage is sent, with <command> as the label typed. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // A disabled owner gives false here, where the server throws CommandException; no
        // permission test is made.
        if (executor == null || !owner.isEnabled()) return false;
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && !getUsage().isEmpty()) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
        return success;
    }

    /** Falls back to the executor when it is a TabCompleter, as the server does; null otherwise. */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, alias, args) : null;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public Plugin getPlugin() {
        return owner;
    }
}
