package com.welverex.splegg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the server stand-in in a new folder with the plug-in loaded from its classes, as the
 * console does, and gives the tests what a player sees.
 */
public abstract class ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected CraftServer server;
    protected World world;

    /** The built-in stand-in plug-ins to start beside the plug-in. */
    protected List<String> standIns() {
        return new ArrayList<String>();
    }

    @Before
    public void startServer() throws Exception {
        start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void start() {
        server = CraftServer.start(folder.getRoot(), standIns(), classes());
        world = server.getWorld("world");
    }

    /** The plug-in's compiled classes and resources, loaded by the server as a plug-in jar. */
    protected static File classes() {
        return new File(System.getProperty("splegg.classes"));
    }

    protected File dataFile(String path) {
        return new File(folder.getRoot(), "plugins/Splegg/" + path);
    }

    /** Sets config.yml values while the server is stopped, then starts it again. */
    protected void restartWith(Object... pathsAndValues) throws Exception {
        server.stop();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(dataFile("config.yml"));
        start();
    }

    protected CraftPlayer join(String name, boolean op) {
        CraftPlayer player = server.join(name);
        player.setOp(op);
        return player;
    }

    /** What the player is shown by the command, colours stripped. */
    protected List<String> run(CraftPlayer player, String command) {
        player.received.clear();
        player.chat("/" + command);
        return shown(player);
    }

    protected static List<String> shown(CraftPlayer player) {
        List<String> lines = new ArrayList<String>();
        for (String line : player.received) {
            lines.add(ChatColor.stripColor(line));
        }
        return lines;
    }

    protected static String last(CraftPlayer player) {
        List<String> lines = shown(player);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    protected static boolean sawLine(CraftPlayer player, String part) {
        for (String line : shown(player)) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean holds(CraftPlayer player, Material type) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == type) {
                return true;
            }
        }
        return false;
    }

    protected Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    /** A stone floor from (-r, y, -r) to (r, y, r). */
    protected void floor(int y, int r) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                world.getBlockAt(x, y, z).setType(Material.STONE);
            }
        }
    }

    /**
     * An arena as an admin sets it up: created, then lobby, spawn and spectator points set where
     * the admin stands (lobby at y 100, spawn and spectator on a floor at y 70).
     */
    protected void arena(CraftPlayer admin, String name) {
        run(admin, "splegg arena create " + name);
        // creation is a chain of delayed tasks of up to 14 + 29 + 29 ticks
        server.tick(80);
        floor(69, 5);
        admin.teleport(at(0.5, 100, 0.5));
        run(admin, "splegg arena setlobby " + name);
        admin.teleport(at(0.5, 70, 0.5));
        run(admin, "splegg arena setspawn " + name);
        run(admin, "splegg arena setspectator " + name);
    }

    protected static List<String> list(String... lines) {
        return Arrays.asList(lines);
    }
}
