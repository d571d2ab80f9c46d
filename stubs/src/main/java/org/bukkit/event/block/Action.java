// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
