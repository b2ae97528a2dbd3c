/*
 * Drives the plugin's admin and setup commands on a test server and checks two things: what
 * players and the console are shown, and what ends up in the arena YAML files. Each test joins
 * players, runs commands and ticks the server. Where saving matters, it stops and starts the
 * server and reads the files again from disk. The helpers here load a data file, assert a shown
 * line, search console output and put an item of a given type in hand.
 */
package com.welverex.splegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.PlayerActions;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.junit.Test;

/** The /splegg admin commands, the wand, powerup spots, signs, reload and bypass. */
public class ArenaSetupTest extends ServerTest {

    /**
     * Loads the file from disk on every call, so an assert sees what the plugin wrote rather than
     * any copy it keeps in memory.
     */
    private YamlConfiguration yaml(String path) {
        return YamlConfiguration.loadConfiguration(dataFile(path));
    }

    /** Runs the command and asserts that one line shown contains the given text. */
    private void expect(CraftPlayer player, String command, String part) {
        // The returned lines only feed the failure message; the check itself goes through sawLine
        // on what the player has received.
        List<String> lines = run(player, command);
        assertTrue(command + " -> " + lines, sawLine(player, part));
    }

    private boolean consoleSaw(String part) {
        // Searches every line the console sender has received since the list was last cleared,
        // with colour codes stripped so coloured log lines compare as plain text.
        for (String line : server.getConsoleSender().received) {
            if (ChatColor.stripColor(line).contains(part)) {
                return true;
            }
        }
        return false;
    }

    private void hold(CraftPlayer player, Material type) {
        // Searches slots 0 to 35 in order and selects the first one holding the type. If no slot
        // has it, the test fails with an AssertionError naming the type and the player.
        for (int slot = 0; slot < 36; slot++) {
            if (player.getInventory().getItem(slot) != null && player.getInventory().getItem(slot).getType() == type) {
                player.getInventory().setHeldItemSlot(slot);
                return;
            }
        }
        throw new AssertionError(type + " not held by " + player.getName());
    }

    @Test
    public void createMakesTheFilesThenListsSchedulesAndRefusesTheNameTaken() {
        CraftPlayer admin = join("Admin", true);
        run(admin, "splegg arena create a1");
        // still being created: a second try is refused without a line of text
        assertEquals(list("[Splegg] "), run(admin, "splegg arena create a1"));
        admin.received.clear();
        // Eighty ticks, four seconds at 20 ticks a second, let creation finish before the folder
        // and both files are checked.
        server.tick(80);
        for (String path : list("arenas/a1", "arenas/a1/locations.yml", "arenas/a1/data.yml")) {
            assertTrue(path, dataFile(path).exists());
        }
        // "Took " is matched only on its start, since the time it reports varies from run to run.
        for (String part : list("Created file locations.yml.", "Created file data.yml.", "Created arena a1.", "Took ")) {
            assertTrue(part, sawLine(admin, part));
        }
        // The list shows names upper-cased even though a1 was created in lower case.
        expect(admin, "splegg arena list", "Arenas (1): A1");
        // Upper-case A1 is refused as a duplicate, so the name check ignores case.
        expect(admin, "splegg arena create A1", "already exists");
        arena(admin, "a1");
        CraftPlayer player = join("Steve", false);
        expect(player, "splegg join a1", "Joined arena a1.");
        // Food dropped to 5 is back at 20 one second later, which shows that the arena refills the
        // hunger of players waiting in it.
        player.setFoodLevel(5);
        server.tick(20);
        assertEquals(20, player.getFoodLevel());
        // a name typed with capitals is kept under the lower-case one its folder takes
        arena(admin, "Mixed");
        // A stop and start reloads everything from disk, so both arenas must come back from their
        // folders.
        server.stop();
        start();
        expect(join("Admin", true), "splegg arena list", "Arenas (2): ");
        // Joining by the lower-case name after the restart works, so Mixed was kept as mixed.
        expect(join("Alex", false), "splegg join mixed", "Joined arena mixed.");
    }

    @Test
    public void listGivesTheCountAndTheNames() {
        CraftPlayer admin = join("Admin", true);
        // With no arenas the count is 0 and nothing follows the colon.
        expect(admin, "splegg arena list", "Arenas (0): ");
        arena(admin, "a1");
        arena(admin, "b2");
        // Names are upper-cased and comma separated, here A1 then B2.
        expect(admin, "splegg arena list", "Arenas (2): A1, B2");
    }

    @Test
    public void pointsSetAreReadBackAfterARestart() {
        CraftPlayer admin = join("Admin", true);
        run(admin, "splegg arena create a1");
        server.tick(80);
        // Each point gets its own coordinates, yaw and pitch, so a value saved under the wrong key
        // would show up in the asserts below.
        admin.teleport(new Location(world, 1.5, 100, 2.5, 90, 10));
        expect(admin, "splegg arena setlobby a1", "Updated lobby spawnpoint for a1.");
        admin.teleport(new Location(world, 3.5, 70, 4.5, 180, 0));
        expect(admin, "splegg arena setspawn a1", "Updated spawnpoint for a1.");
        admin.teleport(new Location(world, 5.5, 80, 6.5, 0, 45));
        expect(admin, "splegg arena setspectator a1", "Updated spectator spawnpoint for a1.");
        server.stop();
        start();
        // Read from the file after the restart, so these are the written values, kept under spawn,
        // spectator and the lobby's own key with world, x, y, z, yaw and pitch.
        YamlConfiguration locations = yaml("arenas/a1/locations.yml");
        assertEquals("world", locations.getString("spawn.world"));
        assertEquals(3.5, locations.getDouble("spawn.x"), 0);
        assertEquals(180, locations.getDouble("spawn.yaw"), 0);
        assertEquals(80, locations.getDouble("spectator.y"), 0);
        assertEquals(45, locations.getDouble("spectator.pitch"), 0);
        // joining needs all three points and sends the player to the lobby
        CraftPlayer player = join("Steve", false);
        expect(player, "splegg join a1", "Joined arena a1.");
        // Location equality includes yaw and pitch, so the lobby point round-trips exactly, 90 and
        // 10 included.
        assertEquals(new Location(world, 1.5, 100, 2.5, 90, 10), player.getLocation());
    }

    @Test
    public void setDeathYSavesTheNumberAndChecksItsArguments() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        // The number comes first and the name second, and the name matches regardless of case.
        expect(admin, "splegg arena setdeathy 40 A1", "Y death Location updated for A1");
        server.stop();
        start();
        assertEquals(40, yaml("arenas/a1/locations.yml").getInt("y-death-location"));
        // A fresh Admin is joined after the restart and the same variable now holds him.
        expect(admin = join("Admin", true), "splegg arena setdeathy x a1", "x is not a number.");
        expect(admin, "splegg arena setdeathy 40 nope", "Arena nope does not exist.");
        // Neither bad argument writes anything: no line containing "updated" reached him.
        assertFalse(sawLine(admin, "updated"));
        // With only one argument he gets the usage line.
        expect(admin, "splegg arena setdeathy a1", "/splegg arena setdeathy <number> <name>");
    }

    @Test
    public void deleteEndsTheGameAndRemovesTheArena() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        CraftPlayer player = join("Steve", false);
        run(player, "splegg join a1");
        // The reply only has to name the arena; the players in it are told the game has ended.
        expect(admin, "splegg arena delete a1", "a1");
        assertTrue(sawLine(player, "The game has ended"));
        // The whole folder is removed, not just its two files.
        assertFalse(dataFile("arenas/a1").exists());
        expect(admin, "splegg arena list", "Arenas (0): ");
        expect(player, "splegg join a1", "Arena not found.");
        // its task no longer runs
        player.setFoodLevel(5);
        // Forty ticks is twice the twenty that refilled food in the create test, yet the food
        // stays at 5.
        server.tick(40);
        assertEquals(5, player.getFoodLevel());
    }

    @Test
    public void aDisabledArenaLetsInOnlyABypassingPlayer() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        // Steve is turned away until he holds the bypass node and has enabled bypass. Alex,
        // without bypass, only gets in once the arena is enabled again.
        expect(admin, "splegg disable a1", "That arena is now disabled!");
        CraftPlayer steve = join("Steve", false);
        expect(steve, "splegg join a1", "Arena a1 is disabled.");
        steve.setPermission("splegg.command.bypass", true);
        run(steve, "splegg bypass enable");
        expect(steve, "splegg join a1", "Joined arena a1.");
        CraftPlayer alex = join("Alex", false);
        expect(admin, "splegg enable a1", "enabled");
        expect(alex, "splegg join a1", "Joined arena a1.");
    }

    @Test
    public void bypassTogglesEnablesAndDisables() {
        CraftPlayer admin = join("Admin", true);
        // Toggle flips the state, while enable and disable set it.
        expect(admin, "splegg bypass toggle", "You now have bypass mode enabled.");
        // Enabling while it is already on gives the already-on line, not the enabled one.
        expect(admin, "splegg bypass enable", "You alredy have bypass mode enabled.");
        expect(admin, "splegg bypass toggle", "You no longer have bypass mode enabled.");
        expect(admin, "splegg bypass enable", "You now have bypass mode enabled.");
        expect(admin, "splegg bypass disable", "You no longer have bypass mode enabled.");
        // No argument and an unknown argument both get the usage line.
        expect(admin, "splegg bypass", "/splegg bypass <toggle/enable/disable>");
        expect(admin, "splegg bypass x", "/splegg bypass <toggle/enable/disable>");
    }

    @Test
    public void wandCornersAreSavedAsTheRegion() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        run(admin, "splegg wand");
        // The wand is a blaze rod, and holding it makes the clicks below count as wand clicks.
        hold(admin, Material.BLAZE_ROD);
        // Saving needs both corners: it is refused with none set and again with only the first.
        expect(admin, "splegg save a1", "Some locations are missing.");
        admin.received.clear();
        // A left click sets corner 1 and a right click sets corner 2, and each reply echoes the
        // block's coordinates.
        PlayerActions.interact(admin, Action.LEFT_CLICK_BLOCK, world.getBlockAt(1, 69, 2));
        assertEquals("[Splegg] Set location 1 at 1, 69, 2.", last(admin));
        expect(admin, "splegg save a1", "Some locations are missing.");
        admin.received.clear();
        PlayerActions.interact(admin, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(4, 70, 5));
        assertEquals("[Splegg] Set location 2 at 4, 70, 5.", last(admin));
        // An unknown arena is refused and nothing is written, as region.start still being absent
        // shows.
        expect(admin, "splegg save nope", "Arena not found.");
        assertNull(yaml("arenas/a1/locations.yml").getString("region.start"));
        expect(admin, "splegg save a1", "Arena saved.");
        YamlConfiguration locations = yaml("arenas/a1/locations.yml");
        // Each corner is stored as world-x-y-z, using block coordinates.
        assertEquals("world-1-69-2", locations.getString("region.start"));
        assertEquals("world-4-70-5", locations.getString("region.end"));
    }

    @Test
    public void aRegionWithNegativeCornersSparesWhoStandsInIt() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        run(admin, "splegg wand");
        hold(admin, Material.BLAZE_ROD);
        PlayerActions.interact(admin, Action.LEFT_CLICK_BLOCK, world.getBlockAt(-3, 10, -3));
        PlayerActions.interact(admin, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(3, 60, 3));
        expect(admin, "splegg save a1", "Arena saved.");
        // A negative coordinate puts its minus sign next to the dash, so block -3,10,-3 is stored
        // as world--3-10--3 and still has to be read back as a region.
        assertEquals("world--3-10--3", yaml("arenas/a1/locations.yml").getString("region.start"));
        CraftPlayer steve = join("Steve", false);
        run(steve, "splegg join a1");
        // below the death height inside the region he stays, outside it he goes back to the lobby
        PlayerActions.move(steve, at(0.5, 50, 0.5));
        // At y 50 inside the region, which spans x and z -3 to 3 and y 10 to 60, he is left where
        // he is.
        assertEquals(50, steve.getLocation().getY(), 0);
        PlayerActions.move(steve, at(10.5, 50, 10.5));
        // At x 10.5 he is outside the region and is moved back to y 100, where joining put him.
        assertEquals(100, steve.getLocation().getY(), 0);
    }

    @Test
    public void aPlacedPowerupChestAddsASpot() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        // Starts placing powerup spots for a1, with the ender chest as the item that marks them.
        expect(admin, "splegg powerup a1", "Place where you want Powerups to be.");
        hold(admin, Material.ENDER_CHEST);
        admin.received.clear();
        Block block = world.getBlockAt(2, 70, -3);
        // The place comes back as not done and the block stays air, so the chest only records a
        // spot.
        assertFalse(PlayerActions.place(admin, block, Material.ENDER_CHEST));
        assertEquals(Material.AIR, block.getType());
        // The spot is the block's centre: x and z get 0.5 added and y stays as it is. Block
        // 2,70,-3 gives 2.5:70:-2.5, stored as x:y:z:world.
        assertEquals(list("2.5:70:-2.5:world"), yaml("arenas/a1/data.yml").getStringList("powerup-spawns"));
        assertEquals("[Splegg] Added Powerup Location at world, 2.5, 70, -2.5.", last(admin));
    }

    @Test
    public void versionAndAboutPages() {
        CraftPlayer player = join("Steve", false);
        expect(player, "splegg version", "Version: 1.0");
        List<String> first = run(player, "splegg about");
        assertTrue(first.toString(), sawLine(player, "About - Page 1 of 2") && sawLine(player, "Version: 1.0"));
        // Page 1 and out-of-range page 3 both give the same lines as no page at all.
        assertEquals(first, run(player, "splegg about 1"));
        assertEquals(first, run(player, "splegg about 3"));
        expect(player, "splegg about 2", "About - Page 2 of 2");
        // A page that is not a number gets the not-a-number line.
        expect(player, "splegg about x", "x is not a number.");
    }

    @Test
    public void reloadConfigLanguageAndPlugin() throws Exception {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        // the files are read as the owner left them
        YamlConfiguration config = yaml("config.yml"), messages = yaml("lang/messages.yml");
        // With max players at 1, the second joiner is refused once the config is reloaded.
        config.set("games.max-players", 1);
        config.save(dataFile("config.yml"));
        // A replaced language text proves that the reload reads the file rather than kept strings.
        messages.set("plugin.reloadedLanguage", "Texts read.");
        messages.save(dataFile("lang/messages.yml"));
        expect(admin, "splegg reload config", "Config.yml reloaded.");
        expect(admin, "splegg reload language", "Texts read.");
        CraftPlayer player = join("Steve", false);
        run(player, "splegg join a1");
        expect(join("Alex", false), "splegg join a1", "This arena is currently full.");
        server.getConsoleSender().received.clear();
        // A plugin reload replies with each stage, disable then enable, and the console sees the
        // same messages.
        assertEquals(list("[Splegg] Reloading Splegg v1.0...\n", "[Splegg] Splegg v1.0 has been disabled.\n",
                "[Splegg] Loading Splegg v1.0.\n", "[Splegg] Splegg v1.0 has been enabled."),
                run(admin, "splegg reload plugin"));
        assertTrue(consoleSaw("Splegg v1.0 has been disabled.") && consoleSaw("Splegg v1.0 has been enabled."));
        // Disabling ends the running game for the players in it.
        assertTrue(sawLine(player, "The game has ended"));
        // enabled again: the arena is loaded and joinable once more
        expect(player, "splegg join a1", "Joined arena a1.");
        // its listeners are registered once: a wand click answers once
        run(admin, "splegg wand");
        hold(admin, Material.BLAZE_ROD);
        admin.received.clear();
        PlayerActions.interact(admin, Action.LEFT_CLICK_BLOCK, world.getBlockAt(1, 69, 2));
        // shown returns the whole received list, so a list of one line proves one answer.
        assertEquals(list("[Splegg] Set location 1 at 1, 69, 2."), shown(admin));
    }

    @Test
    public void signsAreMadeAndUsed() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        CraftPlayer steve = join("Steve", false);
        Block join = world.getBlockAt(10, 70, 0), leave = world.getBlockAt(11, 70, 0), stats = world.getBlockAt(12, 70, 0);
        // Without the create permission the sign keeps its typed first line and Steve gets the
        // permission line.
        PlayerActions.sign(steve, join, new String[] {"[splegg]", "join", "a1"});
        assertEquals("[splegg]", ((Sign) join.getState()).getLine(0));
        assertTrue(sawLine(steve, "You do not have permission to create Join signs."));
        steve.setPermission("splegg.signs.create.join", true);
        steve.setPermission("splegg.signs.create.leave", true);
        steve.setPermission("splegg.signs.create.stats", true);
        // The tag is matched in either case, [splegg] or [Splegg].
        PlayerActions.sign(steve, join, new String[] {"[splegg]", "join", "a1"});
        PlayerActions.sign(steve, leave, new String[] {"[splegg]", "leave"});
        PlayerActions.sign(steve, stats, new String[] {"[Splegg]", "stats"});
        Sign sign = (Sign) join.getState();
        // A finished join sign is rewritten with a coloured tag, the action capitalised and the
        // arena name on the third line.
        assertEquals(list("\u00a76[\u00a7eSplegg\u00a76]", "Join", "a1"), list(sign.getLine(0), sign.getLine(1), sign.getLine(2)));
        assertEquals("Leave", ((Sign) leave.getState()).getLine(1));
        steve.received.clear();
        PlayerActions.interact(steve, Action.RIGHT_CLICK_BLOCK, join);
        assertTrue(sawLine(steve, "Joined arena a1."));
        PlayerActions.interact(steve, Action.RIGHT_CLICK_BLOCK, leave);
        assertTrue(sawLine(steve, "Left"));
        // The leave sign took him out of the game, so the command now finds him in none.
        expect(steve, "splegg leave", "You are not in a game.");
        steve.received.clear();
        PlayerActions.interact(steve, Action.RIGHT_CLICK_BLOCK, stats);
        // A player with no games yet sees zero wins and zero games played.
        assertTrue(shown(steve).toString(), sawLine(steve, "Wins: 0") && sawLine(steve, "Games played: 0"));
    }

    @Test
    public void aPlayerWithoutTheNodeGetsThePermissionLine() {
        CraftPlayer player = join("Steve", false);
        expect(player, "splegg arena create a1", "You do not have permission to create arenas.");
        // A refused create leaves no folder behind.
        assertFalse(dataFile("arenas/a1").exists());
        // each line is read under the key it is written under
        expect(player, "splegg wand", "You do not have permission to get the wand item.");
        // Joining works here without setting any node, so the node is set to false to see the
        // refusal.
        player.setPermission("splegg.command.join", false);
        expect(player, "splegg join a1", "You do not have permission to join arenas.");
    }
}
