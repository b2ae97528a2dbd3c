/*
 * Plays out a game's life cycle from the players' side: joining, the lobby and its countdown, the
 * start with or without grace, leaving, quitting and kicking, and the protections that hold during
 * a game. inArena builds arena a1 with an admin and joins the named players. sidebar and count
 * give compact views of state, and ownThings gives a player things to save and restore. Tests that
 * change settings call restartWith before building the arena, and time passes only through
 * server.tick.
 */
package com.welverex.splegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.PlayerActions;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.Test;

/** Joining a game, its lobby, countdown, start, leaving and quitting, as players see them. */
public class GameJoinTest extends ServerTest {

    /**
     * The gun as its ItemStack text, an iron spade with a coloured bold Splegg Gun name; the tests
     * compare slot 0 against it.
     */
    private static final String GUN = "ItemStack{IRON_SPADE x 1, {display-name=\u00a7a\u00a7lSplegg Gun}}";
    /**
     * Set by inArena, so tests that need the admin later call inArena first.
     */
    private CraftPlayer admin;

    /** The arena a1 set up by an admin, and players who join the server and then a1. */
    private CraftPlayer[] inArena(String... names) {
        admin = join("Admin", true);
        arena(admin, "a1");
        // Each player joins the server and then a1 before the next, so each join message counts
        // those before him.
        CraftPlayer[] players = new CraftPlayer[names.length];
        for (int i = 0; i < names.length; i++) {
            players[i] = join(names[i], false);
            run(players[i], "splegg join a1");
        }
        return players;
    }

    /** The sidebar's title, then each line with its score. */
    private static String sidebar(CraftPlayer player) {
        // Builds the title, then entry=score pairs separated by |, with colours stripped, for
        // example Splegg|Players: 2=30|Needed: 2=29|Max: 12=28.
        Objective objective = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        StringBuilder text = new StringBuilder(ChatColor.stripColor(objective.getDisplayName()));
        for (String entry : player.getScoreboard().getEntries()) {
            text.append('|').append(ChatColor.stripColor(entry)).append('=').append(objective.getScore(entry).getScore());
        }
        return text.toString();
    }

    private static ItemStack named(Material type, String name) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Counts the entities of one type in the whole test world.
     */
    private int count(EntityType type) {
        int n = 0;
        for (Entity entity : world.getEntities()) {
            n += entity.getType() == type ? 1 : 0;
        }
        return n;
    }

    /** What a player brings to a game: an item, a helmet, levels, food, health, game mode, flight, an effect. */
    private static void ownThings(CraftPlayer alex, PotionEffectType effect, int ticks) {
        alex.getInventory().addItem(new ItemStack(Material.APPLE));
        alex.setHealth(15);
        // Armour contents run boots, leggings, chestplate, helmet, so index 3 holds the helmet.
        alex.getInventory().setArmorContents(new ItemStack[] {null, null, null, new ItemStack(Material.IRON_HELMET)});
        alex.setLevel(7);
        alex.setFoodLevel(12);
        alex.setExp(0.5f);
        alex.setGameMode(GameMode.CREATIVE);
        alex.setFlying(true);
        alex.addPotionEffect(new PotionEffect(effect, ticks, 1));
    }

    @Test
    public void joinSavesThePlayerAndSetsHimUpInTheLobby() {
        CraftPlayer steve = inArena("Steve")[0];
        steve.received.clear();
        CraftPlayer alex = join("Alex", false);
        ownThings(alex, PotionEffectType.SPEED, 1000);
        // The join reply in order: the joined line, title times 10 40 10, the Splegg title, the
        // arena name as subtitle, then the broadcast with the count against the maximum, 2 of 12.
        assertEquals(list("[Splegg] Joined arena a1.", "times: 10 40 10", "title: {\"text\":\"\",\"extra\":[{\"text\":\"Splegg\"}]}",
                "subtitle: {\"text\":\"\",\"extra\":[{\"text\":\"a1\"}]}", "[Splegg] Alex joined the game. (2/12)"),
                run(alex, "splegg j a1"));
        // Steve, already in, gets the same broadcast.
        assertEquals("[Splegg] Alex joined the game. (2/12)", last(steve));
        // y 100 is the lobby point that joining sends him to.
        assertEquals(100, alex.getLocation().getY(), 0);
        assertFalse(holds(alex, Material.APPLE));
        assertNull(alex.getInventory().getArmorContents()[3]);
        assertEquals(GameMode.SURVIVAL, alex.getGameMode());
        assertFalse(alex.getAllowFlight());
        assertEquals(0, alex.getLevel());
        assertEquals(0, alex.getExp(), 0);
        assertEquals(20, alex.getFoodLevel());
        // The lobby sidebar lists players, needed and max with scores 30, 29 and 28, so they show
        // top down in that order.
        assertEquals("Splegg|Players: 2=30|Needed: 2=29|Max: 12=28", sidebar(alex));
        // his own effects are put away: only the arena's one tick of slowness is on him
        for (PotionEffect effect : alex.getActivePotionEffects()) {
            assertEquals(PotionEffectType.SLOW, effect.getType());
        }
    }

    @Test
    public void joinIsRefusedWithItsReasons() throws Exception {
        // Max players is set to 2 for the full-arena part at the end.
        restartWith("games.max-players", 2);
        admin = join("Admin", true);
        run(admin, "splegg arena create a1");
        server.tick(80);
        CraftPlayer steve = join("Steve", false);
        // Each unset point is reported in the order lobby, default spawn, spectator, and setting
        // one reveals the next.
        assertTrue(run(steve, "splegg join nope").contains("[Splegg] Arena not found."));
        assertTrue(run(steve, "splegg join a1").contains("[Splegg] The Lobby spawn point has not been set."));
        run(admin, "splegg arena setlobby a1");
        assertTrue(run(steve, "splegg join a1").contains("[Splegg] The default spawn point has not been set."));
        run(admin, "splegg arena setspawn a1");
        assertTrue(run(steve, "splegg join a1").contains("[Splegg] The Spectator spawn point has not been set."));
        run(admin, "splegg arena setspectator a1");

        run(admin, "splegg disable a1");
        // The disabled line tells how to get in with bypass.
        assertEquals("[Splegg] Arena a1 is disabled. To enter it type /splegg bypass enable.", run(steve, "splegg join a1").get(0));
        run(admin, "splegg bypass enable");
        assertTrue(run(admin, "splegg join a1").contains("[Splegg] Joined arena a1."));
        run(admin, "splegg enable a1");
        assertTrue(run(steve, "splegg join a1").contains("[Splegg] Joined arena a1."));
        // A second join by a player already in is refused with that line alone.
        assertEquals(list("[Splegg] You are already in a game."), run(steve, "splegg join a1"));

        // full at two: a third is refused, a premium gets in and the earlier of the two is put out
        CraftPlayer bob = join("Bob", false);
        assertEquals(list("[Splegg] This arena is currently full."), run(bob, "splegg join a1"));
        bob.setPermission("splegg.arena.join.full", true);
        assertTrue(run(bob, "splegg join a1").contains("[Splegg] Joined arena a1."));
        // The admin, who joined first, is the one put out: he is no longer in a game, while Steve
        // still is.
        assertTrue(run(admin, "splegg leave").contains("[Splegg] You are not in a game."));
        assertFalse(run(steve, "splegg leave").contains("[Splegg] You are not in a game."));
    }

    @Test
    public void countdownShowsTitlesAndFallsBackBelowTheMinimum() throws Exception {
        // The sidebar refreshes every two seconds, and the lobby title and the server list MOTD
        // both show the time left.
        restartWith("games.scoreboard.update-speed", 2, "games.scoreboard.name.in-lobby", "T{timeleft}",
                "use-motd", true, "bungeecord.arena-name", "a1", "motd.waiting", "W{timeleft}");
        CraftPlayer[] p = inArena("Steve", "Alex");
        // Steve's board was drawn when he was alone, so it shows 300; Alex's was drawn with two
        // players, with the countdown at 20.
        assertEquals("T300|Players: 1=30|Needed: 2=29|Max: 12=28", sidebar(p[0]));
        assertEquals("T20|Players: 2=30|Needed: 2=29|Max: 12=28", sidebar(p[1]));
        server.tick(20);
        // One second in, Steve's board has not been refreshed yet and still shows 300.
        assertEquals("T300|Players: 1=30|Needed: 2=29|Max: 12=28", sidebar(p[0]));
        server.tick(20);
        // After 40 ticks the refresh has run and Steve's board shows the running countdown.
        assertEquals("T19|Players: 2=30|Needed: 2=29|Max: 12=28", sidebar(p[0]));
        p[0].received.clear();
        // Thirteen more seconds pass without any "starting" line; it only comes at 5 seconds left.
        server.tick(20 * 13);
        assertFalse(sawLine(p[0], "starting"));
        server.tick(20);
        // Times 0 25 0 keeps each number on screen for 25 ticks, just over a second, with no fade.
        assertEquals(list("Game starting in 5 seconds.", "times: 0 25 0", "title: {\"text\":\"\",\"extra\":[{\"text\":\"5\"}]}",
                "subtitle: {\"text\":\"\",\"extra\":[{\"text\":\"Get ready\"}]}"), shown(p[0]));

        // With one player below the minimum of 2, the countdown falls back to 300, as the MOTD
        // shows, and no game starts over the next 30 seconds.
        run(p[1], "splegg leave");
        assertEquals("W300", ChatColor.stripColor(PlayerActions.ping()));
        p[0].received.clear();
        server.tick(20 * 30);
        assertTrue(shown(p[0]).isEmpty());
        assertFalse(holds(p[0], Material.IRON_SPADE));

        // with the start titles off the countdown still runs to the game, without titles
        restartWith("games.titles.on-start.use", false);
        p = new CraftPlayer[] {join("Steve", false), join("Alex", false)};
        run(p[0], "splegg join a1");
        run(p[1], "splegg join a1");
        p[0].received.clear();
        // Twenty-one seconds covers the 20-second countdown for two players.
        server.tick(20 * 21);
        assertTrue(sawLine(p[0], "Game starting in 5 seconds."));
        assertFalse(sawLine(p[0], "title: "));
        assertTrue(holds(p[0], Material.IRON_SPADE));
    }

    @Test
    public void withoutGracePeriodTheGunsComeAtZero() {
        CraftPlayer[] p = inArena("Steve", "Alex");
        // Twenty seconds are not enough; the guns arrive one second later, when the countdown
        // reaches zero.
        server.tick(20 * 20);
        assertFalse(holds(p[0], Material.IRON_SPADE));
        server.tick(20);
        assertTrue(sawLine(p[0], "Game starting in 0 seconds."));
        for (CraftPlayer player : p) {
            assertEquals(GUN, String.valueOf(player.getInventory().getItem(0)));
            // With no grace period both are sent straight to the spawn point at 0.5, 70, 0.5.
            assertEquals(at(0.5, 70, 0.5), player.getLocation());
        }
        server.tick(20);
        // The game sidebar shows the time left, 599 one second in, then the alive and out counts.
        assertEquals("Splegg 599|Alive: 2=30|Out: 0=29", sidebar(p[0]));
        // Once a game has started, it can't be joined.
        assertEquals(list("[Splegg] This game is not joinable."), run(join("Bob", false), "splegg join a1"));
    }

    @Test
    public void withAGracePeriodPlayersGoToTheSpawnAndGetTheGunAfterIt() throws Exception {
        // Grace period of three seconds.
        restartWith("games.grace-period", 3);
        CraftPlayer[] p = inArena("Steve", "Alex");
        server.tick(20 * 20);
        // one tick at a time up to the game's start
        p[0].received.clear();
        // Stops on the tick the grace line arrives, so the 59 and 1 ticks below count from the
        // game's start.
        for (int i = 0; i < 20 && !sawLine(p[0], "Grace"); i++) {
            server.tick(1);
        }
        assertEquals("Grace Period ends in 3 seconds.", last(p[0]));
        // During grace the players are already at the spawn height, y 70.
        assertEquals(70, p[0].getLocation().getY(), 0);
        // No gun after 59 ticks, a gun after 60: three seconds of 20 ticks.
        server.tick(59);
        assertFalse(holds(p[1], Material.IRON_SPADE));
        server.tick(1);
        assertEquals(GUN, String.valueOf(p[1].getInventory().getItem(0)));
    }

    @Test
    public void leaveGivesBackWhatJoinSaved() {
        CraftPlayer steve = inArena("Steve")[0];
        CraftPlayer alex = join("Alex", false);
        // His own spot before joining, which leaving must give back.
        alex.teleport(at(3.5, 80, 3.5));
        ownThings(alex, PotionEffectType.JUMP, 30);
        run(alex, "splegg join a1");
        // After 40 ticks no effect is left on him: his jump was put away at join and the arena's
        // slowness has run out.
        server.tick(40);
        assertTrue(alex.getActivePotionEffects().isEmpty());
        // An effect picked up inside the game, which leaving must take away.
        alex.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000, 1));
        steve.received.clear();
        // Alex gets only the title packets; the left line goes to the others with the count down
        // to 1/12.
        assertEquals(list("times: 10 40 10", "title: {\"text\":\"\",\"extra\":[{\"text\":\"Left\"}]}",
                "subtitle: {\"text\":\"\",\"extra\":[{\"text\":\"a1\"}]}"), run(alex, "splegg leave"));
        assertEquals(list("[Splegg] Alex left the game. (1/12)"), shown(steve));
        // Compared as text, so yaw and pitch must come back as well as x, y and z.
        assertEquals(at(3.5, 80, 3.5).toString(), alex.getLocation().toString());
        assertTrue(holds(alex, Material.APPLE));
        assertEquals(Material.IRON_HELMET, alex.getInventory().getArmorContents()[3].getType());
        assertEquals(7, alex.getLevel());
        assertEquals(12, alex.getFoodLevel());
        assertEquals(15, alex.getHealth(), 0);
        assertEquals(0.5, alex.getExp(), 0);
        assertEquals(GameMode.CREATIVE, alex.getGameMode());
        assertTrue(alex.isFlying());
        // the effect he had comes back, the one he got in the game is gone
        assertEquals(1, alex.getActivePotionEffects().size());
        // Jump is back even though 40 ticks have passed and it had only 30, so the saved effect
        // was not left to run out during the game.
        assertEquals(PotionEffectType.JUMP, alex.getActivePotionEffects().iterator().next().getType());
        assertEquals(list("[Splegg] You are not in a game."), run(alex, "splegg leave"));

        // a Leave sign does the same
        Block sign = world.getBlockAt(2, 70, 2);
        PlayerActions.sign(admin, sign, new String[] {"[splegg]", "leave"});
        PlayerActions.interact(steve, Action.RIGHT_CLICK_BLOCK, sign);
        // Steve, who set no spot of his own before joining, ends at y 64 after the sign takes him
        // out.
        assertEquals(64, steve.getLocation().getY(), 0);
        assertEquals(list("[Splegg] You are not in a game."), run(steve, "splegg leave"));
    }

    @Test
    public void quitOrKickDuringAGameLeavesTheArena() {
        CraftPlayer[] p = inArena("Steve", "Alex", "Bob");
        // Twenty-one seconds put the three into a started game.
        server.tick(20 * 21);
        assertTrue(holds(p[0], Material.IRON_SPADE));
        p[1].received.clear();
        // Quitting counts as leaving: the others get the left line, the gun is taken and he is
        // moved to y 64.
        server.quit(p[0]);
        assertEquals("[Splegg] Steve left the game. (2/12)", shown(p[1]).get(0));
        assertFalse(holds(p[0], Material.IRON_SPADE));
        assertEquals(64, p[0].getLocation().getY(), 0);
        // the two left play on, with one gun each
        server.tick(20 * 21);
        // The game goes on with two players and no new countdown.
        assertFalse(sawLine(p[1], "Game starting"));
        assertEquals(GUN, String.valueOf(p[1].getInventory().getItem(0)));
        p[1].received.clear();
        p[2].kickPlayer("bye");
        assertEquals("[Splegg] Bob left the game. (1/12)", shown(p[1]).get(0));
        assertEquals(64, p[2].getLocation().getY(), 0);
        // The kick also counts as leaving, and the last player left is told he won.
        assertTrue(sawLine(p[1], "You won Splegg on a1."));
    }

    @Test
    public void quitForgetsTheEggCooldownWandCornersAndBypass() throws Exception {
        // guns.delay is set to 100 so that a second shot right after the first is held back.
        restartWith("guns.delay", 100);
        CraftPlayer steve = inArena("Steve")[0];
        run(admin, "splegg wand");
        PlayerActions.interact(admin, Action.LEFT_CLICK_BLOCK, world.getBlockAt(1, 69, 1));
        PlayerActions.interact(admin, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(2, 69, 2));
        assertEquals("[Splegg] You now have bypass mode enabled.", run(admin, "splegg bypass enable").get(0));
        // 3x eggs, then the gun throws three eggs and cools down
        steve.setItemInHand(named(Material.SLIME_BALL, "\u00a7e3x Eggs"));
        PlayerActions.interact(steve, Action.RIGHT_CLICK_AIR, null);
        steve.setItemInHand(new ItemStack(Material.IRON_SPADE));
        // This second gun click throws nothing because the cooldown holds.
        PlayerActions.interact(steve, Action.RIGHT_CLICK_AIR, null);
        PlayerActions.interact(steve, Action.RIGHT_CLICK_AIR, null);
        // Three eggs in all, thrown together by the one gun click after the 3x powerup.
        assertEquals(3, count(EntityType.EGG));

        // Quitting clears each player's cooldown, wand corners and bypass.
        server.quit(steve);
        server.quit(admin);
        steve = join("Steve", false);
        admin = join("Admin", true);
        run(steve, "splegg join a1");
        steve.setItemInHand(new ItemStack(Material.IRON_SPADE));
        PlayerActions.interact(steve, Action.RIGHT_CLICK_AIR, null);
        // A fourth egg straight after rejoining shows that the cooldown was dropped on quit.
        assertEquals(4, count(EntityType.EGG));
        // The wand corners were forgotten, so saving reports missing locations.
        assertTrue(run(admin, "splegg save a1").get(0).contains("Some locations are missing."));
        // Bypass was turned off on quit, so enabling it reports it as newly on.
        assertEquals("[Splegg] You now have bypass mode enabled.", run(admin, "splegg bypass enable").get(0));
    }

    @Test
    public void protectionsHoldInAGameOnly() {
        CraftPlayer steve = inArena("Steve")[0];
        CraftPlayer alex = join("Alex", false);
        // Alex is in no game and Steve is in a1; each assert expects the action to go through only
        // for Alex.
        for (CraftPlayer player : new CraftPlayer[] {alex, steve}) {
            boolean out = player == alex;
            // Different x values keep the two players' blocks apart.
            int x = out ? 5 : -5;
            player.getInventory().setItem(5, new ItemStack(Material.APPLE));
            assertEquals(out, PlayerActions.damage(player, DamageCause.FALL, 2));
            assertEquals(out, PlayerActions.click(player, 5));
            assertEquals(out, PlayerActions.breakBlock(player, world.getBlockAt(x, 69, 3)));
            assertEquals(out, PlayerActions.place(player, world.getBlockAt(x, 70, 4), Material.STONE));
            // TNT placement goes through for both, but only inside a game is the block marked as a
            // powerup.
            assertTrue(PlayerActions.place(player, world.getBlockAt(x, 70, 5), Material.TNT));
            assertEquals(!out, world.getBlockAt(x, 70, 5).hasMetadata("splegg_powerup_tnt"));
            // The unknown-command reply comes only outside a game.
            assertEquals(out, run(player, "spawn").contains("Unknown command. Type \"/help\" for help."));
            // one egg thrown straight down onto each block of the floor: one in eight would hatch
            int chickens = count(EntityType.CHICKEN);
            for (int i = 0; i < 81; i++) {
                // i % 9 and i / 9 step x and z across a 9 by 9 grid from -3.5 to 4.5, and pitch 90
                // faces straight down.
                player.teleport(new Location(world, i % 9 - 3.5, 100, i / 9 - 3.5, 0, 90));
                player.launchProjectile(Egg.class);
            }
            server.tick(40);
            // Chickens hatch only from the eggs thrown outside a game.
            assertEquals(out, count(EntityType.CHICKEN) > chickens);
        }
    }
}
