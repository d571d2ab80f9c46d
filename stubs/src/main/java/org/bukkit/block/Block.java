// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /** The block's state; here its material, the one property that the stand-in keeps. */
    public Material getBlockData() {
        return type;
    }

    public boolean breakNaturally() {
        return breakNaturally(null);
    }

    /**
     * The tool is ignored and the block drops itself, unlike Bukkit, where drops depend on block
     * and tool.
     */
    public boolean breakNaturally(ItemStack tool) {
        if (type == Material.AIR) {
            return false;
        }
        world.dropItemNaturally(getLocation(), new ItemStack(type));
        type = Material.AIR;
        return true;
    }
}
