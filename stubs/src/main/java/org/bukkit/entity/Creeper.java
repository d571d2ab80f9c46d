// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Creeper extends Monster {

    public Creeper(Location location) {
        super(EntityType.CREEPER, location);
    }

    public void setExplosionRadius(int radius) {
        Bukkit.getServer().print("* %s explosion radius set to %d", this, radius);
    }
}
