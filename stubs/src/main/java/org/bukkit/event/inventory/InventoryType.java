// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), WORKBENCH(10), PLAYER(36);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }
}
