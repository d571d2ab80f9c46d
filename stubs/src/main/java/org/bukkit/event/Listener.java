// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.event;

public interface Listener {
}
