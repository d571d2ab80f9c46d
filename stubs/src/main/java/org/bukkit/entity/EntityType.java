// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, SPIDER, CREEPER
}
