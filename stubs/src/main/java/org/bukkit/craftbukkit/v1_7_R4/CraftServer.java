// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_7_R4.CraftServer: an in-memory server that loads the plugins,
// runs their commands, events and tasks, and keeps the worlds and the players online.
package org.bukkit.craftbukkit.v1_7_R4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_7_R4.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_7_R4.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.ScoreboardManager;

public class CraftServer implements Server {
    private static final String[][] STAND_INS = {{"Vault", "net.milkbowl.vault.Vault"},
            {"PermissionsEx", "ru.tehkode.permissions.bukkit.PermissionsEx"},
            {"bPermissions", "de.bananaco.bpermissions.imp.Permissions"},
            {"GroupManager", "org.anjocaido.groupmanager.GroupManager"}};
    private final File folder;
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final JavaPluginLoader pluginLoader = new JavaPluginLoader();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final ServicesManager servicesManager = new SimpleServicesManager();
    private final Messenger messenger = new StandardMessenger();
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
    private final List<Player> players = new ArrayList<Player>();
    private final Set<String> operators = new HashSet<String>();
    private final Console console = new Console();
    private ScoreboardManager scoreboardManager;

    private CraftServer(File folder) {
        this.folder = folder;
    }

    // Starts a server in serverFolder: world "world", the named built-in stand-ins, each plugins/*.jar and each extra
    // jar or class folder holding a plugin.yml; they are loaded, then enabled after the plugins they softdepend on.
    public static CraftServer start(File serverFolder, List<String> standIns, File... extraPluginPaths) {
        CraftServer server = new CraftServer(serverFolder);
        Bukkit.setServer(server);
        server.getWorld("world");
        List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
        for (String name : standIns) {
            loaded.add(server.loadStandIn(name));
        }
        List<File> paths = new ArrayList<File>();
        File[] files = new File(serverFolder, "plugins").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jar")) {
                    paths.add(file);
                }
            }
        }
        paths.addAll(Arrays.asList(extraPluginPaths));
        for (File path : paths) {
            JavaPlugin plugin = server.loadPlugin(path);
            if (plugin != null) {
                loaded.add(plugin);
            }
        }
        // Only softdepend orders the enabling here, whereas Bukkit's plugin manager also honours
        // depend and loadbefore and refuses a plugin whose depend is missing.
        while (!loaded.isEmpty()) {
            JavaPlugin next = loaded.get(0);
            for (JavaPlugin plugin : loaded) {
                if (!waits(plugin, loaded)) {
                    next = plugin;
                    break;
                }
            }
            loaded.remove(next);
            server.pluginManager.enablePlugin(next);
        }
        return server;
    }

    private static boolean waits(JavaPlugin plugin, List<JavaPlugin> pending) {
        for (JavaPlugin other : pending) {
            if (plugin.getDescription().getSoftDepend().contains(other.getName())) {
                return true;
            }
        }
        return false;
    }

    private JavaPlugin loadStandIn(String name) {
        for (String[] standIn : STAND_INS) {
            if (standIn[0].equals(name)) {
                try {
                    JavaPlugin plugin = (JavaPlugin) Class.forName(standIn[1]).getDeclaredConstructor().newInstance();
                    return init(plugin, new PluginDescriptionFile(name, "1.0-standin", standIn[1]), null);
                } catch (Exception e) {
                    throw new IllegalStateException("Could not create the stand-in " + name, e);
                }
            }
        }
        throw new IllegalArgumentException("No built-in stand-in named " + name);
    }

    private JavaPlugin loadPlugin(File path) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) {
                throw new FileNotFoundException(path + " does not contain plugin.yml");
            }
            PluginDescriptionFile description;
            InputStream in = yml.openStream();
            try {
                description = new PluginDescriptionFile(in);
            } finally {
                in.close();
            }
            Class<?> main = Class.forName(description.getMain(), true, loader);
            return init((JavaPlugin) main.getDeclaredConstructor().newInstance(), description, loader);
        } catch (Exception e) {
            System.err.println("Could not load '" + path + "'");
            e.printStackTrace();
            return null;
        }
    }

    private JavaPlugin init(JavaPlugin plugin, PluginDescriptionFile description, URLClassLoader loader) {
        System.out.println("[" + description.getName() + "] Loading " + description.getName() + " v" + description.getVersion());
        plugin.init(pluginLoader, this, description, new File(folder, "plugins/" + description.getName()), loader);
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    // Disables the plugins, last loaded first, then disconnects the players.
    public void stop() {
        Plugin[] plugins = pluginManager.getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins[i]);
        }
        for (Player player : getOnlinePlayers()) {
            disconnect(player, "Server closed");
        }
        players.clear();
    }

    // n server ticks: each runs the due tasks, then advances every world.
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
            for (CraftWorld world : new ArrayList<CraftWorld>(worlds.values())) {
                world.tick();
            }
        }
    }

    // A player logs in (PlayerLoginEvent; a refused one gets the message and stays out) and joins at the spawn of "world".
    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(name, getWorld("world").getSpawnLocation());
        // AsyncPlayerPreLoginEvent, which CraftBukkit fires before this event, is never fired
        // here.
        PlayerLoginEvent login = new PlayerLoginEvent(player, "localhost", InetAddress.getLoopbackAddress());
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            disconnect(player, login.getKickMessage());
            return player;
        }
        players.add(player);
        PlayerJoinEvent join = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game.");
        pluginManager.callEvent(join);
        if (join.getJoinMessage() != null) {
            broadcastMessage(join.getJoinMessage());
        }
        return player;
    }

    public void quit(Player player) {
        quit(player, "\u00a7e" + player.getName() + " left the game.");
    }

    private void quit(Player player, String message) {
        if (!players.contains(player)) {
            return;
        }
        PlayerQuitEvent quit = new PlayerQuitEvent(player, message);
        pluginManager.callEvent(quit);
        players.remove(player);
        if (quit.getQuitMessage() != null) {
            broadcastMessage(quit.getQuitMessage());
        }
    }

    public void kick(Player player, String reason) {
        PlayerKickEvent kick = new PlayerKickEvent(player, reason, "\u00a7e" + player.getName() + " left the game.");
        pluginManager.callEvent(kick);
        if (!kick.isCancelled()) {
            disconnect(player, kick.getReason());
            quit(player, kick.getLeaveMessage());
        }
    }

    private static void disconnect(Player player, String reason) {
        String line = "kicked: " + reason;
        ((CraftPlayer) player).received.add(line);
        System.out.println("[" + player.getName() + "] " + line);
    }

    // The player dies: his inventory becomes the drops, then PlayerDeathEvent and its death message.
    public void kill(Player player) {
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                drops.add(item);
            }
        }
        player.getInventory().clear();
        ((CraftPlayer) player).setDead(true);
        PlayerDeathEvent death = new PlayerDeathEvent(player, drops, 0, player.getName() + " died");
        // Dropped experience is fixed at 0 and the event's drops are never spawned as items here,
        // whereas CraftBukkit computes the experience and drops each item at the player's
        // location.
        pluginManager.callEvent(death);
        if (death.getDeathMessage() != null) {
            broadcastMessage(death.getDeathMessage());
        }
    }

    // Whether a player who is not op has the node: a loaded plugin.yml declares it with default true.
    public boolean isDefaultPermission(String node) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin.getDescription().isDefaultPermission(node)) {
                return true;
            }
        }
        return false;
    }

    // The server's op list: op status goes with the name, so it holds from one login to the next.
    public boolean isOperator(String name) {
        return operators.contains(name.toLowerCase());
    }

    public void setOperator(String name, boolean op) {
        if (op) {
            operators.add(name.toLowerCase());
        } else {
            operators.remove(name.toLowerCase());
        }
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    public int getMaxPlayers() {
        // Fixed here, whereas CraftBukkit reads max-players from server.properties.
        return 20;
    }

    public String getMotd() {
        // Fixed here, whereas CraftBukkit reads motd from server.properties.
        return "A Minecraft Server";
    }

    // Bukkit's lookup: the exact name, else the shortest online name it begins.
    public Player getPlayer(String name) {
        Player found = null;
        int delta = Integer.MAX_VALUE;
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
            int extra = player.getName().length() - name.length();
            if (player.getName().toLowerCase().startsWith(name.toLowerCase()) && extra < delta) {
                found = player;
                delta = extra;
            }
        }
        return found;
    }

    // The named world, made empty on first use.
    public World getWorld(String name) {
        // An unknown name creates a world here, whereas CraftBukkit's getWorld returns null.
        CraftWorld world = worlds.get(name.toLowerCase());
        if (world == null) {
            world = new CraftWorld(name);
            worlds.put(name.toLowerCase(), world);
        }
        return world;
    }

    public int broadcastMessage(String message) {
        // Every online player gets the message here, whereas CraftBukkit sends it only to holders
        // of bukkit.broadcast.user and returns their count.
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size() + 1;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        String label = args[0].toLowerCase();
        // The server's own "effect <player> clear": the online player loses every potion effect.
        if (label.equals("effect") && args.length == 3 && args[2].equals("clear") && getPlayer(args[1]) != null) {
            for (PotionEffect effect : getPlayer(args[1]).getActivePotionEffects()) {
                getPlayer(args[1]).removePotionEffect(effect.getType());
            }
            return true;
        }
        // Of the server's own commands, only effect clear above is known here, whereas
        // CraftBukkit's command map also holds the other vanilla commands.
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.isEnabled() ? ((JavaPlugin) plugin).getCommand(label) : null;
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public Console getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ScoreboardManager getScoreboardManager() {
        if (scoreboardManager == null) {
            scoreboardManager = new CraftScoreboardManager();
        }
        return scoreboardManager;
    }

    // The server console as a command sender: it keeps and prints every line it is sent.
    public static class Console implements ConsoleCommandSender {
        public final List<String> received = new ArrayList<String>();

        public void sendMessage(String message) {
            received.add(message);
            System.out.println("[console] " + message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            // Always true here, whereas CraftBukkit's console is an op, so it is still refused a
            // node declared with default false.
            return true;
        }
    }
}
