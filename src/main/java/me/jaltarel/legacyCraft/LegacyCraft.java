/*
 * Lets each player pick an old game era (an "epoch") and a combat style, then changes events and
 * periodic tasks to match. Per-player choices live in UUID-keyed maps. The /legacycraft command
 * handlers and onPlayerJoin write them; the event handlers and timers read them, falling back to
 * "modern" and "1.9" when a player has no entry. Configuration is copied into the flag fields in
 * onEnable and again on reload. The flags gate handlers at event time, but startTasks decides
 * which of the three timers exist only once, from onEnable. Era gating of placed blocks, crafting
 * results and inventory clean-up all goes through the substring test in isItemFromNewerVersion.
 */
package me.jaltarel.legacyCraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Acts as both the plugin entry point and its own event listener. onEnable registers this same
 * instance, so every handler shares the fields below.
 */
public class LegacyCraft extends JavaPlugin implements Listener {

    /**
     * Epoch per player: "modern" or a name accepted by handleEpochCommand. onPlayerQuit does not
     * remove the entry, so the choice survives a quit and rejoin.
     */
    private Map<UUID, String> playerEpochs = new HashMap<>();
    /**
     * Combat style per player, only ever "1.8" or "1.9". It is set by /legacycraft pvp, by
     * onPlayerJoin, or forced by the release1.8 and release1.9 epochs, and like the epoch it
     * survives a quit.
     */
    private Map<UUID, String> playerPvpMode = new HashMap<>();
    /**
     * Wall-clock milliseconds of each player's last hit on any entity. It is written in both
     * combat modes, so the 1.9 cooldown check always compares against the previous hit, and it is
     * dropped on quit.
     */
    private Map<UUID, Long> lastAttackTime = new HashMap<>();
    private Map<UUID, Integer> playerHunger = new HashMap<>();
    /**
     * State last set by /legacycraft fly, default false. It is removed on quit, so the first
     * toggle after rejoining reads false and turns flight on.
     */
    private Map<UUID, Boolean> playerFlying = new HashMap<>();
    /**
     * Epoch names valid for /legacycraft epoch besides "modern". Each loadConfiguration call
     * rebuilds it from the config keys or from a built-in list.
     */
    private List<String> availableEpochs = new ArrayList<>();

    // Configuration
    private boolean epochSystemEnabled = true;
    /**
     * Feature switches, all true until loadConfiguration overwrites them from the config, using
     * true again when a key is absent.
     */
    private boolean doorBreakingEnabled = true;
    private boolean oldFallDamageEnabled = true;
    private boolean noSwimmingEnabled = true;
    private boolean oldFoodSystemEnabled = true;
    private boolean infiniteWaterEnabled = true;
    private boolean legacyMinecartBoostingEnabled = true;
    private boolean oldEnchantingEnabled = true;
    private boolean legacyRedstoneEnabled = true;
    private boolean classicMobsEnabled = true;

    // Door breaking settings
    private int doorBreakChance = 15;
    private int doorBreakingTime = 60; // seconds
    /**
     * Doors a zombie has started breaking, mapped to the countdown runs still left.
     * onEntityInteract adds each door once; the door timer decrements it and removes it when the
     * door breaks.
     */
    private Map<Block, Integer> doorBreakingProgress = new HashMap<>();

    /**
     * Crafting-grid inventories keyed by lowercase bench name: alpha, beta, release and classic.
     * createLegacyWorkbenches refills it with new inventories under the same keys.
     */
    private Map<String, Inventory> legacyWorkbenches = new HashMap<>();
    /**
     * Integer rate per mob key from classicMobs.spawnRates. loadConfiguration only puts into this
     * map and never clears it, so a key deleted from the config keeps its earlier value after a
     * reload.
     */
    private Map<String, Integer> legacyMobRates = new HashMap<>();

    private boolean classicTerrain = false;
    private boolean alphaLighting = false;

    /**
     * Order matters here. saveDefaultConfig runs before loadConfiguration reads getConfig. The
     * workbench map is filled before any bench command can run. startTasks comes after loading
     * because it reads the flags to decide which timers to schedule.
     */
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        saveDefaultConfig();

        loadConfiguration();
        registerCommands();
        registerLegacyRecipes();
        createLegacyWorkbenches();

        startTasks();

        getLogger().info("LegacyCraft activated! Bringing back the nostalgia of old Minecraft with enhanced features.");
        getLogger().info("Features enabled: PvP Modes, Legacy Mechanics, Classic Recipes, and much more!");
    }

    @Override
    public void onDisable() {
        getLogger().info("LegacyCraft deactivated. Farewell to the old ways.");
    }

    /**
     * Copies config values into the fields, using the field initialisers' defaults when a key is
     * absent. It is called from onEnable and from the reload subcommand, so it runs more than
     * once: the epoch list is cleared first, but the mob rate map is not.
     */
    private void loadConfiguration() {
        FileConfiguration config = getConfig();

        epochSystemEnabled = config.getBoolean("epochSystem.enabled", true);
        doorBreakingEnabled = config.getBoolean("legacyMechanics.doorBreaking.enabled", true);
        oldFallDamageEnabled = config.getBoolean("legacyMechanics.oldFallDamage.enabled", true);
        noSwimmingEnabled = config.getBoolean("legacyMechanics.noSwimming.enabled", true);
        oldFoodSystemEnabled = config.getBoolean("legacyMechanics.oldFoodSystem.enabled", true);
        infiniteWaterEnabled = config.getBoolean("legacyMechanics.infiniteWater.enabled", true);
        legacyMinecartBoostingEnabled = config.getBoolean("legacyMechanics.minecartBoosting.enabled", true);
        oldEnchantingEnabled = config.getBoolean("legacyMechanics.oldEnchanting.enabled", true);
        legacyRedstoneEnabled = config.getBoolean("legacyMechanics.legacyRedstone.enabled", true);
        classicMobsEnabled = config.getBoolean("legacyMechanics.classicMobs.enabled", true);

        doorBreakChance = config.getInt("legacyMechanics.doorBreaking.chance", 15);
        doorBreakingTime = config.getInt("legacyMechanics.doorBreaking.time", 60);

        // Only the top-level keys of epochSystem.epochs become epoch names; their values are not
        // read. An absent section falls back to the seven built-in names, while a present but
        // empty section leaves the list empty.
        ConfigurationSection epochSection = config.getConfigurationSection("epochSystem.epochs");
        availableEpochs.clear();
        if (epochSection != null) {
            for (String epoch : epochSection.getKeys(false)) {
                availableEpochs.add(epoch);
            }
        } else {
            availableEpochs.addAll(Arrays.asList("alpha", "beta", "release1.0", "release1.7", "release1.8", "release1.9", "release1.12"));
        }

        // Each key under spawnRates is read with getInt, so a non-numeric value is stored as 0.
        ConfigurationSection mobSection = config.getConfigurationSection("legacyMechanics.classicMobs.spawnRates");
        if (mobSection != null) {
            for (String mob : mobSection.getKeys(false)) {
                legacyMobRates.put(mob, mobSection.getInt(mob));
            }
        }
    }

    private void registerCommands() {
        // The name passed to getCommand must match a command declared in the plugin description
        // for the executor to be attached.
        getCommand("legacycraft").setExecutor(new CommandExecutor() {
            @Override
            public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
                // With no arguments the info page is shown. Every path returns true, so Bukkit
                // never prints the command's usage text, even for an unknown subcommand.
                if (args.length == 0) {
                    showPluginInfo(sender);
                    return true;
                }

                // Only the subcommand is lowercased. Each handler receives the raw args array and
                // reads args[1] itself.
                switch (args[0].toLowerCase()) {
                    case "help":
                        showHelp(sender);
                        break;
                    case "epoch":
                        handleEpochCommand(sender, args);
                        break;
                    case "pvp":
                        handlePvpCommand(sender, args);
                        break;
                    case "bench":
                    case "workbench":
                        openLegacyWorkbench(sender, args);
                        break;
                    case "fly":
                        handleFlyCommand(sender, args);
                        break;
                    case "oldgui":
                        openOldStyleGUI(sender);
                        break;
                    case "stats":
                        showPlayerStats(sender);
                        break;
                    case "reload":
                        // reloadConfig must run before loadConfiguration so the fields come from
                        // the file as it is now. Timers already scheduled are not changed, so a
                        // flag that gated a timer at startup keeps its timer running, or absent,
                        // until the plugin is enabled again.
                        if (sender.hasPermission("legacycraft.admin")) {
                            reloadConfig();
                            loadConfiguration();
                            sender.sendMessage(ChatColor.GREEN + "LegacyCraft configuration reloaded!");
                        } else {
                            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                        }
                        break;
                    default:
                        sender.sendMessage(ChatColor.RED + "Unknown command. Type /legacycraft help for help.");
                }
                return true;
            }
        });
    }

    /**
     * The epoch line lists availableEpochs as last loaded and is left out while the epoch system
     * is off.
     */
    private void showPluginInfo(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "========== " + ChatColor.GREEN + "LegacyCraft Enhanced" + ChatColor.GOLD + " ==========");
        sender.sendMessage(ChatColor.YELLOW + "Die Rückkehr des Alten Handwerks - Enhanced Edition");
        sender.sendMessage(ChatColor.GRAY + "Comprehensive nostalgia for old Minecraft versions");
        if (epochSystemEnabled) {
            sender.sendMessage(ChatColor.YELLOW + "Available Epochs: " + ChatColor.WHITE + String.join(", ", availableEpochs));
        }
        sender.sendMessage(ChatColor.YELLOW + "Features: " + ChatColor.WHITE + "PvP Modes, Legacy Mechanics, Classic Recipes");
        sender.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.WHITE + "/legacycraft help" + ChatColor.YELLOW + " for commands.");
    }

    /**
     * Epoch lines appear only when the epoch system is on, and the reload line only for holders of
     * legacycraft.admin. These match the checks the subcommands themselves make.
     */
    private void showHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "========== " + ChatColor.GREEN + "LegacyCraft Enhanced Help" + ChatColor.GOLD + " ==========");
        sender.sendMessage(ChatColor.YELLOW + "/legacycraft " + ChatColor.WHITE + "- Show plugin info");
        sender.sendMessage(ChatColor.YELLOW + "/legacycraft help " + ChatColor.WHITE + "- Show this help");
        if (epochSystemEnabled) {
            sender.sendMessage(ChatColor.YELLOW + "/legacycraft epoch <epoch> " + ChatColor.WHITE + "- Set your epoch");
            sender.sendMessage(ChatColor.YELLOW + "/legacycraft epoch list " + ChatColor.WHITE + "- List available epochs");
        }
        sender.sendMessage(ChatColor.YELLOW + "/legacycraft pvp <1.8|1.9> " + ChatColor.WHITE + "- Set PvP mode");
        sender.sendMessage(ChatColor.YELLOW + "/legacycraft bench <type> " + ChatColor.WHITE + "- Open legacy workbench");
        sender.sendMessage(ChatColor.YELLOW + "/legacycraft fly " + ChatColor.WHITE + "- Toggle creative-style flying");
        sender.sendMessage(ChatColor.YELLOW + "/legacycraft oldgui " + ChatColor.WHITE + "- Open old-style inventory");
        sender.sendMessage(ChatColor.YELLOW + "/legacycraft stats " + ChatColor.WHITE + "- Show your legacy stats");
        if (sender.hasPermission("legacycraft.admin")) {
            sender.sendMessage(ChatColor.YELLOW + "/legacycraft reload " + ChatColor.WHITE + "- Reload config");
        }
    }

    /**
     * With no mode argument, reports the stored mode or the "1.9" default. A mode is accepted only
     * as the exact string "1.8" or "1.9", so "1.8.9" is rejected. The stored mode is read by
     * onEntityDamageByEntity on this player's next hit.
     */
    private void handlePvpCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return;
        }

        Player player = (Player) sender;

        if (args.length < 2) {
            String currentMode = playerPvpMode.getOrDefault(player.getUniqueId(), "1.9");
            sender.sendMessage(ChatColor.YELLOW + "Your current PvP mode: " + ChatColor.WHITE + currentMode);
            sender.sendMessage(ChatColor.YELLOW + "Use " + ChatColor.WHITE + "/legacycraft pvp <1.8|1.9>" + ChatColor.YELLOW + " to change it.");
            return;
        }

        String mode = args[1];
        if (!mode.equals("1.8") && !mode.equals("1.9")) {
            sender.sendMessage(ChatColor.RED + "Invalid PvP mode. Use 1.8 or 1.9.");
            return;
        }

        playerPvpMode.put(player.getUniqueId(), mode);
        sender.sendMessage(ChatColor.GREEN + "Your PvP mode has been set to: " + ChatColor.WHITE + mode);

        if (mode.equals("1.8")) {
            sender.sendMessage(ChatColor.GRAY + "◦ No attack cooldown");
            sender.sendMessage(ChatColor.GRAY + "◦ No off-hand");
            sender.sendMessage(ChatColor.GRAY + "◦ Classic combat mechanics");
        } else {
            sender.sendMessage(ChatColor.GRAY + "◦ Attack cooldown enabled");
            sender.sendMessage(ChatColor.GRAY + "◦ Off-hand support");
            sender.sendMessage(ChatColor.GRAY + "◦ Modern combat mechanics");
        }
    }

    /**
     * Toggles from the value in playerFlying rather than from the player's current flight state.
     * Example: with no entry the value reads false, so the first call stores true and enables both
     * allowFlight and flying; a second call stores false and turns both off.
     */
    private void handleFlyCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return;
        }

        Player player = (Player) sender;
        boolean currentFlying = playerFlying.getOrDefault(player.getUniqueId(), false);
        boolean newFlying = !currentFlying;

        playerFlying.put(player.getUniqueId(), newFlying);
        player.setAllowFlight(newFlying);
        player.setFlying(newFlying);

        if (newFlying) {
            sender.sendMessage(ChatColor.GREEN + "Creative-style flying enabled!");
        } else {
            sender.sendMessage(ChatColor.RED + "Creative-style flying disabled!");
        }
    }

    /**
     * Builds a new menu on each call and opens it. Clicks in it are handled by the "Old Style
     * Inventory" title branch of onInventoryClick, which hands out copies of these items.
     */
    private void openOldStyleGUI(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return;
        }

        Player player = (Player) sender;
        // 27 slots form three rows of nine. Slots 10 to 16 are columns two to eight of the middle
        // row, leaving an empty border around them.
        Inventory oldGui = Bukkit.createInventory(null, 27, ChatColor.DARK_GRAY + "Old Style Inventory");

        // Add classic items
        oldGui.setItem(10, createLegacyItem(Material.COBBLESTONE, ChatColor.GRAY + "Cobblestone", "The foundation of all builds"));
        oldGui.setItem(11, createLegacyItem(Material.OAK_PLANKS, ChatColor.GOLD + "Wood Planks", "Classic building material"));
        oldGui.setItem(12, createLegacyItem(Material.DIRT, ChatColor.DARK_GREEN + "Dirt", "Good old dirt"));
        oldGui.setItem(13, createLegacyItem(Material.STONE, ChatColor.GRAY + "Stone", "Smooth stone"));
        oldGui.setItem(14, createLegacyItem(Material.GLASS, ChatColor.AQUA + "Glass", "Transparent blocks"));
        oldGui.setItem(15, createLegacyItem(Material.BRICK, ChatColor.RED + "Brick", "Classic building block"));
        oldGui.setItem(16, createLegacyItem(Material.OBSIDIAN, ChatColor.DARK_PURPLE + "Obsidian", "Portal material"));

        player.openInventory(oldGui);
    }

    /**
     * Reports stored choices with the same defaults used elsewhere. Health is cast to int and so
     * truncated (19.5 shows as 19), and both bars print against a fixed 20 whatever the max-health
     * attribute is.
     */
    private void showPlayerStats(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return;
        }

        Player player = (Player) sender;
        UUID uuid = player.getUniqueId();

        sender.sendMessage(ChatColor.GOLD + "========== " + ChatColor.GREEN + "Legacy Stats" + ChatColor.GOLD + " ==========");
        sender.sendMessage(ChatColor.YELLOW + "Epoch: " + ChatColor.WHITE + playerEpochs.getOrDefault(uuid, "modern"));
        sender.sendMessage(ChatColor.YELLOW + "PvP Mode: " + ChatColor.WHITE + playerPvpMode.getOrDefault(uuid, "1.9"));
        sender.sendMessage(ChatColor.YELLOW + "Flying: " + ChatColor.WHITE + (playerFlying.getOrDefault(uuid, false) ? "Enabled" : "Disabled"));
        sender.sendMessage(ChatColor.YELLOW + "Health: " + ChatColor.RED + "❤ " + (int)player.getHealth() + "/20");
        sender.sendMessage(ChatColor.YELLOW + "Food: " + ChatColor.GOLD + "🍖 " + player.getFoodLevel() + "/20");
    }

    /**
     * Checks run in this order: the epoch system switch, then player-only, then the argument.
     * "list" is matched case-insensitively before any epoch name, so an epoch called list cannot
     * be selected.
     */
    private void handleEpochCommand(CommandSender sender, String[] args) {
        if (!epochSystemEnabled) {
            sender.sendMessage(ChatColor.RED + "Epoch system is disabled on this server.");
            return;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return;
        }

        Player player = (Player) sender;

        if (args.length < 2) {
            String currentEpoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");
            sender.sendMessage(ChatColor.YELLOW + "Your current epoch: " + ChatColor.WHITE + currentEpoch);
            sender.sendMessage(ChatColor.YELLOW + "Use " + ChatColor.WHITE + "/legacycraft epoch <name>" + ChatColor.YELLOW + " to change it.");
            return;
        }

        if (args[1].equalsIgnoreCase("list")) {
            sender.sendMessage(ChatColor.YELLOW + "Available epochs:");
            for (String epoch : availableEpochs) {
                sender.sendMessage(ChatColor.GRAY + "- " + ChatColor.WHITE + epoch);
            }
            sender.sendMessage(ChatColor.GRAY + "- " + ChatColor.WHITE + "modern (default)");
            return;
        }

        // The name is lowercased before lookup, so it must equal a lower-case entry in
        // availableEpochs. "modern" is always accepted even though it is not in the list.
        String targetEpoch = args[1].toLowerCase();
        if (!targetEpoch.equals("modern") && !availableEpochs.contains(targetEpoch)) {
            sender.sendMessage(ChatColor.RED + "Unknown epoch: " + targetEpoch);
            sender.sendMessage(ChatColor.YELLOW + "Use " + ChatColor.WHITE + "/legacycraft epoch list" + ChatColor.YELLOW + " to see available epochs.");
            return;
        }

        // The choice is stored before applyEpochEffects runs, and that method may then overwrite
        // this player's PvP mode.
        playerEpochs.put(player.getUniqueId(), targetEpoch);
        sender.sendMessage(ChatColor.GREEN + "Your epoch has been set to: " + ChatColor.WHITE + targetEpoch);

        applyEpochEffects(player, targetEpoch);
    }

    /**
     * Only four epochs trigger anything. Alpha and beta strip newer items; release1.8 and
     * release1.9 force the matching PvP mode. Any other name, including modern, release1.0,
     * release1.7 and release1.12, has no effect beyond being stored.
     */
    private void applyEpochEffects(Player player, String epoch) {
        switch (epoch.toLowerCase()) {
            case "alpha":
                player.sendMessage(ChatColor.GRAY + "Welcome to the Alpha era! Expect limited features and classic gameplay.");
                removeNewerItems(player, epoch);
                break;
            case "beta":
                player.sendMessage(ChatColor.GRAY + "Welcome to the Beta era! More features but still classic feel.");
                removeNewerItems(player, epoch);
                break;
            case "release1.8":
                player.sendMessage(ChatColor.GRAY + "Welcome to Release 1.8 era! Classic PvP and gameplay.");
                playerPvpMode.put(player.getUniqueId(), "1.8");
                break;
            case "release1.9":
                player.sendMessage(ChatColor.GRAY + "Welcome to Release 1.9 era! Combat update mechanics.");
                playerPvpMode.put(player.getUniqueId(), "1.9");
                break;
        }
    }

    /**
     * Walks the array returned by getContents and removes each non-null stack that
     * isItemFromNewerVersion flags for this epoch. The confirmation message is sent whether or not
     * anything was removed.
     */
    private void removeNewerItems(Player player, String epoch) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && isItemFromNewerVersion(item.getType(), epoch)) {
                player.getInventory().remove(item);
            }
        }
        player.sendMessage(ChatColor.YELLOW + "Newer items have been removed from your inventory!");
    }

    /**
     * Without a type, lists the bench keys. The argument is lowercased for lookup, so
     * "/legacycraft bench Alpha" opens the alpha grid.
     */
    private void openLegacyWorkbench(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return;
        }

        Player player = (Player) sender;

        if (args.length < 2) {
            sender.sendMessage(ChatColor.YELLOW + "Available workbenches:");
            for (String bench : legacyWorkbenches.keySet()) {
                sender.sendMessage(ChatColor.GRAY + "- " + ChatColor.WHITE + bench);
            }
            sender.sendMessage(ChatColor.YELLOW + "Use " + ChatColor.WHITE + "/legacycraft bench <type>" + ChatColor.YELLOW + " to open.");
            return;
        }

        String benchType = args[1].toLowerCase();
        if (legacyWorkbenches.containsKey(benchType)) {
            createLegacyWorkbenches(); // fresh grids, so no two players share one
            // The get runs after the rebuild, so it opens the inventory just created rather than
            // the one containsKey checked.
            player.openInventory(legacyWorkbenches.get(benchType));
        } else {
            sender.sendMessage(ChatColor.RED + "Unknown workbench type: " + benchType);
            sender.sendMessage(ChatColor.YELLOW + "Available types: " + ChatColor.WHITE + String.join(", ", legacyWorkbenches.keySet()));
        }
    }

    /**
     * Adds ten shaped recipes, each under a key namespaced to this plugin. It runs once from
     * onEnable; the reload subcommand does not call it.
     */
    private void registerLegacyRecipes() {
        // Eight gold blocks around an apple give an enchanted golden apple with plain meta. The
        // notch_apple recipe below uses the same grid and output material but gives a named item.
        ShapedRecipe goldenAppleRecipe = new ShapedRecipe(new NamespacedKey(this, "golden_apple_legacy"), new ItemStack(Material.ENCHANTED_GOLDEN_APPLE));
        goldenAppleRecipe.shape("GGG", "GAG", "GGG");
        goldenAppleRecipe.setIngredient('G', Material.GOLD_BLOCK);
        goldenAppleRecipe.setIngredient('A', Material.APPLE);
        Bukkit.addRecipe(goldenAppleRecipe);

        // The result carries the display name "Legacy TNT", which onPlayerInteract looks for to
        // give the placed block its delayed, larger blast. The grid puts gunpowder in the corners
        // and centre and sand on the four edges: five gunpowder, four sand.
        ItemStack legacyTNT = createLegacyItem(Material.TNT, ChatColor.RED + "Legacy TNT", "Explodes like in the old days");
        ShapedRecipe legacyTNTRecipe = new ShapedRecipe(new NamespacedKey(this, "legacy_tnt"), legacyTNT);
        legacyTNTRecipe.shape("GSG", "SGS", "GSG");
        legacyTNTRecipe.setIngredient('G', Material.GUNPOWDER);
        legacyTNTRecipe.setIngredient('S', Material.SAND);
        Bukkit.addRecipe(legacyTNTRecipe);

        ItemStack classicFireball = createLegacyItem(Material.FIRE_CHARGE, ChatColor.GOLD + "Classic Fireball", "The original way to make fire");
        ShapedRecipe classicFireballRecipe = new ShapedRecipe(new NamespacedKey(this, "classic_fireball"), classicFireball);
        classicFireballRecipe.shape(" C ", "CBC", " C ");
        classicFireballRecipe.setIngredient('C', Material.COAL);
        classicFireballRecipe.setIngredient('B', Material.BLAZE_POWDER);
        Bukkit.addRecipe(classicFireballRecipe);

        // A single row of three wheat gives one bread.
        ShapedRecipe oldBreadRecipe = new ShapedRecipe(new NamespacedKey(this, "old_bread"), new ItemStack(Material.BREAD, 1));
        oldBreadRecipe.shape("WWW");
        oldBreadRecipe.setIngredient('W', Material.WHEAT);
        Bukkit.addRecipe(oldBreadRecipe);

        // Milk buckets across the top, sugar-egg-sugar in the middle and wheat along the bottom
        // give one cake.
        ShapedRecipe classicCakeRecipe = new ShapedRecipe(new NamespacedKey(this, "classic_cake"), new ItemStack(Material.CAKE));
        classicCakeRecipe.shape("MMM", "SES", "WWW");
        classicCakeRecipe.setIngredient('M', Material.MILK_BUCKET);
        classicCakeRecipe.setIngredient('S', Material.SUGAR);
        classicCakeRecipe.setIngredient('E', Material.EGG);
        classicCakeRecipe.setIngredient('W', Material.WHEAT);
        Bukkit.addRecipe(classicCakeRecipe);

        ItemStack notchApple = createLegacyItem(Material.ENCHANTED_GOLDEN_APPLE, ChatColor.LIGHT_PURPLE + "Notch Apple", "The legendary apple");
        ShapedRecipe notchAppleRecipe = new ShapedRecipe(new NamespacedKey(this, "notch_apple"), notchApple);
        notchAppleRecipe.shape("GGG", "GAG", "GGG");
        notchAppleRecipe.setIngredient('G', Material.GOLD_BLOCK);
        notchAppleRecipe.setIngredient('A', Material.APPLE);
        Bukkit.addRecipe(notchAppleRecipe);

        // Five planks in a U: a top row with a gap in the middle over a full row.
        ShapedRecipe legacyBoatRecipe = new ShapedRecipe(new NamespacedKey(this, "legacy_boat"), new ItemStack(Material.OAK_BOAT));
        legacyBoatRecipe.shape("P P", "PPP");
        legacyBoatRecipe.setIngredient('P', Material.OAK_PLANKS);
        Bukkit.addRecipe(legacyBoatRecipe);

        // Seven sticks in an H shape give two ladders.
        ShapedRecipe classicLadderRecipe = new ShapedRecipe(new NamespacedKey(this, "classic_ladder"), new ItemStack(Material.LADDER, 2));
        classicLadderRecipe.shape("S S", "SSS", "S S");
        classicLadderRecipe.setIngredient('S', Material.STICK);
        Bukkit.addRecipe(classicLadderRecipe);

        // Eight planks around an empty centre give one chest.
        ShapedRecipe oldChestRecipe = new ShapedRecipe(new NamespacedKey(this, "old_chest"), new ItemStack(Material.CHEST));
        oldChestRecipe.shape("PPP", "P P", "PPP");
        oldChestRecipe.setIngredient('P', Material.OAK_PLANKS);
        Bukkit.addRecipe(oldChestRecipe);

        // Five iron ingots in the same U shape as the boat give one minecart.
        ShapedRecipe legacyMinecartRecipe = new ShapedRecipe(new NamespacedKey(this, "legacy_minecart"), new ItemStack(Material.MINECART));
        legacyMinecartRecipe.shape("I I", "III");
        legacyMinecartRecipe.setIngredient('I', Material.IRON_INGOT);
        Bukkit.addRecipe(legacyMinecartRecipe);
    }

    /**
     * Builds a one-item stack whose display name is the given text and whose lore is a single gray
     * line. A null lore leaves the lore unset. The name passed in already carries its own color
     * codes.
     */
    private ItemStack createLegacyItem(Material material, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (lore != null) {
            meta.setLore(Arrays.asList(ChatColor.GRAY + lore));
        }
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Creates four new 3x3 crafting inventories with no holder and stores them under fixed
     * lowercase keys, replacing any earlier inventories for those keys. Each title contains
     * "Workbench" and one of Alpha, Beta, Release or Classic, which is what onInventoryClick
     * matches to recognise them.
     */
    private void createLegacyWorkbenches() {
        Inventory alphaWorkbench = Bukkit.createInventory(null, InventoryType.WORKBENCH, ChatColor.DARK_GREEN + "Alpha Workbench");
        legacyWorkbenches.put("alpha", alphaWorkbench);

        Inventory betaWorkbench = Bukkit.createInventory(null, InventoryType.WORKBENCH, ChatColor.BLUE + "Beta Workbench");
        legacyWorkbenches.put("beta", betaWorkbench);

        Inventory releaseWorkbench = Bukkit.createInventory(null, InventoryType.WORKBENCH, ChatColor.GOLD + "Release 1.0 Workbench");
        legacyWorkbenches.put("release", releaseWorkbench);

        Inventory classicWorkbench = Bukkit.createInventory(null, InventoryType.WORKBENCH, ChatColor.YELLOW + "Classic Workbench");
        legacyWorkbenches.put("classic", classicWorkbench);
    }

    /**
     * Schedules up to three repeating timers on the main thread, each only if its flag is on at
     * this moment. The door countdown runs every 20 ticks, alpha/beta regeneration every 100 and
     * classic mob spawning every 200, each first running after one period.
     */
    private void startTasks() {
        if (doorBreakingEnabled) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // An explicit iterator lets finished doors be removed during the loop. Writing
                    // a new value for a key already in the map only replaces the value and does
                    // not change the map's structure, so iteration continues.
                    Iterator<Map.Entry<Block, Integer>> iterator = doorBreakingProgress.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<Block, Integer> entry = iterator.next();
                        Block door = entry.getKey();
                        int progress = entry.getValue();

                        // Trace with doorBreakingTime 60: successive runs see 60, 59, ..., 1 and
                        // store one less each time, so the door breaks on the 61st run, about a
                        // minute after the first. The attack sound plays when the value seen is a
                        // multiple of ten (60, 50, 40, 30, 20, 10), six times in all. A countdown
                        // starting at zero or below breaks on the first run.
                        if (progress <= 0) {
                            door.getWorld().spawnParticle(Particle.BLOCK, door.getLocation(), 10, 0.1, 0.1, 0.1, door.getBlockData());
                            door.breakNaturally();
                            iterator.remove();
                        } else {
                            doorBreakingProgress.put(door, progress - 1);

                            if (progress % 10 == 0) {
                                door.getWorld().playSound(door.getLocation(), Sound.ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, 0.5f, 1.0f);
                            }
                        }
                    }
                }
            }.runTaskTimer(this, 20L, 20L);
        }

        if (oldFoodSystemEnabled) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        String epoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");

                        if (epoch.equals("alpha") || epoch.equals("beta")) {
                            // Regeneration applies only while food is 19 or 20 and health is below
                            // the max-health attribute. Each run trades one food for one health
                            // point, capped at max. Example: health 15 and food 20 become 16 and
                            // 19, then 17 and 18; food is then no longer above 18, so regeneration
                            // stops.
                            if (player.getFoodLevel() > 18 && player.getHealth() < player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()) {
                                player.setHealth(Math.min(player.getHealth() + 1, player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()));
                                player.setFoodLevel(player.getFoodLevel() - 1);
                            }
                        }
                    }
                }
            }.runTaskTimer(this, 100L, 100L);
        }

        if (classicMobsEnabled) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        String epoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");

                        // Each run gives every alpha or beta player an independent 10% chance of
                        // one spawn attempt. The attempt can still fail the placement check in
                        // spawnClassicMob.
                        if ((epoch.equals("alpha") || epoch.equals("beta")) && Math.random() < 0.1) {
                            spawnClassicMob(player);
                        }
                    }
                }
            }.runTaskTimer(this, 200L, 200L);
        }
    }

    private void spawnClassicMob(Player player) {
        // Random offset from the player: x and z in [-16, 16), y in [-8, 8). Example: random
        // values 0.75, 0.5 and 0.25 give offsets of +8, 0 and -8.
        Location loc = player.getLocation().add(
                (Math.random() - 0.5) * 32,
                Math.random() * 16 - 8,
                (Math.random() - 0.5) * 32
        );

        // Spawns only if the chosen block is air and the block below it is solid. Otherwise the
        // attempt is dropped with no retry.
        if (loc.getBlock().getType() == Material.AIR &&
                loc.clone().subtract(0, 1, 0).getBlock().getType().isSolid()) {

            EntityType[] classicMobs = {
                    EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.CREEPER
            };

            // Math.random is below 1, so the index runs from 0 to 3 and each of the four types is
            // equally likely.
            EntityType mobType = classicMobs[(int)(Math.random() * classicMobs.length)];
            Entity mob = player.getWorld().spawnEntity(loc, mobType);

            if (mob instanceof Monster) {
                Monster monster = (Monster) mob;
                monster.setTarget(player);

                if (monster instanceof Zombie) {
                    monster.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
                }
            }
        }
    }

    /**
     * Applies only when a player is the damager. Damage is multiplied first by the attacker's PvP
     * mode factor and then by the beta factor, so the factors combine. Example: 10 damage in 1.8
     * mode from a beta player becomes 12, then 18. In 1.9 mode, a hit 400 ms after the previous
     * one becomes 5, then 7.5.
     */
    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player)) return;

        Player attacker = (Player) event.getDamager();
        String pvpMode = playerPvpMode.getOrDefault(attacker.getUniqueId(), "1.9");

        if (pvpMode.equals("1.8")) {
            event.setDamage(event.getDamage() * 1.2);
            lastAttackTime.put(attacker.getUniqueId(), System.currentTimeMillis());

            if (event.getEntity() instanceof LivingEntity) {
                LivingEntity target = (LivingEntity) event.getEntity();
                // Knockback is the attacker's facing direction scaled by 0.4, and it replaces the
                // target's whole velocity rather than adding to it.
                Vector knockback = attacker.getLocation().getDirection().multiply(0.4);
                target.setVelocity(knockback);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            long lastAttack = lastAttackTime.getOrDefault(attacker.getUniqueId(), 0L);

            // Hits less than 600 ms apart are halved. The time is stored after every hit, halved
            // or not, so a steady run of fast hits keeps being halved.
            if (currentTime - lastAttack < 600) {
                event.setDamage(event.getDamage() * 0.5);
                attacker.sendMessage(ChatColor.RED + "⚔ Attack too fast!");
            }

            lastAttackTime.put(attacker.getUniqueId(), currentTime);
        }

        String epoch = playerEpochs.getOrDefault(attacker.getUniqueId(), "modern");
        if (epoch.equals("beta")) {
            event.setDamage(event.getDamage() * 1.5);
        }
    }

    /**
     * Runs on every move event. The swimming branch depends on epoch and feet block; the fall
     * branch only looks at moves whose destination is lower than their start.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        String epoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");

        // When the block at the player's feet is water, 0.1 is subtracted from vertical velocity
        // and the whole vector is then scaled by 0.8. Example: vertical 0.0 becomes -0.1, then
        // -0.08, and a horizontal 0.5 becomes 0.4. The message shows on about 1% of such moves.
        if (noSwimmingEnabled && (epoch.equals("alpha") || epoch.equals("beta") || epoch.equals("release1.0"))) {
            if (player.getLocation().getBlock().getType() == Material.WATER) {
                Vector velocity = player.getVelocity();
                velocity.setY(velocity.getY() - 0.1);
                velocity.multiply(0.8);
                player.setVelocity(velocity);

                if (Math.random() < 0.01) {
                    player.sendMessage(ChatColor.BLUE + "💧 Swimming wasn't invented yet!");
                }
            }
        }

        if (oldFallDamageEnabled && event.getTo().getY() < event.getFrom().getY()) {
            double fallDistance = player.getFallDistance();

            // Once the player is on the ground after a fall of more than three blocks, two points
            // are dealt per block beyond three. Example: a fall distance of 7 gives (7 - 3) * 2 =
            // 8 damage.
            if (fallDistance > 3 && player.isOnGround()) {
                double damage = (fallDistance - 3) * 2;
                if (damage > 0) {
                    player.damage(damage);
                    player.sendMessage(ChatColor.RED + "💀 Ouch! Old-style fall damage!");
                }
            }
        }
    }

    /**
     * Four independent checks run on each interaction, and a later one can cancel an event an
     * earlier one allowed. All of them use the epoch read once at the top.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        String epoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");

        if (infiniteWaterEnabled && event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();
            if (block != null && block.getType() == Material.WATER &&
                    player.getInventory().getItemInMainHand().getType() == Material.BUCKET) {

                // setCancelled(false) only clears an earlier cancel. The bucket fill itself is
                // left to normal handling, and the message is all this branch adds.
                if (epoch.equals("alpha") || epoch.equals("beta")) {
                    event.setCancelled(false);
                    player.sendMessage(ChatColor.BLUE + "💧 Infinite water source!");
                }
            }
        }

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK &&
                player.getInventory().getItemInMainHand().getType() == Material.TNT) {

            ItemStack item = player.getInventory().getItemInMainHand();
            // The item is recognised by display name text alone, so any TNT item whose name
            // contains "Legacy TNT" takes this path.
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName() &&
                    item.getItemMeta().getDisplayName().contains("Legacy TNT")) {

                // The normal placement is cancelled and a TNT block is set next to the clicked
                // face. 40 ticks later that block becomes air and an explosion of power 8 with
                // fire and block damage is created there. The held stack loses one item, or the
                // hand is cleared when it was the last one.
                event.setCancelled(true);
                Block placedBlock = event.getClickedBlock().getRelative(event.getBlockFace());
                placedBlock.setType(Material.TNT);

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        placedBlock.setType(Material.AIR);
                        placedBlock.getWorld().createExplosion(placedBlock.getLocation(), 8.0f, true, true);
                        placedBlock.getWorld().spawnParticle(Particle.EXPLOSION_EMITTER, placedBlock.getLocation(), 1);
                        placedBlock.getWorld().playSound(placedBlock.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 2.0f, 0.8f);
                    }
                }.runTaskLater(this, 40);

                if (item.getAmount() > 1) {
                    item.setAmount(item.getAmount() - 1);
                } else {
                    player.getInventory().setItemInMainHand(null);
                }
            }
        }

        // Alpha players cannot right-click any block whose material name contains "_DOOR"; see
        // isDoor.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null) {
            Material blockType = event.getClickedBlock().getType();

            if (isDoor(blockType) && epoch.equals("alpha")) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.YELLOW + "🚪 Alpha doors work differently!");
            }
        }

        // For alpha and beta, bone meal used on a block succeeds 30% of the time. The other 70% of
        // uses are cancelled.
        if (player.getInventory().getItemInMainHand().getType() == Material.BONE_MEAL &&
                event.getAction() == Action.RIGHT_CLICK_BLOCK) {

            if (epoch.equals("alpha") || epoch.equals("beta")) {
                if (Math.random() < 0.3) {
                    player.sendMessage(ChatColor.GREEN + "🌱 Bonemeal worked! (Old success rate)");
                } else {
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.RED + "🌱 Bonemeal failed! (Old mechanics)");
                }
            }
        }
    }

    /**
     * Cancels placing any block that isItemFromNewerVersion flags for the player's epoch, and
     * returns before the redstone check. The redstone check is a substring match on the material
     * name and only sends a message.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        String epoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");
        Material blockType = event.getBlock().getType();

        if (isItemFromNewerVersion(blockType, epoch)) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "❌ This block doesn't exist in the " + epoch + " epoch!");
            return;
        }

        if (legacyRedstoneEnabled && blockType.name().contains("REDSTONE")) {
            if (epoch.equals("alpha") || epoch.equals("beta")) {
                player.sendMessage(ChatColor.RED + "⚡ Legacy redstone behavior active!");
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        String epoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");
        Block block = event.getBlock();

        // For alpha and beta, 10% of breaks are cancelled and the block is broken 20 ticks later,
        // using whatever tool is in the player's main hand at that moment. The captured Block
        // refers to a position, so the delayed call breaks whatever occupies it then.
        if (epoch.equals("alpha") || epoch.equals("beta")) {
            if (Math.random() < 0.1) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.GRAY + "⛏️ Mining was slower in the old days...");

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        block.breakNaturally(player.getInventory().getItemInMainHand());
                    }
                }.runTaskLater(this, 20L);
                return;
            }

            // Diamond ore breaks with its normal drops turned off and instead yields one diamond
            // 70% of the time, none otherwise. Only the DIAMOND_ORE material is matched.
            Material blockType = block.getType();
            if (blockType == Material.DIAMOND_ORE) {
                event.setDropItems(false);

                if (Math.random() < 0.7) {
                    block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.DIAMOND));
                }

                player.sendMessage(ChatColor.AQUA + "💎 Legacy diamond mining!");
            }
        }
    }

    /**
     * Clears the crafting result when the recipe's output is too new for the viewing player's
     * epoch. Nothing happens while the epoch system is off or when no recipe matches. The message
     * is sent each time the event fires, so it can repeat as the grid changes.
     */
    @EventHandler
    public void onPrepareItemCraft(PrepareItemCraftEvent event) {
        if (!epochSystemEnabled) return;

        if (!(event.getView().getPlayer() instanceof Player)) return;

        Player player = (Player) event.getView().getPlayer();
        String playerEpoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");

        ItemStack result = event.getRecipe() != null ? event.getRecipe().getResult() : null;
        if (result != null && isItemFromNewerVersion(result.getType(), playerEpoch)) {
            event.getInventory().setResult(null);
            player.sendMessage(ChatColor.RED + "❌ This item doesn't exist in the " + playerEpoch + " epoch!");
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Handles two unrelated menus, telling them apart by title text only.
        String title = event.getView().getTitle();

        if (title.contains("Workbench") && (title.contains("Alpha") || title.contains("Beta") || title.contains("Release") || title.contains("Classic"))) {
            // Slot 0 of a crafting inventory is its result slot. Taking a result whose material is
            // too new for the clicker's epoch is cancelled, in any bench whose title contains
            // "Workbench" and one of the four era words.
            if (event.getSlot() == 0 && event.getInventory().getType() == InventoryType.WORKBENCH) {
                ItemStack result = event.getCurrentItem();
                if (result != null && !result.getType().equals(Material.AIR)) {
                    Player player = (Player) event.getWhoClicked();
                    String playerEpoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");

                    if (isItemFromNewerVersion(result.getType(), playerEpoch)) {
                        event.setCancelled(true);
                        player.sendMessage(ChatColor.RED + "❌ You can't craft this item in your current epoch!");
                    }
                }
            }
        }

        // The old-style menu is an item source. Every click is cancelled so nothing moves, and a
        // clicked non-air item is copied into the player's own inventory. Clicks on the player's
        // own slots while this view is open match the title too, and also copy.
        if (title.contains("Old Style Inventory")) {
            event.setCancelled(true);
            Player player = (Player) event.getWhoClicked();

            ItemStack clicked = event.getCurrentItem();
            if (clicked != null && clicked.getType() != Material.AIR) {
                player.getInventory().addItem(clicked.clone());
                player.sendMessage(ChatColor.GREEN + "✓ Added " + clicked.getType().name().toLowerCase() + " to inventory!");
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1.0f, 1.0f);
            }
        }
    }

    /**
     * When a zombie interacts with a door that is not already counting down, a roll of
     * nextInt(100) below doorBreakChance starts the countdown at doorBreakingTime. Example: a
     * chance of 15 succeeds on rolls 0 to 14, so 15 in 100. A door already in the map is not
     * rolled again until the timer removes it.
     */
    @EventHandler
    public void onEntityInteract(EntityInteractEvent event) {
        if (!doorBreakingEnabled) return;

        if (event.getEntity().getType() == EntityType.ZOMBIE) {
            Block block = event.getBlock();

            if (isDoor(block.getType())) {
                if (!doorBreakingProgress.containsKey(block)) {
                    if (new Random().nextInt(100) < doorBreakChance) {
                        doorBreakingProgress.put(block, doorBreakingTime);
                        block.getWorld().playSound(block.getLocation(), Sound.ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, 1.0f, 1.0f);
                        block.getWorld().spawnParticle(Particle.BLOCK, block.getLocation(), 5, 0.1, 0.1, 0.1, block.getBlockData());
                    }
                }
            }
        }
    }

    /**
     * The welcome is sent 40 ticks after joining. Default epoch and PvP entries are added only
     * when absent, so choices made earlier in the server's run survive a rejoin.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        new BukkitRunnable() {
            @Override
            public void run() {
                player.sendMessage(ChatColor.GOLD + "========================================");
                player.sendMessage(ChatColor.GREEN + "    Welcome to LegacyCraft!    ");
                player.sendMessage(ChatColor.GOLD + "========================================");
                player.sendMessage(ChatColor.YELLOW + "🕰️ Experience Minecraft like the old days!");
                player.sendMessage(ChatColor.WHITE + "Use " + ChatColor.AQUA + "/legacycraft help" + ChatColor.WHITE + " to get started");
                player.sendMessage(ChatColor.GRAY + "Current features: Epochs, PvP Modes, Legacy Mechanics");
                player.sendMessage(ChatColor.GOLD + "========================================");
            }
        }.runTaskLater(this, 40L);

        if (!playerEpochs.containsKey(player.getUniqueId())) {
            playerEpochs.put(player.getUniqueId(), "modern");
        }

        if (!playerPvpMode.containsKey(player.getUniqueId())) {
            playerPvpMode.put(player.getUniqueId(), "1.9");
        }
    }

    /**
     * Drops the attack time, hunger and flight entries but keeps epoch and PvP mode, which
     * onPlayerJoin then leaves in place.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        lastAttackTime.remove(uuid);
        playerHunger.remove(uuid);
        playerFlying.remove(uuid);
    }

    /**
     * While the old food system is on, food changes for alpha and beta players are cancelled and
     * food is pinned at 20. A rise heals by the difference instead. Example: previous food 14 and
     * event value 18 heal 4 points, capped at the max-health attribute. A drop just resets food to
     * 20 with no healing.
     */
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        String epoch = playerEpochs.getOrDefault(player.getUniqueId(), "modern");

        if (oldFoodSystemEnabled && (epoch.equals("alpha") || epoch.equals("beta"))) {
            int previousFood = player.getFoodLevel();
            event.setCancelled(true);
            player.setFoodLevel(20);

            if (event.getFoodLevel() > previousFood) {
                double healAmount = event.getFoodLevel() - previousFood;
                double newHealth = Math.min(player.getHealth() + healAmount, player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                player.setHealth(newHealth);

                player.sendMessage(ChatColor.GREEN + "❤️ Food healed you directly! (Legacy system)");
            }
        }
    }

    @EventHandler
    public void onEntitySpawn(EntitySpawnEvent event) {
        if (!classicMobsEnabled) return;

        if (event.getEntity() instanceof Monster) {
            Monster monster = (Monster) event.getEntity();
            Player nearestPlayer = null;
            double nearestDistance = Double.MAX_VALUE;

            for (Player player : Bukkit.getOnlinePlayers()) {
                // distance() throws across worlds
                if (!player.getWorld().equals(event.getLocation().getWorld())) continue;
                double distance = player.getLocation().distance(event.getLocation());
                // Both tests are strict less-than. On a tie, the first player found at that
                // distance stays chosen, and a player exactly 64 blocks away is not counted.
                if (distance < nearestDistance && distance < 64) {
                    nearestDistance = distance;
                    nearestPlayer = player;
                }
            }

            if (nearestPlayer != null) {
                String epoch = playerEpochs.getOrDefault(nearestPlayer.getUniqueId(), "modern");

                if (epoch.equals("alpha") || epoch.equals("beta")) {
                    if (monster instanceof Zombie) {
                        monster.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0, false, false));
                    } else if (monster instanceof Skeleton) {
                        monster.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, Integer.MAX_VALUE, 1));
                    } else if (monster instanceof Creeper) {
                        Creeper creeper = (Creeper) monster;
                        creeper.setExplosionRadius(5);
                    }
                }
            }
        }
    }

    /**
     * Substring test on the material name. OAK_DOOR and IRON_DOOR match, but trapdoor names do
     * not, because DOOR there follows TRAP rather than an underscore.
     */
    private boolean isDoor(Material material) {
        return material.name().contains("_DOOR");
    }

    /**
     * Each epoch bans material names containing certain words, and later epochs ban fewer. Epoch
     * matching ignores case. Any other name, including modern and config epochs not listed here,
     * bans nothing. Example: COPPER_INGOT is banned for release1.7 but not release1.8, while
     * AMETHYST_SHARD is banned for release1.8 but not release1.9.
     */
    private boolean isItemFromNewerVersion(Material material, String epoch) {
        String materialName = material.name();

        switch (epoch.toLowerCase()) {
            case "alpha":
                return materialName.contains("NETHERITE") ||
                        materialName.contains("DEEPSLATE") ||
                        materialName.contains("AMETHYST") ||
                        materialName.contains("COPPER") ||
                        materialName.contains("BAMBOO") ||
                        materialName.contains("CHORUS") ||
                        materialName.contains("SHULKER") ||
                        materialName.contains("ELYTRA") ||
                        materialName.contains("TOTEM") ||
                        materialName.contains("TRIDENT");

            // Beta's list drops the elytra, totem and trident words that alpha bans.
            case "beta":
                return materialName.contains("NETHERITE") ||
                        materialName.contains("DEEPSLATE") ||
                        materialName.contains("AMETHYST") ||
                        materialName.contains("COPPER") ||
                        materialName.contains("BAMBOO") ||
                        materialName.contains("CHORUS") ||
                        materialName.contains("SHULKER");

            case "release1.0":
                return materialName.contains("NETHERITE") ||
                        materialName.contains("DEEPSLATE") ||
                        materialName.contains("AMETHYST") ||
                        materialName.contains("COPPER") ||
                        materialName.contains("BAMBOO");

            case "release1.7":
                return materialName.contains("NETHERITE") ||
                        materialName.contains("DEEPSLATE") ||
                        materialName.contains("AMETHYST") ||
                        materialName.contains("COPPER");

            case "release1.8":
                return materialName.contains("NETHERITE") ||
                        materialName.contains("DEEPSLATE") ||
                        materialName.contains("AMETHYST");

            case "release1.9":
                return materialName.contains("NETHERITE") ||
                        materialName.contains("DEEPSLATE");

            case "release1.12":
                return materialName.contains("NETHERITE");

            default:
                return false;
        }
    }
}
