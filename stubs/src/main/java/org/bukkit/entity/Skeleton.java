// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends Monster {

    public Skeleton(Location location) {
        super(EntityType.SKELETON, location);
    }
}
