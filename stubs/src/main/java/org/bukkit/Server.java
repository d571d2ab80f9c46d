// Stand-in for the game server (see README): loads the plug-in jar through its plugin.yml and drives it from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final List<String> PLAYER_ACTIONS = List.of("move", "place", "break", "use", "hit", "eat", "craft", "click");

    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World(this);
    private final List<Task> tasks = new ArrayList<>();
    private final File folder;
    private final PrintStream out;
    private JavaPlugin plugin;
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[Console] %s", ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** A server whose plug-ins keep their data in folder/plugins and that prints to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // Each new Server replaces the static one, whereas Bukkit.setServer throws once a server
        // is set; this lets every test build its own.
        Bukkit.server = this;
    }

    /** Starts the plug-in jar given as the first argument, then reads console lines until their end or "stop". */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.load(new File(args[0]));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            server.handle(line);
        }
        server.stop();
    }

    /** Reads the plug-in's plugin.yml, creates its main class and enables it. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Command> commands = new LinkedHashMap<>();
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet().forEach(command -> commands.put((String) command, new Command()));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        // A single plug-in is held, so a second load replaces the first for stop and command
        // lookup; its data folder is plugins/<name> under the given folder.
        plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        plugin.getLogger().info("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
    }

    public void stop() {
        plugin.getLogger().info("Disabling " + plugin.getName());
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Exact, case-sensitive lookup; Bukkit's getPlayer also accepts a partial name, with
     * getPlayerExact for exact ones.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void print(String format, Object... args) {
        out.println(String.format(Locale.ROOT, format, args));
    }

    public void schedule(Runnable task, long delay, long period) {
        // Time moves only through tick lines, not on its own as on a real server; a task first
        // runs at the current tick plus its delay, at least one, and repeats every period ticks
        // only when the period is above zero.
        tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
    }

    /** Carries out one console line; a line with a missing or wrong value says so and changes nothing. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "":
                    break;
                case "join":
                    join(words[1]);
                    break;
                case "quit":
                    Player leaving = player(words[1]);
                    players.remove(leaving.getName());
                    print("%s left the game", leaving);
                    pluginManager.callEvent(new PlayerQuitEvent(leaving));
                    break;
                case "op":
                    player(words[1]).setOp(true);
                    print("Made %s a server operator", words[1]);
                    break;
                case "tick":
                    tick(Integer.parseInt(words[1]));
                    break;
                case "setblock":
                    Material material = material(words[4]);
                    block(words, 1).setType(material);
                    print("Set %s %s %s to %s", words[1], words[2], words[3], material);
                    break;
                case "give":
                    ItemStack item = new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                    player(words[1]).getInventory().addItem(item);
                    print("Gave %s to %s", item, words[1]);
                    break;
                case "spawn":
                    Location location = location(words, 2);
                    world.spawnEntity(location, entityType(words[1]));
                    break;
                case "zombie":
                    Block door = block(words, 1);
                    print("* ZOMBIE at %s", door.getLocation());
                    pluginManager.callEvent(new EntityInteractEvent(new Zombie(door.getLocation()), door));
                    break;
                default:
                    if (words[0].startsWith("/")) {
                        command(console, words, 0);
                    } else if (words.length > 1 && (words[1].startsWith("/") || PLAYER_ACTIONS.contains(words[1]))) {
                        act(player(words[0]), words);
                    } else {
                        print("Unknown console line: %s", line.trim());
                    }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("Cannot do \"%s\": %s", line.trim(), e instanceof IndexOutOfBoundsException ? "a value is missing" : e.getMessage());
        } catch (RuntimeException e) {
            print("Error while doing \"%s\": %s", line.trim(), e.getMessage());
        }
    }

    private void act(Player player, String[] words) {
        switch (words[1]) {
            case "move":
                Location to = location(words, 2);
                // Ground is judged only by whether the block just below the target is solid, not
                // by collision as on a real server, and is set before the event so handlers see
                // it.
                player.setOnGround(to.clone().subtract(0, 1, 0).getBlock().getType().isSolid());
                // a fall adds up over the moves down and ends on the ground
                player.setFallDistance(player.getFallDistance() + (float) Math.max(0, player.getLocation().getY() - to.getY()));
                if (!call(new PlayerMoveEvent(player, player.getLocation(), to))) {
                    player.teleport(to);
                    print("* %s moves to %s%s", player, to, player.isOnGround() ? ", on the ground" : "");
                }
                if (player.isOnGround()) {
                    player.setFallDistance(0);
                }
                break;
            case "place":
                Block placed = block(words, 2);
                // The material comes from the line; the player's hand is neither checked nor used
                // up, unlike real placing.
                Material material = material(words[5]);
                Material before = placed.getType();
                placed.setType(material);
                if (call(new BlockPlaceEvent(placed, player))) {
                    placed.setType(before);
                } else {
                    print("* %s places %s at %s", player, material, placed.getLocation());
                }
                break;
            case "break":
                Block broken = block(words, 2);
                BlockBreakEvent breakEvent = new BlockBreakEvent(broken, player);
                if (!call(breakEvent)) {
                    print("* %s breaks %s at %s", player, broken.getType(), broken.getLocation());
                    if (breakEvent.isDropItems()) {
                        broken.breakNaturally(player.getInventory().getItemInMainHand());
                    } else {
                        broken.setType(Material.AIR);
                    }
                }
                break;
            case "use":
                Block clicked = block(words, 2);
                call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, clicked, BlockFace.UP));
                break;
            case "hit":
                Player target = player(words[2]);
                EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player, target, Double.parseDouble(words[3]));
                if (!call(hit)) {
                    target.damage(hit.getDamage());
                }
                break;
            case "eat":
                int foodLevel = Integer.parseInt(words[2]);
                // The level from the line is applied; a level a handler sets on the event is not
                // read back, while a real server applies the event's level.
                if (!call(new FoodLevelChangeEvent(player, foodLevel))) {
                    player.setFoodLevel(foodLevel);
                    print("* %s food level %d", player, foodLevel);
                }
                break;
            case "craft":
                craft(player, words[2]);
                break;
            case "click":
                click(player, Integer.parseInt(words[2]));
                break;
            default:
                command(player, words, 1);
        }
    }

    /** Prepares a craft of a registered recipe, or of a plain one making a material, in the player's open workbench or else in hand. */
    private void craft(Player player, String what) {
        // No ingredients are involved: a recipe key or any material name gives its result at once,
        // and slot 0 is read back after handlers run.
        ShapedRecipe recipe = recipes.get(what);
        if (recipe == null) {
            Material material = material(what);
            recipe = new ShapedRecipe(new NamespacedKey("minecraft", material.name().toLowerCase(Locale.ROOT)), new ItemStack(material));
        }
        InventoryView view = player.getOpenInventory();
        boolean inWorkbench = view != null && view.getTopInventory().getType() == InventoryType.WORKBENCH;
        if (!inWorkbench) {
            view = new InventoryView(player, new Inventory(InventoryType.WORKBENCH, InventoryType.WORKBENCH.getDefaultSize(), "Crafting"));
        }
        view.getTopInventory().setResult(recipe.getResult());
        call(new PrepareItemCraftEvent(view, recipe));
        ItemStack result = view.getTopInventory().getItem(0);
        if (result == null) {
            print("* %s crafts nothing from %s", player, recipe.getKey());
        } else if (inWorkbench) {
            print("* %s stands in the result slot of \"%s\"", result, ChatColor.stripColor(view.getTitle()));
        } else {
            player.getInventory().addItem(result);
            print("* %s crafts %s", player, result);
        }
    }

    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(player + " has no inventory open");
        }
        ItemStack item = view.getTopInventory().getItem(slot);
        if (!call(new InventoryClickEvent(view, slot)) && item != null) {
            view.getTopInventory().setItem(slot, null);
            player.getInventory().addItem(item);
            print("* %s takes %s", player, item);
        }
    }

    private void command(CommandSender sender, String[] words, int first) {
        String label = words[first].substring(1);
        Command command = plugin.getCommand(label.toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: /" + label);
            return;
        }
        command.execute(sender, label, Arrays.copyOfRange(words, first + 1, words.length));
    }

    private void join(String name) {
        if (players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        // Every join creates a fresh Player at 0 64 0, so state on the Player object does not
        // outlast a quit.
        Player player = new Player(name, new Location(world, 0, 64, 0));
        players.put(name, player);
        print("%s joined the game", name);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            // A copy is walked so tasks can be added or removed while they run; a task added here
            // is due at least one tick later.
            for (Task task : List.copyOf(tasks)) {
                if (task.nextRun == currentTick) {
                    if (task.period > 0) {
                        task.nextRun += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    task.runnable.run();
                }
            }
        }
        print("%d ticks later (tick %d)", ticks, currentTick);
    }

    /** Fires the event and tells whether a handler cancelled it. */
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private static Material material(String name) {
        return constant(Material.class, name, "material");
    }

    private static EntityType entityType(String name) {
        return constant(EntityType.class, name, "entity type");
    }

    private static <E extends Enum<E>> E constant(Class<E> type, String name, String kind) {
        try {
            return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("unknown " + kind + " " + name);
        }
    }

    private Location location(String[] words, int first) {
        return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
    }

    private Block block(String[] words, int first) {
        return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private static final class Task {

        private final Runnable runnable;
        private final long period;
        private long nextRun;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
