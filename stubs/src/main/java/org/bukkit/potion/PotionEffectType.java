// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, RESISTANCE
}
