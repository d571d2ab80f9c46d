// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.command;

/** A player or the console. */
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
