/*
 * Plays two-player Splegg games on arena a1 to check where results go: points in a MySQL table,
 * money through a Vault economy, and guns chosen by permissions group. Each test picks the
 * plug-ins the server loads through the standIns list, which restart() sets between stopping one
 * server and starting the next. A game follows a fixed order: players join and play() runs out the
 * countdown, then win() kills the second player so the first one wins. The database helpers open
 * and close their own JDBC connection on each call. deleteRows() removes the two SQL players' rows
 * after every test.
 */
package com.welverex.splegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.anjocaido.groupmanager.GroupManager;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.PlayerActions;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Test;

import de.bananaco.bpermissions.api.ApiLayer;
import de.bananaco.bpermissions.api.util.CalculableType;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/** Points in MySQL (the MariaDB of .ci/mariadb), the Vault reward and the permissions plug-ins. */
public class StoresTest extends ServerTest {

    /**
     * These are the only rows deleteRows() removes, so the MySQL test must use these names for its
     * players.
     */
    private static final String[] NAMES = {"SqlWinner", "SqlLoser"};
    /**
     * Returned by the standIns() override, so it decides which plug-ins the next start() loads.
     */
    private List<String> standIns = new ArrayList<String>();

    @Override
    protected List<String> standIns() {
        return standIns;
    }

    /**
     * The list is replaced after the stop and before the start, so the new server loads only the
     * plug-ins named here.
     */
    private void restart(String... with) {
        server.stop();
        standIns = list(with);
        start();
    }

    private boolean consoleSaw(String part) {
        for (String line : server.getConsoleSender().received) {
            if (ChatColor.stripColor(line).contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The players join arena a1 and the countdown runs out: the game has started. */
    private void play(CraftPlayer... players) {
        for (CraftPlayer player : players) {
            run(player, "splegg join a1");
        }
        // 22 * 20 = 440 ticks, which is 22 seconds at 20 ticks a second.
        server.tick(22 * 20);
    }

    /** The first player wins: the second dies. */
    private void win(CraftPlayer[] players) {
        // With two players, killing players[1] leaves players[0] as the only one alive. The 20
        // ticks after that give the plug-in time to end the game.
        server.kill(players[1]);
        server.tick(20);
    }

    /** The first item the player holds. */
    private static ItemStack gun(CraftPlayer player) {
        // Empty slots come back as null and are skipped. The method returns null if the whole
        // inventory is empty.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Logs in the same way useMysql("splegg") configures the plug-in. Every caller closes the
     * connection in a finally block.
     */
    private static Connection database() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/splegg", "splegg", "splegg");
    }

    /** The points row of the player, or null. */
    private static Integer points(String name) throws Exception {
        Connection connection = database();
        try {
            PreparedStatement stmt = connection.prepareStatement("SELECT points FROM splegg_playerdata WHERE player=?");
            stmt.setString(1, name);
            ResultSet rs = stmt.executeQuery();
            // A missing row gives null rather than 0, so a player who was never written can be
            // told apart from one with 0 points.
            return rs.next() ? rs.getInt(1) : null;
        } finally {
            connection.close();
        }
    }

    /**
     * Also called directly at the start of pointsAreKeptInMysql, so rows left by an earlier run
     * cannot affect its null check.
     */
    @After
    public void deleteRows() throws Exception {
        Connection connection = database();
        try {
            for (String name : NAMES) {
                PreparedStatement stmt = connection.prepareStatement("DELETE FROM splegg_playerdata WHERE player=?");
                stmt.setString(1, name);
                stmt.executeUpdate();
            }
        } finally {
            connection.close();
        }
    }

    private void useMysql(String password) throws Exception {
        // Only the next start() the caller makes reads the new mysql.yml; this method leaves the
        // server stopped.
        server.stop();
        YamlConfiguration mysql = YamlConfiguration.loadConfiguration(dataFile("mysql.yml"));
        mysql.set("use-mysql", true);
        mysql.set("ip", "127.0.0.1");
        mysql.set("port", "3306");
        mysql.set("database-name", "splegg");
        mysql.set("login.username", "splegg");
        mysql.set("login.password", password);
        mysql.save(dataFile("mysql.yml"));
    }

    /** Connections of the plug-in's login other than the test's own, once that number is expected. */
    private static int connections(int expected) throws Exception {
        Connection connection = database();
        try {
            int count = -1;
            for (int i = 0; i < 40 && count != expected; i++, Thread.sleep(50)) {
                ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST"
                        + " WHERE USER='splegg' AND ID<>CONNECTION_ID()");
                rs.next();
                count = rs.getInt(1);
            }
            return count;
        } finally {
            connection.close();
        }
    }

    @Test
    public void pointsAreKeptInMysql() throws Exception {
        deleteRows();
        useMysql("splegg");
        // The value is whatever count was actually read, so the later checks compare against it
        // rather than assuming 0.
        int before = connections(0);
        // Splegg chat is turned on so that the chat lines below show the sender's points in
        // brackets.
        restartWith("games.chat.use-splegg-chat", true);
        assertTrue(consoleSaw("Connected to the Database"));
        // Enabling adds exactly one connection, and stopping takes it away again.
        assertEquals(before + 1, connections(before + 1));
        server.stop();
        assertTrue(consoleSaw("Closing MySQL Connection"));
        assertEquals(before, connections(before));

        start();
        CraftPlayer[] players = {join(NAMES[0], false), join(NAMES[1], false)};
        arena(join("Admin", true), "a1");
        play(players);
        // The game has started but no row exists yet, so the row read below comes from the game's
        // end.
        assertNull(points(NAMES[0]));
        win(players);
        // the winner: 5 for taking part, 20 for winning, 10 for the first win; the loser: 5, less 2 for dying
        assertEquals((Integer) 35, points(NAMES[0]));
        assertEquals((Integer) 3, points(NAMES[1]));
        players[0].chat("hello");
        assertTrue(shown(players[1]).toString(), sawLine(players[1], "[35] SqlWinner: hello"));

        // useMysql stops the server again, and the wrong password makes the next start fail to
        // connect while the plug-in still enables.
        useMysql("wrong");
        start();
        assertTrue(consoleSaw("Failed to connect to the Database"));
        assertFalse(consoleSaw("Connected to the Database"));
        assertTrue(consoleSaw("Splegg v1.0 has been enabled."));
        // with the database out of reach the points read 0, and a game still ends with its winner
        players = new CraftPlayer[] {join(NAMES[0], false), join(NAMES[1], false)};
        players[0].chat("hello");
        assertTrue(shown(players[1]).toString(), sawLine(players[1], "[0] SqlWinner: hello"));
        play(players);
        win(players);
        assertTrue(sawLine(players[0], "You won Splegg on a1."));
    }

    @Test
    public void theWinnerIsPaidUnlessTheEconomyRefuses() throws Exception {
        // Only Vault is loaded, which gives the server an Economy provider.
        restart("Vault");
        Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
        arena(join("Admin", true), "a1");
        CraftPlayer[] players = {join("Winner", false), join("Loser", false)};
        play(players);
        win(players);
        // The delta is 0: the balance starts at 0 and the win pays exactly 10.
        assertEquals(10, economy.getBalance("Winner"), 0);
        assertTrue(sawLine(players[0], "$10 has been added to your account for winning Splegg."));

        ((Vault.MemoryEconomy) economy).setBalance("Winner", Vault.MAX_BALANCE);
        play(players);
        win(players);
        assertEquals(Vault.MAX_BALANCE, economy.getBalance("Winner"), 0);
        assertTrue(sawLine(players[0], "Your Economy account has too much money. Transaction failed."));

        // with the switch off the winner is not paid
        restartWith("games.winning.economy.use", false);
        // The provider is fetched again because the restart registered a new, empty one.
        economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
        players = new CraftPlayer[] {join("Winner", false), join("Loser", false)};
        // The balance is read first rather than assumed, so the check only shows that this win
        // paid nothing.
        double before = economy.getBalance("Winner");
        play(players);
        win(players);
        assertTrue(sawLine(players[0], "You won Splegg on a1."));
        assertEquals(before, economy.getBalance("Winner"), 0);
    }

    /**
     * Places the player in a single group through whichever plug-in is loaded, in world "world"
     * except for the PermissionsEx branch. Any name other than the first two is treated as
     * GroupManager.
     */
    private void group(String plugin, String player, String group) {
        if (plugin.equals("PermissionsEx")) {
            PermissionsEx.getPermissionManager().getUser(player).setGroups(new String[] {group});
        } else if (plugin.equals("bPermissions")) {
            ApiLayer.setGroup("world", CalculableType.USER, player, group);
        } else {
            ((GroupManager) server.getPluginManager().getPlugin(plugin)).getWorldsHolder()
                    .getWorldPermissions("world").setGroup(player, group);
        }
    }

    @Test
    public void permissionsPluginsGiveTheGroupsGuns() throws Exception {
        // The arena is made once, before the restarts, so each later server reads a1 from the data
        // folder.
        arena(join("Admin", true), "a1");
        restartWith("guns.types.groups.vip", "DIAMOND_SPADE");
        for (String plugin : list("PermissionsEx", "bPermissions", "GroupManager")) {
            restart(plugin);
            assertTrue(plugin, consoleSaw("Found Permissions plugin: " + plugin + ". Version: 1.0-standin."));
            if (plugin.equals("GroupManager")) {
                // the guns handed after a grace period are the groups' too
                restartWith("games.grace-period", 1);
            }
            CraftPlayer vip = join("Vip", false);
            CraftPlayer other = join("Other", false);
            // Groups are set after each restart: bPermissions clears ApiLayer's groups when it is
            // enabled, and GroupManager creates a new WorldsHolder.
            group(plugin, "Vip", "vip");
            group(plugin, "Other", "member");
            play(vip, other);
            assertEquals(plugin, Material.DIAMOND_SPADE, gun(vip).getType());
            assertEquals(ChatColor.translateAlternateColorCodes('&', "&a&lSplegg Gun"), gun(vip).getItemMeta().getDisplayName());
            // Other is in member, which has no configured gun, and gets an iron spade with no
            // display name.
            assertEquals(Material.IRON_SPADE, gun(other).getType());
            assertNull(gun(other).getItemMeta().getDisplayName());
            // each shoots with his own gun
            PlayerActions.interact(vip, Action.RIGHT_CLICK_AIR, null);
            PlayerActions.interact(other, Action.RIGHT_CLICK_AIR, null);
            // After one right-click each, two Egg entities in the world show that both players
            // fired.
            int eggs = 0;
            for (Entity entity : world.getEntities()) {
                eggs += entity instanceof Egg ? 1 : 0;
            }
            assertEquals(plugin, 2, eggs);
        }
    }
}
