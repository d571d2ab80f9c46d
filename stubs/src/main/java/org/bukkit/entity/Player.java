// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends LivingEntity implements CommandSender {

    private final String name;
    private final UUID uniqueId;
    private final Inventory inventory;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private InventoryView openInventory;
    private boolean op;
    private boolean allowFlight;
    private boolean flying;
    private boolean onGround = true;
    private double health = 20;
    private int foodLevel = 20;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.inventory = new Inventory(InventoryType.PLAYER, InventoryType.PLAYER.getDefaultSize(), name);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Ops hold every permission. */
    @Override
    public boolean hasPermission(String permission) {
        // Non-ops hold no permission at all, not even ones that Bukkit grants everyone by default.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[%s] %s", name, ChatColor.stripColor(message));
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // No range check here, whereas Bukkit throws for health below zero or above the maximum.
        this.health = health;
    }

    public void damage(double amount) {
        health = Math.max(0, health - amount);
        Bukkit.getServer().print("* %s takes %.1f damage, health %.1f", name, amount, health);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Gives the max-health instance for any attribute, whereas Bukkit gives each attribute its
        // own.
        return maxHealth;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        // Flying is set even when flight is not allowed, whereas Bukkit throws in that case.
        this.flying = flying;
        Bukkit.getServer().print("* %s flying: %s, allowed to fly: %s", name, flying, allowFlight);
    }

    public boolean isOnGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        Bukkit.getServer().print("* %s opens \"%s\" (%s, %d slots)", name, ChatColor.stripColor(inventory.getTitle()), inventory.getType(), inventory.getSize());
        return openInventory;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("* %s hears %s", name, sound);
    }

    @Override
    public String toString() {
        return name;
    }
}
