// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private float fallDistance;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    /**
     * The velocity is only stored and printed, and nothing moves the entity by it, unlike on a
     * Bukkit server.
     */
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
        Bukkit.getServer().print("* %s velocity set to %s", this, velocity);
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    @Override
    public String toString() {
        return type.name();
    }
}
