// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
