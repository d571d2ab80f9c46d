// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit;

public enum Particle {
    BLOCK, EXPLOSION_EMITTER
}
