package me.jaltarel.legacyCraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in as the stand-in server's start does: loaded through plugin.yml, fed console lines. */
class LegacyCraftTest {

    /**
     * JUnit gives every test a new empty folder, so config.yml is copied afresh on each enable and
     * a reloadWith in one test cannot reach another.
     */
    @TempDir
    File folder;

    /**
     * Holds everything the server prints; run resets it, so it is read through run or right after
     * a reset by hand.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    private String enableOutput;

    @BeforeEach
    void start() throws Exception {
        // The constructor also makes this the static Bukkit server, replacing the previous test's
        // one.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
        // Taken before anything else runs, since the join below goes through run and clears the
        // buffer.
        enableOutput = output.toString(StandardCharsets.UTF_8);
        // Every test starts with Alex online at 0 64 0 and not an operator.
        run("join Alex");
    }

    private String run(String... lines) {
        // Clearing first keeps earlier output out of the returned text, so a contains check sees
        // only these lines.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Replaces the plug-in's config.yml and has an admin reload it. */
    private void reloadWith(String config) throws Exception {
        // The whole file is replaced, so settings left out of the string are gone from it; the new
        // file only counts after the reload below.
        Files.writeString(new File(folder, "plugins/LegacyCraft/config.yml").toPath(), config);
        // Alex stays an operator for the rest of the test.
        assertTrue(run("op Alex", "Alex /legacycraft reload").contains("configuration reloaded"));
    }

    private Player alex() {
        return server.getPlayer("Alex");
    }

    private boolean holds(Player player, Material material) {
        // Empty slots are null and skipped; only the material counts, not the amount.
        return Arrays.stream(player.getInventory().getContents()).anyMatch(item -> item != null && item.getType() == material);
    }

    private Material blockAt(int x, int y, int z) {
        return alex().getWorld().getBlockAt(x, y, z).getType();
    }

    @Test
    void enableCopiesConfigRegistersRecipesAndWorkbenchesAndDisableSaysFarewell() {
        assertTrue(enableOutput.contains("[INFO] [LegacyCraft] LegacyCraft activated!"));
        assertTrue(new File(folder, "plugins/LegacyCraft/config.yml").isFile());
        for (String recipe : List.of("golden_apple_legacy", "legacy_tnt", "classic_fireball", "old_bread", "classic_cake",
                "notch_apple", "legacy_boat", "classic_ladder", "old_chest", "legacy_minecart")) {
            // No workbench is open, so each recipe goes straight into the inventory and the
            // harness prints crafts.
            assertTrue(run("Alex craft " + recipe).contains("* Alex crafts"), recipe);
        }
        String benches = run("Alex /legacycraft bench");
        for (String bench : List.of("alpha", "beta", "release", "classic")) {
            assertTrue(benches.contains("- " + bench), bench);
        }
        // Reset by hand because stop is called directly rather than through run.
        output.reset();
        server.stop();
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("LegacyCraft deactivated."));
    }

    @Test
    void infoListsTheEpochs() {
        assertTrue(run("Alex /legacycraft").contains("Available Epochs: alpha, beta, release1.0, release1.7, release1.8, release1.9, release1.12"));
    }

    @Test
    void helpShowsTheReloadLineOnlyToAdmins() {
        String help = run("Alex /legacycraft help");
        assertTrue(help.contains("/legacycraft stats - Show your legacy stats"));
        // A plain player's help leaves out the admin line; after op the same command shows it.
        assertFalse(help.contains("/legacycraft reload"));
        assertTrue(run("op Alex", "Alex /legacycraft help").contains("/legacycraft reload - Reload config"));
    }

    @Test
    void epochShowsListsAndSetsTheEpochAndOldEpochsTakeNewerItems() {
        assertTrue(run("Alex /legacycraft epoch").contains("Your current epoch: modern"));
        // Each message line carries the receiver's name, so modern comes right after release1.12
        // as the last entry.
        assertTrue(run("Alex /legacycraft epoch list").contains("- release1.12\n[Alex] - modern (default)"));
        run("give Alex NETHERITE_SWORD", "give Alex STONE");
        // Switching to alpha takes the netherite sword away but leaves stone, which alpha already
        // had.
        assertTrue(run("Alex /legacycraft epoch alpha").contains("Newer items have been removed"));
        assertFalse(holds(alex(), Material.NETHERITE_SWORD));
        assertTrue(holds(alex(), Material.STONE));
        // Choosing release1.8 also moves the PvP mode to 1.8 from the 1.9 that modern gives.
        run("Alex /legacycraft epoch release1.8");
        assertTrue(run("Alex /legacycraft pvp").contains("Your current PvP mode: 1.8"));
    }

    @Test
    void epochRefusesUnknownEpochsTheConsoleAndADisabledEpochSystem() throws Exception {
        assertTrue(run("Alex /legacycraft epoch gamma").contains("Unknown epoch: gamma"));
        // A line without a player name runs as the console, which the epoch command refuses.
        assertTrue(run("/legacycraft epoch alpha").contains("[Console] This command can only be used by players."));
        // With the epoch system off in the config, the same command refuses Alex as well.
        reloadWith("epochSystem:\n  enabled: false\n");
        assertTrue(run("Alex /legacycraft epoch alpha").contains("Epoch system is disabled on this server."));
    }

    @Test
    void pvpShowsSetsAndRefusesModes() {
        assertTrue(run("Alex /legacycraft pvp").contains("Your current PvP mode: 1.9"));
        assertTrue(run("Alex /legacycraft pvp 1.8").contains("Your PvP mode has been set to: 1.8"));
        assertTrue(run("Alex /legacycraft pvp 1.7").contains("Invalid PvP mode. Use 1.8 or 1.9."));
        assertTrue(run("Alex /legacycraft pvp").contains("Your current PvP mode: 1.8"));
    }

    @Test
    void benchOpensAWorkbenchAndRefusesUnknownTypes() {
        assertTrue(run("Alex /legacycraft workbench alpha").contains("* Alex opens \"Alpha Workbench\" (WORKBENCH, 10 slots)"));
        assertTrue(run("Alex /legacycraft bench stone").contains("Unknown workbench type: stone"));
        // Alex's alpha bench from above is still open, so his stone stays in its result slot;
        // Bea's own alpha bench is empty at slot 0, so her click takes nothing and benches are not
        // shared.
        run("Alex craft STONE", "join Bea", "Bea /legacycraft bench alpha");
        assertFalse(run("Bea click 0").contains("takes"));
    }

    @Test
    void flyTogglesFlight() {
        assertTrue(run("Alex /legacycraft fly").contains("Creative-style flying enabled!"));
        // The command sets both the permission to fly and the flying state, and the second call
        // clears both.
        assertTrue(alex().getAllowFlight() && alex().isFlying());
        assertTrue(run("Alex /legacycraft fly").contains("Creative-style flying disabled!"));
        assertFalse(alex().getAllowFlight() || alex().isFlying());
    }

    @Test
    void oldGuiOpensAndAClickCopiesTheItem() {
        assertTrue(run("Alex /legacycraft oldgui").contains("* Alex opens \"Old Style Inventory\" (CHEST, 27 slots)"));
        assertTrue(run("Alex click 10").contains("Added cobblestone to inventory!"));
        assertTrue(holds(alex(), Material.COBBLESTONE));
        // The harness moves a clicked item out of its slot unless the event is cancelled, so the
        // item still at slot 10 shows the click was cancelled and a copy given.
        assertNotNull(alex().getOpenInventory().getTopInventory().getItem(10));
    }

    @Test
    void statsShowTheLegacyState() {
        String stats = run("Alex /legacycraft stats");
        for (String line : List.of("Epoch: modern", "PvP Mode: 1.9", "Flying: Disabled", "Health: ❤ 20/20", "Food: 🍖 20/20")) {
            assertTrue(stats.contains(line), line);
        }
    }

    @Test
    void reloadIsForAdminsOnly() {
        assertTrue(run("Alex /legacycraft reload").contains("You don't have permission to use this command."));
        assertTrue(run("/legacycraft reload").contains("LegacyCraft configuration reloaded!"));
    }

    @Test
    void unknownSubcommandIsRefused() {
        assertTrue(run("Alex /legacycraft dance").contains("Unknown command. Type /legacycraft help for help."));
    }

    @Test
    void joinWelcomesAfterFortyTicksAndQuitDropsFlight() {
        // Alex joined at tick 0: 39 ticks bring no welcome, and the fortieth brings it.
        assertFalse(run("tick 39").contains("Welcome to LegacyCraft!"));
        assertTrue(run("tick 1").contains("[Alex]     Welcome to LegacyCraft!"));
        // After quitting and rejoining Alex is a new Player object; the epoch survives because the
        // plug-in keeps it, while flight does not.
        String stats = run("Alex /legacycraft epoch beta", "Alex /legacycraft fly", "quit Alex", "join Alex", "Alex /legacycraft stats");
        assertTrue(stats.contains("Epoch: beta") && stats.contains("Flying: Disabled"));
    }

    @Test
    void craftingClearsResultsNewerThanTheEpochAndLegacyWorkbenchesKeepThemOut() {
        // In alpha the elytra result is cleared before crafting ends, so nothing is made.
        String craft = run("Alex /legacycraft epoch alpha", "Alex craft ELYTRA");
        assertTrue(craft.contains("This item doesn't exist in the alpha epoch!") && craft.contains("crafts nothing"));
        // The elytra is put in the bench's result slot while modern allows it, and stays there
        // after the switch to alpha.
        run("Alex /legacycraft epoch modern", "Alex /legacycraft bench alpha", "Alex craft ELYTRA", "Alex /legacycraft epoch alpha");
        // The click is cancelled, so the elytra stays in slot 0 instead of going to Alex.
        assertTrue(run("Alex click 0").contains("You can't craft this item in your current epoch!"));
        assertEquals(Material.ELYTRA, alex().getOpenInventory().getTopInventory().getItem(0).getType());
    }

    @Test
    void pvpModesChangeTheDamage() throws Exception {
        run("join Bea");
        // Bea is modern with mode 1.9: a first hit of 4 deals 4.0, and a second one at once is
        // flagged too fast and halved to 2.0.
        assertTrue(run("Bea hit Alex 4").contains("takes 4.0 damage"));
        String fast = run("Bea hit Alex 4");
        assertTrue(fast.contains("Attack too fast!") && fast.contains("takes 2.0 damage"));
        // Waits in real time, not ticks, so the next hit is not counted as too fast.
        Thread.sleep(650);
        run("Bea /legacycraft epoch beta");
        // Bea's beta epoch raises the hit of 4 to 6.0.
        assertTrue(run("Bea hit Alex 4").contains("takes 6.0 damage"));
        run("Bea /legacycraft pvp 1.8");
        String hit = run("Bea hit Alex 4");
        assertTrue(hit.contains("Alex velocity set to 0.00 0.00 0.40") && hit.contains("Alex takes 7.2 damage"));
    }

    @Test
    void oldEpochsSinkInWaterAndFallDamageCountsPastThreeBlocksOnTheGround() {
        // 0 64 0 is Alex's spawn block, so he starts inside the water.
        run("setblock 0 64 0 WATER");
        assertFalse(run("Alex move 0 64 1").contains("velocity"));
        run("Alex move 0 64 0", "Alex /legacycraft epoch alpha");
        // In alpha the same move out of the water pulls Alex down at 0.08, where modern changed no
        // velocity.
        assertTrue(run("Alex move 0 64 1").contains("Alex velocity set to 0.00 -0.08 0.00"));
        // Three blocks, from 67 to 64, are not enough for damage.
        assertFalse(run("Alex move 0 67 1", "Alex move 0 64 1").contains("damage"));
        // The fall adds up over two moves, 68 to 66 to 64, to 4 blocks, and the landing deals 2.0.
        String landing = run("Alex move 0 68 1", "Alex move 0 66 1", "Alex move 0 64 1");
        assertTrue(landing.contains("Alex takes 2.0 damage") && landing.contains("Old-style fall damage!"));
        // Five blocks, from 70 to 65, deal nothing because the move does not end on the ground.
        assertFalse(run("Alex move 0 70 1", "Alex move 0 65 1").contains("damage"));
    }

    @Test
    void rightClicksGiveWaterExplodeLegacyTntAndKeepAlphaDoorsShut() {
        run("Alex /legacycraft epoch alpha", "setblock 0 63 0 WATER", "give Alex BUCKET");
        // In alpha, using the empty bucket on the water at 0 63 0 reports an infinite source.
        assertTrue(run("Alex use 0 63 0").contains("Infinite water source!"));
        // Bea, still modern, uses legacy TNT on the top face of 2 63 2, so it lands at 2 64 2 and
        // leaves her hand empty.
        run("join Bea", "Bea craft legacy_tnt", "Bea use 2 63 2");
        assertEquals(Material.TNT, blockAt(2, 64, 2));
        assertEquals(Material.AIR, server.getPlayer("Bea").getInventory().getItemInMainHand().getType());
        // Forty ticks later it explodes with power 8.0 and the block is cleared.
        assertTrue(run("tick 40").contains("* explosion of power 8.0 at 2.0 64.0 2.0"));
        assertEquals(Material.AIR, blockAt(2, 64, 2));
        run("setblock 1 64 1 OAK_DOOR");
        assertTrue(run("Alex use 1 64 1").contains("Alpha doors work differently!"));
        String boneMeal = run("join Cy", "Cy /legacycraft epoch beta", "give Cy BONE_MEAL", "Cy use 3 63 3");
        // Bone meal succeeds or fails at random, so either message passes.
        assertTrue(boneMeal.contains("Bonemeal worked!") || boneMeal.contains("Bonemeal failed!"));
    }

    @Test
    void placingABlockNewerThanTheEpochIsUndoneAndRedstoneIsLegacy() {
        run("Alex /legacycraft epoch alpha");
        // Alpha refuses the block; the harness restores the former air when the place event is
        // cancelled.
        assertTrue(run("Alex place 2 64 2 NETHERITE_BLOCK").contains("This block doesn't exist in the alpha epoch!"));
        assertEquals(Material.AIR, blockAt(2, 64, 2));
        assertTrue(run("Alex place 2 64 2 REDSTONE_WIRE").contains("Legacy redstone behavior active!"));
        assertEquals(Material.REDSTONE_WIRE, blockAt(2, 64, 2));
    }

    @Test
    void eachEpochRefusesTheItemsNewerThanIt() {
        List<String> epochs = List.of("alpha", "beta", "release1.0", "release1.7", "release1.8", "release1.9", "release1.12", "modern");
        List<String> newer = List.of("TRIDENT", "SHULKER_BOX", "BAMBOO", "COPPER_BLOCK", "AMETHYST_BLOCK", "DEEPSLATE", "NETHERITE_BLOCK");
        // Epoch i refuses the i-th newer block and accepts the one before: alpha refuses TRIDENT,
        // beta accepts TRIDENT but refuses SHULKER_BOX, and modern only checks that
        // NETHERITE_BLOCK is allowed.
        for (int i = 0; i < epochs.size(); i++) {
            run("Alex /legacycraft epoch " + epochs.get(i));
            if (i < newer.size()) {
                // Every try uses 5 64 5; a refused place is undone and an allowed one overwrites
                // the last.
                assertTrue(run("Alex place 5 64 5 " + newer.get(i)).contains("doesn't exist"), epochs.get(i) + " " + newer.get(i));
            }
            if (i > 0) {
                assertFalse(run("Alex place 5 64 5 " + newer.get(i - 1)).contains("doesn't exist"), epochs.get(i) + " " + newer.get(i - 1));
            }
        }
    }

    @Test
    void breakingDiamondOreInAlphaTakesItsNormalDropOrIsDelayedWhole() {
        run("Alex /legacycraft epoch alpha");
        boolean delayed = false;
        boolean legacy = false;
        // Which way a break goes is random, so it repeats up to 200 times until both ways have
        // been seen.
        for (int i = 0; i < 200 && !(delayed && legacy); i++) {
            String mined = run("setblock 3 63 3 DIAMOND_ORE", "Alex break 3 63 3");
            boolean slower = mined.contains("Mining was slower");
            assertFalse(mined.contains("DIAMOND_ORE dropped"));
            // Exactly one of the two messages comes with each break, and the ore never drops at
            // once.
            assertTrue(slower != mined.contains("Legacy diamond mining!"), mined);
            if (slower) {
                String later = run("tick 20");
                // A slowed break drops the ore block itself twenty ticks later, not a diamond.
                assertTrue(later.contains("1 DIAMOND_ORE dropped") && !later.contains("1 DIAMOND dropped"));
            }
            delayed |= slower;
            legacy |= !slower;
        }
        assertTrue(delayed && legacy);
    }

    @Test
    void zombiesBreakDoorsAfterTheConfiguredTime() throws Exception {
        // With chance 100 the zombie always starts on the door; with time 2 the door still stands
        // after 40 ticks and is gone by 60.
        reloadWith("legacyMechanics:\n  doorBreaking:\n    chance: 100\n    time: 2\n");
        assertTrue(run("setblock 1 64 1 OAK_DOOR", "zombie 1 64 1").contains("sound ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR"));
        run("tick 40");
        assertEquals(Material.OAK_DOOR, blockAt(1, 64, 1));
        String broken = run("tick 20");
        assertTrue(broken.contains("10 BLOCK particles of OAK_DOOR") && broken.contains("1 OAK_DOOR dropped"));
        assertEquals(Material.AIR, blockAt(1, 64, 1));
    }

    @Test
    void oldFoodSystemHealsDirectlyAndTradesFoodForHealth() {
        // Bea's hit takes Alex to 16; after 100 alpha ticks he has 17 health and 19 food, one food
        // traded for one health.
        run("join Bea", "Bea hit Alex 4", "Alex /legacycraft epoch alpha", "tick 100");
        assertEquals(17, alex().getHealth());
        assertEquals(19, alex().getFoodLevel());
        // Eating to 20 in alpha heals Alex from 17 to 18 at once.
        assertTrue(run("Alex eat 20").contains("Food healed you directly!"));
        assertEquals(18, alex().getHealth());
        assertEquals(20, alex().getFoodLevel());
        run("Bea eat 15");
        assertEquals(15, server.getPlayer("Bea").getFoodLevel());
    }

    @Test
    void classicMobsNearAlphaPlayersGetTheirOldStrength() {
        assertFalse(run("spawn ZOMBIE 5 64 5").contains("gets SPEED"));
        run("Alex /legacycraft epoch alpha");
        assertTrue(run("spawn ZOMBIE 5 64 5").contains("ZOMBIE gets SPEED"));
        assertTrue(run("spawn SKELETON 5 64 5").contains("SKELETON gets RESISTANCE 2"));
        assertTrue(run("spawn CREEPER 5 64 5").contains("CREEPER explosion radius set to 5"));
        // This zombie is 70 blocks from Alex at 0 64 0, too far for the alpha change.
        assertFalse(run("spawn ZOMBIE 70 64 0").contains("gets SPEED"));
    }

    @Test
    void featuresSwitchedOffInTheConfigDoNothing() throws Exception {
        // Door breaking keeps chance 100 while disabled, so a missing sound shows the switch at
        // work rather than luck.
        reloadWith("legacyMechanics:\n  oldFallDamage:\n    enabled: false\n  classicMobs:\n    enabled: false\n"
                + "  oldFoodSystem:\n    enabled: false\n  doorBreaking:\n    enabled: false\n    chance: 100\n");
        run("Alex /legacycraft epoch alpha");
        // A 6-block fall in alpha deals nothing with oldFallDamage off.
        assertFalse(run("Alex move 0 70 0", "Alex move 0 64 0").contains("damage"));
        assertFalse(run("spawn ZOMBIE 5 64 5").contains("gets SPEED"));
        assertFalse(run("Alex eat 10").contains("healed"));
        assertFalse(run("setblock 1 64 1 OAK_DOOR", "zombie 1 64 1").contains("sound"));
    }
}
