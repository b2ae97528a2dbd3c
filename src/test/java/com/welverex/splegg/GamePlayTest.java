package com.welverex.splegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.PlayerActions;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** A running game: the egg gun, powerups, elimination, the win, time up and launch pads. */
public class GamePlayTest extends ServerTest {

    @Override
    protected List<String> standIns() {
        return list("Vault");
    }

    /** An arena a1 set up by an admin, who then leaves (a compass would track him too). */
    private void arena() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        server.quit(admin);
    }

    /** The named players join a1 and the countdown runs out: the game has begun. */
    private CraftPlayer[] play(String... names) {
        CraftPlayer[] players = new CraftPlayer[names.length];
        for (int i = 0; i < names.length; i++) {
            // A player already online is reused rather than joined twice, so Alex keeps the apples
            // given before the game and the powerup test can start a second game with the same
            // two.
            players[i] = server.getPlayer(names[i]) != null ? (CraftPlayer) server.getPlayer(names[i]) : join(names[i], false);
            run(players[i], "splegg join a1");
        }
        // 21 seconds at 20 ticks a second, 420 ticks in all, so the countdown has run out.
        server.tick(21 * 20);
        for (CraftPlayer player : players) {
            // Clears the countdown chat, so later sawLine checks see only what the running game
            // sent.
            player.received.clear();
        }
        return players;
    }

    /** The player stands at x, y, z and looks straight down. */
    private void stand(CraftPlayer player, double x, double y, double z) {
        player.teleport(at(x, y, z));
        PlayerActions.look(player, 0, 90);
    }

    private void shoot(CraftPlayer player) {
        // A right click in the air with no block is how every test fires the held egg gun or uses
        // a held powerup item.
        PlayerActions.interact(player, Action.RIGHT_CLICK_AIR, null);
    }

    /**
     * Counts every entity of the type or a subtype in the world, whoever spawned it.
     */
    private int count(Class<? extends Entity> type) {
        int n = 0;
        for (Entity entity : world.getEntities()) {
            n += type.isInstance(entity) ? 1 : 0;
        }
        return n;
    }

    private Material block(int x, int y, int z) {
        return world.getBlockAt(x, y, z).getType();
    }

    /**
     * Builds a stack of the given size whose display name is set, so it carries the names the
     * powerup tests expect.
     */
    private static ItemStack item(Material type, int amount, String name) {
        ItemStack item = new ItemStack(type, amount);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    private static String name(ItemStack item) {
        // An empty slot gives null instead of throwing, so assertEquals can compare it directly.
        return item == null ? null : item.getItemMeta().getDisplayName();
    }

    /**
     * Returns the first active effect of that type, or null when the player has none.
     */
    private PotionEffect effect(CraftPlayer player, PotionEffectType type) {
        for (PotionEffect effect : player.getActivePotionEffects()) {
            if (effect.getType() == type) {
                return effect;
            }
        }
        return null;
    }

    private YamlConfiguration user(String name) {
        // Reads the stats the plug-in saved for the player, under the lower-case name the tests
        // pass in.
        return YamlConfiguration.loadConfiguration(dataFile("users/" + name + ".yml"));
    }

    /**
     * Looks for the text anywhere in any console line, colour codes included.
     */
    private boolean consoleSaw(String part) {
        for (String line : server.getConsoleSender().received) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theEggGunBreaksWhatItHitsWithACooldownAndTheEndPutsItBack() {
        arena();
        // A wool block three below the floor at y 69, for the egg that passes through the broken
        // floor block to hit.
        world.getBlockAt(0, 66, 0).setType(Material.WOOL);
        CraftPlayer[] p = play("Alex", "Bob");
        stand(p[0], 0.5, 70, 0.5);
        shoot(p[0]);
        // This second shot comes inside the cooldown, so only one egg exists afterwards.
        shoot(p[0]);
        assertEquals(1, count(Egg.class));
        server.tick(10);
        assertEquals(Material.AIR, block(0, 69, 0));
        // the cooldown (guns.delay 5, twice as many ticks) is over: the next egg falls through the hole
        shoot(p[0]);
        assertEquals(1, count(Egg.class));
        server.tick(10);
        assertEquals(Material.AIR, block(0, 66, 0));
        // Once Bob leaves, Alex is the only player left and the game ends; the floor stone and the
        // wool below are both back.
        run(p[1], "splegg leave");
        assertEquals(Material.STONE, block(0, 69, 0));
        assertEquals(Material.WOOL, block(0, 66, 0));
    }

    @Test
    public void tntHitByAnEggIsPrimedForTheArenaAndItsExplosionIsPutBack() {
        arena();
        // The TNT replaces a floor stone, directly below where Alex will stand.
        world.getBlockAt(3, 69, 0).setType(Material.TNT);
        CraftPlayer[] p = play("Alex", "Bob");
        stand(p[0], 3.5, 72, 0.5);
        shoot(p[0]);
        TNTPrimed tnt = null;
        // Polls for at most 10 ticks and stops at the first tick that has a primed TNT; if several
        // exist, the last one in the entity list is kept.
        for (int i = 0; i < 10 && tnt == null; i++) {
            server.tick(1);
            for (Entity entity : world.getEntities()) {
                tnt = entity instanceof TNTPrimed ? (TNTPrimed) entity : tnt;
            }
        }
        // The primed TNT carries metadata naming arena a1.
        assertTrue(tnt.hasMetadata("splegg_a1"));
        server.tick(5);
        assertTrue(tnt.isDead());
        // The explosion removed the TNT block and its floor neighbour at x 4.
        assertEquals(Material.AIR, block(3, 69, 0));
        assertEquals(Material.AIR, block(4, 69, 0));
        run(p[1], "splegg leave");
        // After the game ends, the blocks the explosion took are back as they were, with the TNT
        // itself back in its own place.
        assertEquals(Material.TNT, block(3, 69, 0));
        assertEquals(Material.STONE, block(4, 69, 0));
        assertEquals(Material.STONE, block(1, 69, 1));
    }

    @Test
    public void aPowerupAppearsAtItsSpotIsShotForItsItemOrGoesAfter400Ticks() throws Exception {
        // only the eggs powerup, fourth in the list: its item is still the fourth's
        restartWith("powerups.time-between-powerups", 1, "powerups.spawn-chance", 100, "powerups.powerups-per-game", 2,
                "powerups.powerups.speed.use", false, "powerups.powerups.tnt.use", false,
                "powerups.powerups.jumpboost.use", false, "powerups.powerups.invisibility.use", false);
        // The admin joins as op and marks a powerup spot by placing an ender chest after the
        // powerup command.
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        run(admin, "splegg powerup a1");
        // The placement is refused; the chest only shows up at 3, 70, 0 once the game spawns a
        // powerup there.
        assertFalse(PlayerActions.place(admin, world.getBlockAt(3, 70, 0), Material.ENDER_CHEST));
        server.quit(admin);
        CraftPlayer[] p = play("Alex", "Bob");
        // Waits at most 40 ticks for the first spawn.
        for (int i = 0; i < 40 && block(3, 70, 0) != Material.ENDER_CHEST; i++) {
            server.tick(1);
        }
        assertEquals(Material.ENDER_CHEST, block(3, 70, 0));
        assertTrue(sawLine(p[1], "POWERUP SPAWNED"));
        stand(p[0], 3.5, 73, 0.5);
        // An egg from above hits the chest, and its powerup goes to the shooter, in slot 1 as a
        // slime ball.
        shoot(p[0]);
        server.tick(5);
        assertEquals(Material.AIR, block(3, 70, 0));
        assertTrue(sawLine(p[1], "Alex Collected the Powerup!"));
        assertEquals("§e3x Eggs", name(p[0].getInventory().getItem(1)));
        assertEquals(Material.SLIME_BALL, p[0].getInventory().getItem(1).getType());
        // the second and last one is left alone
        for (int i = 0; i < 40 && block(3, 70, 0) != Material.ENDER_CHEST; i++) {
            server.tick(1);
        }
        // The chest has stood 398 ticks; two more make 400 and it is gone.
        server.tick(398);
        assertEquals(Material.ENDER_CHEST, block(3, 70, 0));
        server.tick(2);
        assertEquals(Material.AIR, block(3, 70, 0));
        // 100 more ticks bring no third chest, since powerups-per-game is 2.
        server.tick(100);
        assertEquals(Material.AIR, block(3, 70, 0));
        // the next game on the arena has its own powerups
        run(p[1], "splegg leave");
        play("Alex", "Bob");
        for (int i = 0; i < 40 && block(3, 70, 0) != Material.ENDER_CHEST; i++) {
            server.tick(1);
        }
        assertEquals(Material.ENDER_CHEST, block(3, 70, 0));
    }

    @Test
    public void powerupItemsGiveTheirEffectsTripleEggsAndTntToPlace() {
        arena();
        CraftPlayer[] p = play("Alex", "Bob");
        CraftPlayer alex = p[0];
        alex.getInventory().setHeldItemSlot(1);
        // Each row holds the material, the display name, the effect it should give and that
        // effect's amplifier.
        Object[][] effects = {{Material.SUGAR, "§bSpeed", PotionEffectType.SPEED, 1},
                {Material.FEATHER, "§aJump Boost", PotionEffectType.JUMP, 1},
                {Material.GHAST_TEAR, "§7Invisibility", PotionEffectType.INVISIBILITY, 0}};
        for (Object[] e : effects) {
            alex.setItemInHand(item((Material) e[0], 2, (String) e[1]));
            shoot(alex);
            PotionEffect effect = effect(alex, (PotionEffectType) e[2]);
            // Every effect lasts 200 ticks, and each use takes one item from the stack of 2.
            assertEquals(200, effect.getDuration());
            assertEquals(e[3], effect.getAmplifier());
            assertEquals(1, alex.getItemInHand().getAmount());
        }
        alex.setItemInHand(item(Material.SLIME_BALL, 1, "§e3x Eggs"));
        shoot(alex);
        // A single slime ball is used up, so the hand is empty.
        assertEquals(Material.AIR, alex.getItemInHand().getType());
        assertTrue(sawLine(alex, "3 Eggs for 10 seconds"));
        alex.getInventory().setHeldItemSlot(0);
        stand(alex, 0.5, 70, 0.5);
        shoot(alex);
        // While the triple eggs last, one shot gives three eggs.
        assertEquals(3, count(Egg.class));
        // 200 ticks, the 10 seconds named in the message, end the triple eggs, and the gun
        // cooldown has passed too, so the next shot gives a single egg.
        server.tick(200);
        shoot(alex);
        assertEquals(1, count(Egg.class));

        alex.setItemInHand(item(Material.TNT, 3, "§cTNT"));
        // Placing the TNT item works, tags the placed block with metadata, and takes one from the
        // stack: 3 becomes 2.
        assertTrue(PlayerActions.place(alex, world.getBlockAt(1, 70, 1), Material.TNT));
        assertTrue(world.getBlockAt(1, 70, 1).hasMetadata("splegg_powerup_tnt"));
        assertEquals(2, alex.getItemInHand().getAmount());
    }

    /** Bob, one of three players, falls below death Y 66 set by the admin. */
    private CraftPlayer[] eliminateBob() throws Exception {
        // Turns on the hub item for players who die, which shows up later as the bed in slot 8.
        restartWith("bungeecord.hub-item.give-on-death", true);
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        run(admin, "splegg arena setdeathy 66 a1");
        server.quit(admin);
        CraftPlayer[] p = play("Alex", "Bob", "Carl");
        p[0].teleport(at(0.5, 70, 0.5));
        p[1].teleport(at(0.5, 70, 0.5));
        // Carl stands 200 blocks away, so the compass names Alex, who is nearer.
        p[2].teleport(at(200.5, 70, 0.5));
        // Standing exactly at y 66 does not eliminate, so only a y below the death Y counts.
        PlayerActions.move(p[1], at(0.5, 66, 0.5));
        assertFalse(sawLine(p[1], "eliminated"));
        PlayerActions.move(p[1], at(0.5, 65, 0.5));
        return p;
    }

    @Test
    public void fallingBelowDeathYEliminatesToAFlyingHiddenSpectator() throws Exception {
        CraftPlayer[] p = eliminateBob();
        CraftPlayer bob = p[1];
        assertTrue(sawLine(p[0], "Bob has been eliminated!"));
        assertTrue(sawLine(bob, "You have been eliminated."));
        assertTrue(sawLine(bob, "You have lost 2 points for dying."));
        assertEquals(-2, user("bob").getInt("points"));
        assertEquals(1, count(LightningStrike.class));
        assertFalse(p[0].canSee(bob));
        assertFalse(p[2].canSee(bob));
        assertTrue(bob.getAllowFlight() && bob.isFlying());
        assertEquals(Material.BED, bob.getInventory().getItem(8).getType());
        assertEquals("§a§o§r§aBack to the hub", name(bob.getInventory().getItem(8)));
        // the compass names the one player near him and how far he is
        assertEquals(Material.COMPASS, bob.getInventory().getItem(0).getType());
        // Bob was moved to y 65 and Alex stands at y 70 with the same x and z, so the distance is
        // 5.0.
        assertEquals("§c§o§r§cAlex §7(5.0)", name(bob.getInventory().getItem(0)));
        // two are left: the game goes on
        assertFalse(sawLine(p[0], "You won"));
        // when he leaves, he and those left see each other again
        run(bob, "splegg leave");
        // Leaving undoes the hiding both ways.
        assertTrue(p[0].canSee(bob) && p[2].canSee(bob) && bob.canSee(p[0]));
    }

    @Test
    public void theCompassFollowsWhileHeldTakesToItsTargetAndSpectatorsKeepFlying() throws Exception {
        CraftPlayer[] p = eliminateBob();
        CraftPlayer bob = p[1];
        PlayerActions.move(p[0], at(3.5, 70, 4.5));
        // After 20 ticks the compass Bob holds names Alex's new distance. From Bob's 0.5, 65, 0.5
        // to Alex's 3.5, 70, 4.5 the offsets are 3, 5 and 4, giving the square root of 50.
        server.tick(20);
        assertEquals("§c§o§r§cAlex §7(7.0710678118654755)", name(bob.getInventory().getItem(0)));
        bob.setFlying(false);
        // Using the compass in slot 0 teleports Bob to Alex's location and turns his flight back
        // on.
        shoot(bob);
        assertEquals(p[0].getLocation(), bob.getLocation());
        assertTrue(bob.isFlying());
        // a spectator below death Y goes back to the spectator point, still flying
        bob.setAllowFlight(false);
        PlayerActions.move(bob, at(0.5, 50, 0.5));
        assertEquals(at(0.5, 70, 0.5), bob.getLocation());
        assertTrue(bob.getAllowFlight() && bob.isFlying());
    }

    @Test
    public void dyingEliminatesAndRespawnsAtOnce() throws Exception {
        // Turns off the death lightning and makes dying give 3 points instead of taking them.
        restartWith("games.deaths.lightning", false, "games.points.dying", 3);
        arena();
        CraftPlayer[] p = play("Alex", "Bob", "Carl");
        server.kill(p[1]);
        // The killed player is respawned at once, not left dead.
        assertFalse(p[1].isDead());
        assertTrue(sawLine(p[0], "Bob has been eliminated!"));
        assertTrue(sawLine(p[1], "You have been given 3 points for dying."));
        assertEquals(3, user("bob").getInt("points"));
        assertEquals(0, count(LightningStrike.class));
        assertEquals(Material.COMPASS, p[1].getInventory().getItem(0).getType());
        // Slot 8 is empty because this config does not turn on the hub item on death.
        assertNull(p[1].getInventory().getItem(8));
        // a spectator who dies is put back at the spectator point, and not eliminated again
        server.kill(p[1]);
        assertEquals(at(0.5, 70, 0.5), p[1].getLocation());
        // A second death as a spectator changes nothing in his points, which stay at 3.
        assertEquals(3, user("bob").getInt("points"));
    }

    @Test
    public void belowDeathYWhileWaitingGoesBackToTheLobby() {
        arena();
        CraftPlayer alex = join("Alex", false);
        run(alex, "splegg join a1");
        PlayerActions.move(alex, at(0.5, 60, 0.5));
        // A waiting player who falls below y 60 is put back at the lobby point the admin set at y
        // 100.
        assertEquals(at(0.5, 100, 0.5), alex.getLocation());
    }

    @Test
    public void theLastPlayerAliveWinsWithEventRecapPointsAchievementsAndRewards() throws Exception {
        // The winning rewards are one console command, with {winner} as a placeholder, and four
        // items: an amount, a material with a data value, an unknown name, and a name with no
        // amount.
        restartWith("games.winning.commands", list("effect {winner} clear"),
                "games.winning.items", list("DIAMOND 2", "WOOL:14 3", "NOPE", "APPLE"));
        arena();
        // a plug-in listening for the win
        File source = folder.newFile("WinSpy.java");
        Files.write(source.toPath(), ("public class WinSpy implements org.bukkit.event.Listener {"
                + " public static String won; @org.bukkit.event.EventHandler public void on("
                + "com.welverex.splegg.listener.event.PlayerSpleggWinEvent e) {"
                + " won = e.getWinner().getName() + \" \" + e.getArena().getName(); } }").getBytes("UTF-8"));
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
                classes() + File.pathSeparator + System.getProperty("java.class.path"), source.getPath());
        Plugin splegg = server.getPluginManager().getPlugin("Splegg");
        // WinSpy's class loader has the plug-in's loader as its parent, so PlayerSpleggWinEvent
        // resolves to the same class the plug-in fires; a second copy of that class would never
        // receive the event.
        ClassLoader loader = new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL()}, splegg.getClass().getClassLoader());
        Class<?> spy = loader.loadClass("WinSpy");
        server.getPluginManager().registerEvents((Listener) spy.getDeclaredConstructor().newInstance(), splegg);

        CraftPlayer alex = join("Alex", false);
        // Five apples held before the game are still there after it, plus one from the APPLE
        // reward: 6.
        alex.getInventory().addItem(new ItemStack(Material.APPLE, 5));
        // Carl has played four games, Bob too but he has the five-games achievement already
        YamlConfiguration stats = new YamlConfiguration();
        stats.set("games", 4);
        stats.save(dataFile("users/carl.yml"));
        // stats still holds games 4 when it is saved for Bob, so Bob's file has both the games
        // count and the games_5 achievement.
        stats.set("achievements", list("games_5"));
        stats.save(dataFile("users/bob.yml"));
        CraftPlayer[] p = play("Alex", "Bob", "Carl");
        // Both effects are added during the game. The win command clears Alex's, and Carl loses
        // his when he is eliminated.
        alex.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 400, 1));
        p[2].addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 400, 1));
        // Carl goes out first and Bob second, so Alex is the last one alive, and the recap lists
        // them in reverse order of going out.
        server.kill(p[2]);
        PlayerActions.move(p[1], at(0.5, 50, 0.5));

        assertEquals("Alex a1", spy.getField("won").get(null));
        assertTrue(sawLine(alex, "You won Splegg on a1."));
        assertTrue(sawLine(p[1], "Alex won Splegg on a1."));
        for (CraftPlayer viewer : p) {
            List<String> lines = shown(viewer);
            int recap = lines.indexOf("=============[ Game Recap ]=============");
            assertEquals(list(" First: Alex", " Second: Bob", " Third: Carl"), lines.subList(recap + 1, recap + 4));
            assertTrue(lines.contains("title: {\"text\":\"\",\"extra\":[{\"text\":\"Alex won!\"}]}"));
        }
        // Alex ends with 35 points, 1 win and 1 game, and earns wins_1.
        assertEquals(20 + 5 + 10, user("alex").getInt("points"));
        assertEquals(Arrays.asList(1, 1), Arrays.asList(user("alex").getInt("wins"), user("alex").getInt("games")));
        assertEquals(list("wins_1"), user("alex").getStringList("achievements"));
        // Bob loses the 2 points for dying and gains 5, and his games go from 4 to 5.
        assertEquals(Arrays.asList(-2 + 5, 0, 5), Arrays.asList(user("bob").getInt("points"), user("bob").getInt("wins"),
                user("bob").getInt("games")));
        // Carl's total is 20 more than Bob's, and only Carl gets the 5-games achievement, because
        // Bob had it already.
        assertEquals(-2 + 5 + 20, user("carl").getInt("points"));
        assertTrue(sawLine(p[2], "Achievement Get! 5-games"));
        assertFalse(sawLine(p[1], "Achievement Get!"));
        assertEquals(10.0, server.getServicesManager().getRegistration(Economy.class).getProvider().getBalance("Alex"), 0);

        // rewards: the console's command for the winner, the items, an unknown one reported
        assertTrue(alex.getActivePotionEffects().isEmpty());
        assertTrue(consoleSaw("Could not find item §4NOPE"));
        List<String> items = new ArrayList<String>();
        for (ItemStack item : alex.getInventory().getContents()) {
            if (item != null) {
                items.add(item.toString());
            }
        }
        // The new apple joins the existing stack, the diamonds and the wool with data 14 follow,
        // and NOPE is only reported.
        assertEquals(list("ItemStack{APPLE x 6}", "ItemStack{DIAMOND x 2}", "ItemStack{WOOL x 3, data 14}"), items);
        // everyone has what he had, the eliminated lose their effects, and the arena takes players again
        for (CraftPlayer player : p) {
            assertFalse(player.isFlying());
            assertTrue(player.canSee(p[1]) && player.canSee(p[2]));
            assertFalse(holds(player, Material.COMPASS));
        }
        assertTrue(p[2].getActivePotionEffects().isEmpty());
        assertEquals(at(0.5, 64, 0.5), alex.getLocation());
        // What the join command showed is used as the failure message.
        assertTrue(run(p[1], "splegg join a1").toString(), sawLine(p[1], "Joined arena a1"));
    }

    @Test
    public void whenTheTimeIsUpNobodyWinsAndAllIsPutBack() throws Exception {
        // Shortens the game, so 120 ticks are enough for time to run out.
        restartWith("games.time-left-ingame", 5);
        arena();
        CraftPlayer alex = join("Alex", false);
        alex.getInventory().addItem(new ItemStack(Material.APPLE));
        CraftPlayer[] p = play("Alex", "Bob", "Carl");
        // Carl goes out, so two players are still alive when time runs out and nobody has won.
        server.kill(p[2]);
        stand(alex, 0.5, 70, 0.5);
        shoot(alex);
        server.tick(120);
        assertTrue(sawLine(p[1], "Arena resetting due to Time Up"));
        assertTrue(alex.canSee(p[2]) && p[1].canSee(p[2]));
        assertFalse(sawLine(alex, "You won"));
        assertEquals(0, user("alex").getInt("wins"));
        // The floor block Alex's egg broke is stone again.
        assertEquals(Material.STONE, block(0, 69, 0));
        assertTrue(holds(alex, Material.APPLE));
        // The apple Alex held before the game stays; the iron spade handed out during the game is
        // gone from both players.
        assertFalse(holds(alex, Material.IRON_SPADE) || holds(p[1], Material.IRON_SPADE));
        assertTrue(run(alex, "splegg join a1").toString(), sawLine(alex, "Joined arena a1"));
    }

    @Test
    public void launchPadsThrowAlongTheLookOrStraightUp() throws Exception {
        // Each pass restarts with the flag. The arena is only built on the first pass, and the
        // second pass plays the same a1 after the restart.
        for (boolean directional : new boolean[] {true, false}) {
            restartWith("launchpads.use-directional", directional);
            if (directional) {
                arena();
            }
            floor(69, 5);
            // A stone plate on a redstone block makes the launch pad.
            world.getBlockAt(2, 69, 0).setType(Material.REDSTONE_BLOCK);
            world.getBlockAt(2, 70, 0).setType(Material.STONE_PLATE);
            CraftPlayer[] p = play("Alex", "Bob");
            p[0].teleport(at(0.5, 70, 0.5));
            PlayerActions.move(p[0], at(1.5, 70, 0.5));
            // Stepping to the block next to the pad leaves the velocity at zero.
            assertEquals(0, p[0].getVelocity().length(), 0);
            // Without directional pads only the upward 1 is kept, times 2, giving 0, 2, 0.
            PlayerActions.move(p[0], at(2.5, 70, 0.5));
            // look (0, 0, 1) times 1.5, plus power-up 1 upwards, all times 2
            assertEquals(directional ? "0.0,2.0,3.0" : "0.0,2.0,0.0", p[0].getVelocity().toString());
        }
    }
}
