package com.welverex.splegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.PlayerActions;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

/** The plug-in's server-wide jobs: chat, joining, BungeeCord modes, status, MOTD, items, weather. */
public class ServerWideTest extends ServerTest {

    /** The plugin messages the player was sent, as the stand-in shows them. */
    private static List<String> messages(CraftPlayer player) {
        List<String> found = new ArrayList<String>();
        for (String line : player.received) {
            if (line.startsWith("plugin message ")) {
                found.add(line);
            }
        }
        return found;
    }

    private void arenaThenRestartWith(Object... pathsAndValues) throws Exception {
        // The arena is saved before the restart, so the new config is read with a1 already there.
        arena(join("Admin", true), "a1");
        restartWith(pathsAndValues);
    }

    @Test
    public void chatLinesTakeTheSpleggFormat() throws Exception {
        CraftPlayer steve = join("Steve", false);
        CraftPlayer alex = join("Alex", false);
        steve.chat("hi");
        // With default settings the server's own chat line is what others see.
        assertEquals("<Steve> hi", last(alex));

        restartWith("games.chat.use-splegg-chat", true);
        YamlConfiguration data = new YamlConfiguration();
        data.set("points", 7);
        // Seven points in Steve's file appear in his chat prefix.
        data.save(dataFile("users/steve.yml"));
        steve = join("Steve", false);
        alex = join("Alex", false);
        // All three receivers are cleared, so each list holds only this one chat line.
        alex.received.clear();
        steve.received.clear();
        server.getConsoleSender().received.clear();
        steve.chat("hello {playername}");
        // one line each, the server's own line cancelled; placeholders typed in the message stay
        List<String> line = list("[7] Steve: hello {playername}");
        assertEquals(line, shown(alex));
        assertEquals(line, shown(steve));
        assertEquals("\u00a77[\u00a7a7\u00a77] \u00a7fSteve\u00a77: \u00a7fhello {playername}", alex.received.get(0));
        // The console gets exactly the same raw lines as Alex.
        assertEquals(alex.received, server.getConsoleSender().received);
    }

    @Test
    public void aFirstJoinSeedsThePointsAndTheHubItemIsGiven() throws Exception {
        CraftPlayer steve = join("Steve", false);
        // A first join writes a user file with 0 points.
        assertEquals(0, YamlConfiguration.loadConfiguration(dataFile("users/steve.yml")).get("points"));
        assertFalse(holds(steve, Material.BED));
        server.quit(steve);
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile("users/steve.yml"));
        data.set("points", 9);
        data.save(dataFile("users/steve.yml"));

        restartWith("bungeecord.hub-item.give-on-join", true, "bungeecord.bungee-network", true);
        steve = join("Steve", false);
        // The existing file is kept on the next join, so the points stay at 9 and are not seeded
        // again.
        assertEquals(9, YamlConfiguration.loadConfiguration(dataFile("users/steve.yml")).getInt("points"));
        ItemStack hub = steve.getInventory().getItem(0);
        assertEquals(Material.BED, hub.getType());
        assertEquals("\u00a7a\u00a7o\u00a7r\u00a7aBack to the hub", hub.getItemMeta().getDisplayName());
        // a click on it sends him to the hub, though he is in no game
        PlayerActions.interact(steve, Action.RIGHT_CLICK_AIR, null);
        // Only one message is sent, with the connect target hub.
        assertEquals(list("plugin message BungeeCord: Connect hub"), messages(steve));
    }

    @Test
    public void instantJoinPutsPlayersIntoTheBungeeArena() throws Exception {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        arena(admin, "a2");
        server.quit(admin);
        CraftPlayer steve = join("Steve", false);
        assertFalse(sawLine(steve, "Joined arena"));

        restartWith("bungeecord.instant-join", true, "bungeecord.arena-name", "a1");
        assertTrue(sawLine(join("Steve", false), "Joined arena a1."));
        // Only a2 is listed as a random arena, so the random join always picks a2.
        restartWith("bungeecord.random-join", true, "bungeecord.random-arenas", list("a2"));
        assertTrue(sawLine(join("Steve", false), "Joined arena a2."));
    }

    @Test
    public void aLoginIsRefusedWhenTheBungeeArenaIsFullOrInGame() throws Exception {
        arenaThenRestartWith("bungeecord.instant-join", true, "bungeecord.arena-name", "a1", "games.max-players", 3,
                "miscellaneous.kick-for-premiums", false);
        join("Steve", false);
        join("Bob", false);
        join("Carl", false);
        CraftPlayer dave = join("Dave", false);
        // The fourth login is turned away with the full-arena text and never comes online.
        assertEquals("kicked: \u00a7cThis arena is currently full.", dave.received.get(0));
        assertNull(server.getPlayer("Dave"));
        // an op has splegg.arena.join.full
        dave.setOp(true);
        assertTrue(sawLine(server.join("Dave"), "Joined arena a1."));
        // The op is let in over the maximum of 3, making 4 online.
        assertEquals(4, server.getOnlinePlayers().length);
        server.quit(server.getPlayer("Steve"));
        server.quit(server.getPlayer("Bob"));
        // two left: the game starts, and a login is refused while it runs
        server.tick(600);
        assertTrue(holds((CraftPlayer) server.getPlayer("Carl"), Material.IRON_SPADE));
        CraftPlayer eve = server.join("Eve");
        // While the game runs, logins are refused with the same text.
        assertEquals(list("kicked: This arena is currently full."), shown(eve));
    }

    @Test
    public void hubAliasesAreSwallowedAndSendToTheHub() throws Exception {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        CraftPlayer steve = join("Steve", false);
        assertTrue(run(steve, "hub").toString(), sawLine(steve, "Unknown command"));

        restartWith("bungeecord.hub-command", true);
        steve = join("Steve", false);
        run(steve, "splegg join a1");
        // With hub-command on, /hub is swallowed and shows the player nothing.
        assertEquals(list(), run(steve, "hub"));
        // without use-fallback-server he stays in his arena
        assertFalse(run(steve, "splegg leave").toString(), sawLine(steve, "You are not in a game."));

        restartWith("bungeecord.use-fallback-server", true, "bungeecord.destination", "lobby1");
        steve = join("Steve", false);
        CraftPlayer alex = join("Alex", false);
        run(steve, "splegg join a1");
        run(alex, "splegg join a1");
        // With fallback on, /lobby counts as a hub alias: it sends him to lobby1 and takes him out
        // of a1.
        run(steve, "lobby");
        assertEquals(list("plugin message BungeeCord: Connect lobby1"), messages(steve));
        assertTrue(run(steve, "splegg leave").toString(), sawLine(steve, "You are not in a game."));
        // he left as by /splegg leave: the countdown of two falls back, and the one left wins nothing
        server.tick(20 * 30);
        assertFalse(sawLine(alex, "You won"));
        // outside a game he is sent to the hub all the same
        run(steve, "hub");
        // run clears received first, so the list holds only the message this /hub caused.
        assertEquals(list("plugin message BungeeCord: Connect lobby1"), messages(steve));
    }

    @Test
    public void onABungeeNetworkTheHubItemLeavingAndRefusedJoinsSendToTheHub() throws Exception {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        run(admin, "splegg arena create a2");
        server.tick(80);
        CraftPlayer steve = join("Steve", false);
        run(steve, "splegg join a2");
        run(steve, "splegg join a1");
        // Without bungee-network, none of the join, leave or refused-join commands sends anything.
        run(steve, "splegg leave");
        server.tick(2);
        assertEquals(list(), messages(steve));

        restartWith("bungeecord.bungee-network", true);
        steve = join("Steve", false);
        run(steve, "splegg join a1");
        ItemStack hub = new ItemStack(Material.BED);
        ItemMeta meta = hub.getItemMeta();
        // This bed's name only shares its leading formatting codes with the given hub item, yet
        // the click still sends him to the hub.
        meta.setDisplayName("\u00a7a\u00a7o\u00a7rBack");
        hub.setItemMeta(meta);
        steve.setItemInHand(hub);
        PlayerActions.interact(steve, Action.RIGHT_CLICK_AIR, null);
        List<String> connect = list("plugin message BungeeCord: Connect hub");
        assertEquals(connect, messages(steve));
        // For leaving, and for the refused join to a2, nothing is sent at once; the connect
        // message comes 2 ticks later.
        for (String command : list("splegg leave", "splegg join a2")) {
            run(steve, command);
            assertEquals(list(), messages(steve));
            server.tick(2);
            assertEquals(command, connect, messages(steve));
        }
    }

    @Test
    public void theStatusIsForwardedEveryPingInterval() throws Exception {
        arena(join("Admin", true), "a1");
        CraftPlayer steve = join("Steve", false);
        run(steve, "splegg join a1");
        // With ping-server off, 200 ticks forward nothing.
        server.tick(200);
        assertEquals(list(), messages(steve));
        restartWith("bungeecord.ping-server", true, "bungeecord.ping-interval", 40,
                "bungeecord.arena-name", "a1", "bungeecord.destination", "lobby1");
        server.tick(40);
        steve = join("Steve", false);
        run(steve, "splegg join a1");
        steve.received.clear();
        // After 40, 19 and 1 ticks the first forward arrives 60 ticks after the restart, and the
        // second at 100, 40 apart.
        server.tick(19);
        assertEquals(list(), messages(steve));
        server.tick(1);
        List<String> sent = messages(steve);
        assertEquals(1, sent.size());
        String prefix = "plugin message BungeeCord: Forward lobby1 Splegg ";
        assertTrue(sent.get(0), sent.get(0).startsWith(prefix));
        byte[] payload = new byte[sent.get(0).length() - prefix.length()];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) sent.get(0).charAt(prefix.length() + i);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        assertEquals("a1", in.readUTF());
        assertEquals("splegg1", in.readUTF());
        assertEquals("waiting", in.readUTF());
        // The same maximum of 12, 1 player and 300 of time left that the MOTD test shows as {max},
        // {players} and {timeleft}.
        assertEquals(12, in.readInt());
        assertEquals(1, in.readInt());
        assertEquals(300, in.readInt());
        assertEquals(0, in.readInt());
        server.tick(39);
        assertEquals(1, messages(steve).size());
        server.tick(1);
        assertEquals(2, messages(steve).size());
    }

    @Test
    public void thePingShowsTheBungeeArenasMotd() throws Exception {
        arena(join("Admin", true), "a1");
        assertEquals("A Minecraft Server", PlayerActions.ping());
        // the server's own MOTD stays while bungeecord.arena-name (arena1) is no arena
        restartWith("use-motd", true);
        // use-motd stays set from the earlier restart, because the config file carries over.
        assertEquals("A Minecraft Server", PlayerActions.ping());
        restartWith("bungeecord.arena-name", "a1",
                "motd.waiting", "&a{timeleft}{new}{players}/{max}");
        join("Steve", false).chat("/splegg join a1");
        // {new} becomes a line break; the time left is 300, with 1 player of a maximum of 12.
        assertEquals("\u00a7a300\n1/12", PlayerActions.ping());
    }

    @Test
    public void droppedItemsAreRemovedInTheListedWorlds() throws Exception {
        CraftPlayer steve = join("Steve", false);
        steve.setItemInHand(new ItemStack(Material.APPLE));
        assertFalse(PlayerActions.drop(steve).isDead());
        // Listing the world makes a dropped item disappear.
        restartWith("games.cancel-in-worlds", list("world"));
        steve = join("Steve", false);
        steve.setItemInHand(new ItemStack(Material.APPLE));
        Item dropped = PlayerActions.drop(steve);
        assertTrue(dropped.isDead());
        // cancel-in-worlds still lists the world, yet turning off cancel-all-items lets drops stay
        // again.
        restartWith("games.cancel-all-items", false);
        steve = join("Steve", false);
        steve.setItemInHand(new ItemStack(Material.APPLE));
        assertFalse(PlayerActions.drop(steve).isDead());
    }

    @Test
    public void rainNeverStarts() {
        // The weather change is refused, and the world does not start to rain.
        assertFalse(PlayerActions.weather(world, true));
        assertFalse(PlayerActions.isRaining(world));
    }
}
