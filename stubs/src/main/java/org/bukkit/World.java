// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;

/** One flat world: solid ground below y = 64, air from 64 up; one Block per position. */
public class World {

    private final Server server;
    private final Map<String, Block> blocks = new HashMap<>();

    World(Server server) {
        this.server = server;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, position -> new Block(this, x, y, z, y < 64 ? Material.GRASS_BLOCK : Material.AIR));
    }

    /**
     * Only prints, ignoring volume and pitch, whereas Bukkit plays the sound to nearby players.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("* sound %s at %s", sound, location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, null);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, Object data) {
        server.print("* %d %s particles%s at %s", count, particle, data == null ? "" : " of " + data, location);
    }

    /**
     * Only prints and returns true, whereas Bukkit's explosion damages entities and blocks and
     * returns false when cancelled.
     */
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        server.print("* explosion of power %.1f at %s (fire: %s, breaks blocks: %s)", power, location, setFire, breakBlocks);
        return true;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        server.print("* %s dropped at %s", item, location);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity;
        switch (type) {
            case ZOMBIE:
                entity = new Zombie(location);
                break;
            case SKELETON:
                entity = new Skeleton(location);
                break;
            case CREEPER:
                entity = new Creeper(location);
                break;
            case SPIDER:
                entity = new Monster(type, location);
                break;
            default:
                throw new IllegalArgumentException("cannot spawn " + type);
        }
        server.print("* %s spawns at %s", type, location);
        // Cancelling this event does not stop the spawn here, unlike Bukkit.
        server.getPluginManager().callEvent(new EntitySpawnEvent(entity));
        return entity;
    }
}
