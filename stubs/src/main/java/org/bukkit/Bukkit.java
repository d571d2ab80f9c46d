// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * The holder is ignored here; Bukkit's inventory reports it from getHolder.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(InventoryType.CHEST, size, title);
    }

    public static Inventory createInventory(Object holder, InventoryType type, String title) {
        return new Inventory(type, type.getDefaultSize(), title);
    }

    public static boolean addRecipe(ShapedRecipe recipe) {
        return server.recipes.putIfAbsent(recipe.getKey().getKey(), recipe) == null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }
}
