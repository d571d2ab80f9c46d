// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.command;

/** A command that plugin.yml declares; its executor answers it. */
public class Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
