// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit;

/**
 * Far fewer constants than Bukkit's Material, so valueOf refuses many names Bukkit accepts.
 */
public enum Material {
    AIR, WATER, GRASS_BLOCK(true), STONE(true), COBBLESTONE(true), DIRT(true), OAK_PLANKS(true), GLASS(true),
    OBSIDIAN(true), GOLD_BLOCK(true), SAND(true), TNT(true), DIAMOND_ORE(true), CHEST(true), OAK_DOOR(true),
    REDSTONE_WIRE, NETHERITE_BLOCK(true), DEEPSLATE(true), AMETHYST_BLOCK(true),
    COPPER_BLOCK(true), BAMBOO, SHULKER_BOX(true), CAKE, LADDER, BRICK, ENCHANTED_GOLDEN_APPLE, APPLE, GUNPOWDER,
    FIRE_CHARGE, COAL, BLAZE_POWDER, BREAD, WHEAT, MILK_BUCKET, SUGAR, EGG, OAK_BOAT, STICK, MINECART, IRON_INGOT,
    BUCKET, BONE_MEAL, DIAMOND, NETHERITE_SWORD, ELYTRA, TRIDENT;

    private final boolean solid;

    Material() {
        this(false);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
