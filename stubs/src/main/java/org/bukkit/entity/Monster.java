// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Monster extends LivingEntity {

    public Monster(EntityType type, Location location) {
        super(type, location);
    }

    public void setTarget(LivingEntity target) {
        Bukkit.getServer().print("* %s targets %s", this, target);
    }
}
