// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** The stand-in shows no effect particles, ambient or not. */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this(type, duration, amplifier);
    }

    @Override
    public String toString() {
        return type + " " + (amplifier + 1) + " for " + (duration == Integer.MAX_VALUE ? "ever" : duration + " ticks");
    }
}
