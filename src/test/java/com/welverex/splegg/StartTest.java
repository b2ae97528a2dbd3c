/*
 * Checks what the console and players see as the Splegg plug-in is enabled, reloaded and stopped,
 * and as its help command runs. Each test begins with the server the parent class provides. A test
 * that needs other plug-ins, or needs arenas read back from disk, stops that server and starts
 * another on the same data folder. Console checks go through console() and consoleSaw(), which
 * compare text with colour codes removed.
 */
package com.welverex.splegg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Enable, disable and help, as a server and its players see them. */
public class StartTest extends ServerTest {

    /**
     * Builds a new list from every line the console sender has received so far, each with colour
     * codes removed. The received list itself is not changed.
     */
    private List<String> console() {
        List<String> lines = new ArrayList<String>();
        for (String line : server.getConsoleSender().received) {
            lines.add(ChatColor.stripColor(line));
        }
        return lines;
    }

    /**
     * Matches on a substring, so a line with text before the expected message still counts.
     */
    private boolean consoleSaw(String part) {
        for (String line : console()) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enableWritesTheDataFolderAndReports() {
        // The default start gives the server no Vault plug-in, so the plug-in reports that no
        // economy is set up.
        assertTrue(consoleSaw("Vault not found. Economy not setup."));
        assertTrue(consoleSaw("Splegg v1.0 has been enabled."));
        for (String path : list("config.yml", "lang/messages.yml", "achievements.yml", "mysql.yml", "arenas")) {
            assertTrue(path, dataFile(path).exists());
        }
    }

    @Test
    public void enableNamesTheVaultEconomy() {
        // The first server is stopped before a second one starts on the same folder with Vault
        // loaded, so only one server is running at a time.
        server.stop();
        server = CraftServer.start(folder.getRoot(), list("Vault"), classes());
        assertTrue(console().toString(), consoleSaw("Vault found. Using "));
    }

    @Test
    public void anArenaAlreadyThereIsLoadedAndRun() throws Exception {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        // Stopping and starting again makes the new plug-in instance find a1 in the arenas folder
        // rather than in memory.
        server.stop();
        start();
        CraftPlayer player = join("Steve", false);
        assertTrue(run(player, "splegg join a1").toString(), sawLine(player, "a1"));
        // run() every 20 ticks keeps a waiting player's food up
        player.setFoodLevel(5);
        server.tick(20);
        assertEquals(20, player.getFoodLevel());
    }

    @Test
    public void stopDisablesEndsGamesAndCancelsTasks() {
        CraftPlayer admin = join("Admin", true);
        arena(admin, "a1");
        CraftPlayer player = join("Steve", false);
        player.getInventory().addItem(new ItemStack(Material.APPLE));
        run(player, "splegg join a1");
        // The apple has left the inventory on joining, so its return after the stop shows that the
        // arena restored what the player had.
        assertFalse(holds(player, Material.APPLE));
        server.stop();
        assertTrue(consoleSaw("Splegg v1.0 has been disabled."));
        // the arena was stopped: the player has what he had before he joined
        assertTrue(holds(player, Material.APPLE));
        // and its task no longer runs
        player.setFoodLevel(5);
        // 40 ticks covers two runs of the 20-tick task seen in anArenaAlreadyThereIsLoadedAndRun.
        // A food level still at 5 therefore means the task was cancelled.
        server.tick(40);
        assertEquals(5, player.getFoodLevel());
    }

    @Test
    public void helpPagesAndTheirErrors() {
        CraftPlayer player = join("Steve", false);
        List<String> first = run(player, "splegg");
        assertTrue(first.size() > 3);
        // A bare "splegg" gives exactly page 1 of the help.
        assertEquals(first, run(player, "splegg help"));
        List<String> second = run(player, "splegg help 2");
        assertFalse(second.equals(first));
        assertTrue(run(player, "splegg help x").toString().contains("x is not a number"));

        // Clearing the log first means the consoleSaw below can only match the reply to this
        // dispatch.
        server.getConsoleSender().received.clear();
        server.dispatchCommand(server.getConsoleSender(), "splegg help");
        assertTrue(consoleSaw("Only in-game players can perform this command."));

        // Once splegg.command is denied, even the bare command is refused, and the last line the
        // player gets mentions permission.
        player.setPermission("splegg.command", false);
        assertTrue(run(player, "splegg").toString(), last(player).contains("permission"));
    }
}
