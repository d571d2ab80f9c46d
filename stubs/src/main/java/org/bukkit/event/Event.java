// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.event;

/** A game event; the server carries out its action unless a handler cancelled it. */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
