// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit;

public enum Sound {
    ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, ENTITY_GENERIC_EXPLODE, ENTITY_ITEM_PICKUP
}
