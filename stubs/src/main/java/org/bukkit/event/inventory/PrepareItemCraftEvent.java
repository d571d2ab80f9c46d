// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ShapedRecipe;

public class PrepareItemCraftEvent extends Event {

    private final InventoryView view;
    private final ShapedRecipe recipe;

    public PrepareItemCraftEvent(InventoryView view, ShapedRecipe recipe) {
        this.view = view;
        this.recipe = recipe;
    }

    public InventoryView getView() {
        return view;
    }

    /**
     * Typed ShapedRecipe here, whereas Bukkit's returns any Recipe, or null.
     */
    public ShapedRecipe getRecipe() {
        return recipe;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }
}
