// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Zombie extends Monster {

    public Zombie(Location location) {
        super(EntityType.ZOMBIE, location);
    }
}
