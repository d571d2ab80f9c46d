// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public void addPotionEffect(PotionEffect effect) {
        Bukkit.getServer().print("* %s gets %s", this, effect);
    }
}
