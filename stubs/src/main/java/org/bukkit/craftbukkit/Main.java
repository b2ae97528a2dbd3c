// Stand-in for CraftBukkit's org.bukkit.craftbukkit.Main: runs the stand-in server in the current folder and turns console lines into server and player actions.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import net.minecraft.server.v1_7_R4.EnumClientCommand;
import net.minecraft.server.v1_7_R4.PacketPlayInClientCommand;

import org.anjocaido.groupmanager.GroupManager;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.PlayerActions;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

import de.bananaco.bpermissions.api.ApiLayer;
import de.bananaco.bpermissions.api.util.CalculableType;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * CraftBukkit's Main parses the server's command-line options and leaves input to the real
 * server's console; this one starts a CraftServer in the current folder and reads its own line
 * commands from standard input, the ones listed in HELP.
 */
public class Main {
    private static final String[] HELP = {
        "join NAME                         a player logs in and joins",
        "quit NAME                         the player leaves",
        "kick NAME [REASON]                the server kicks the player",
        "op NAME / deop NAME               gives or takes op",
        "perm NAME NODE true|false         gives or takes a permission node",
        "chat NAME TEXT                    the player chats; a TEXT starting with / is his command",
        "console COMMAND                   the console runs a command",
        "tick [N]                          N server ticks pass (20 a second; default 1)",
        "interact NAME left|right [X Y Z]  the player clicks the block at X Y Z, or the air",
        "look NAME YAW PITCH               the player turns his head",
        "move NAME X Y Z                   the player walks to X Y Z in his world",
        "tp NAME X Y Z [WORLD]             the player is teleported",
        "block X Y Z TYPE[:DATA] [WORLD]   sets a block (a material name or id; world 'world' by default)",
        "place NAME X Y Z [TYPE]           the player places a block (by default of the held item's type)",
        "break NAME X Y Z                  the player breaks a block",
        "sign NAME X Y Z L1|L2|L3|L4       the player writes a sign",
        "click NAME SLOT                   the player clicks a slot of his inventory (swaps it with the cursor)",
        "held NAME SLOT                    the player holds hotbar slot 0-8",
        "give NAME TYPE[:DATA] [N [LABEL]] gives N items (1 by default), named LABEL (& colour codes)",
        "drop NAME                         the player drops the stack in his hand",
        "damage NAME AMOUNT [CAUSE]        the player takes damage (a DamageCause; CUSTOM by default)",
        "kill NAME                         the player dies",
        "respawn NAME                      a dead player's client asks to respawn",
        "weather WORLD rain|clear          rain starts or stops unless cancelled; prints the weather",
        "ping                              prints the MOTD the server list shows",
        "show NAME                         prints the player's place, state, velocity, effects, inventory, sidebar and hidden players",
        "economy NAME [BALANCE]            prints or sets the balance (Vault stand-in)",
        "group NAME GROUP                  sets the player's group in the loaded permissions stand-ins",
        "help                              lists these lines",
        "stop                              stops the server (so does the end of input)"};

    private final CraftServer server;

    private Main(CraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        List<String> standIns = new ArrayList<String>();
        // Only --with is read, and each comma-separated list after it joins one list passed to
        // CraftServer.start; any other argument is skipped, and so is a final --with with no
        // value, whereas CraftBukkit's option parser acts on options such as the port.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--with")) standIns.addAll(Arrays.asList(args[++i].split(",")));
        }
        Main console = new Main(CraftServer.start(new File("."), standIns));
        System.out.println("Done; type help for the console's lines");
        // When there is no interactive console, each line is echoed after "> " so that the output
        // shows the input beside its result.
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) System.out.println("> " + line);
            // Here stop, like the end of input, leaves the loop, stops the server and ends the JVM
            // with status 0; on CraftBukkit stop is a command run through the server's command
            // map.
            if (line.equals("stop")) break;
            try {
                console.run(line);
            } catch (IllegalArgumentException e) {
                System.out.println("error: " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        console.server.stop();
        System.exit(0);
    }

    private void run(String line) {
        String[] a = line.split(" +");
        String rest2 = rest(line, 2);
        String verb = a[0].toLowerCase(Locale.ROOT);
        if (verb.equals("help")) {
            for (String help : HELP) System.out.println(help);
        } else if (verb.equals("join")) {
            server.join(arg(a, 1));
        } else if (verb.equals("quit")) {
            server.quit(player(a));
        } else if (verb.equals("kick")) {
            player(a).kickPlayer(rest2.isEmpty() ? "Kicked by an operator." : rest2);
        } else if (verb.equals("op") || verb.equals("deop")) {
            player(a).setOp(verb.equals("op"));
        } else if (verb.equals("perm")) {
            ((CraftPlayer) player(a)).setPermission(arg(a, 2), Boolean.parseBoolean(arg(a, 3)));
        } else if (verb.equals("chat")) {
            player(a).chat(rest2);
        } else if (verb.equals("console")) {
            server.dispatchCommand(server.getConsoleSender(), rest(line, 1));
        } else if (verb.equals("tick")) {
            server.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
        } else if (verb.equals("interact")) {
            boolean left = arg(a, 2).equalsIgnoreCase("left");
            Block block = a.length > 3 ? block(player(a).getWorld(), a, 3) : null;
            Action action = block == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR)
                    : (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
            result(!PlayerActions.interact(player(a), action, block).isCancelled());
        } else if (verb.equals("look")) {
            result(PlayerActions.look(player(a), Float.parseFloat(arg(a, 2)), Float.parseFloat(arg(a, 3))));
        } else if (verb.equals("move") || verb.equals("tp")) {
            Player player = player(a);
            Location at = player.getLocation();
            Location to = new Location(a.length > 5 ? server.getWorld(a[5]) : at.getWorld(), Double.parseDouble(arg(a, 2)),
                    Double.parseDouble(arg(a, 3)), Double.parseDouble(arg(a, 4)), at.getYaw(), at.getPitch());
            result(verb.equals("move") ? PlayerActions.move(player, to) : player.teleport(to));
        } else if (verb.equals("block")) {
            ItemStack type = item(arg(a, 4));
            World world = server.getWorld(a.length > 5 ? a[5] : "world");
            block(world, a, 1).setTypeIdAndData(type.getType().getId(), (byte) type.getDurability(), true);
        } else if (verb.equals("place")) {
            Player player = player(a);
            Material type = a.length > 5 ? item(a[5]).getType() : player.getItemInHand().getType();
            result(PlayerActions.place(player, block(player.getWorld(), a, 2), type));
        } else if (verb.equals("break")) {
            result(PlayerActions.breakBlock(player(a), block(player(a).getWorld(), a, 2)));
        } else if (verb.equals("sign")) {
            String text = rest(line, 5);
            result(PlayerActions.sign(player(a), block(player(a).getWorld(), a, 2), text.split("\\|", -1)));
        } else if (verb.equals("click")) {
            result(PlayerActions.click(player(a), Integer.parseInt(arg(a, 2))));
        } else if (verb.equals("held")) {
            player(a).getInventory().setHeldItemSlot(Integer.parseInt(arg(a, 2)));
        } else if (verb.equals("give")) {
            ItemStack item = item(arg(a, 2));
            item.setAmount(a.length > 3 ? Integer.parseInt(a[3]) : 1);
            if (a.length > 4) {
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', rest(line, 4)));
                item.setItemMeta(meta);
            }
            for (ItemStack left : player(a).getInventory().addItem(item).values()) {
                System.out.println("no room for " + left.getAmount() + " of them");
            }
        } else if (verb.equals("drop")) {
            if (PlayerActions.drop(player(a)) == null) System.out.println("nothing in hand");
        } else if (verb.equals("damage")) {
            DamageCause cause = a.length > 3 ? DamageCause.valueOf(a[3].toUpperCase(Locale.ROOT)) : DamageCause.CUSTOM;
            result(PlayerActions.damage(player(a), cause, Double.parseDouble(arg(a, 2))));
        } else if (verb.equals("kill")) {
            server.kill(player(a));
        } else if (verb.equals("respawn")) {
            CraftPlayer player = (CraftPlayer) player(a);
            player.getHandle().playerConnection.a(new PacketPlayInClientCommand(EnumClientCommand.PERFORM_RESPAWN));
        } else if (verb.equals("weather")) {
            World world = server.getWorld(arg(a, 1));
            PlayerActions.weather(world, arg(a, 2).equalsIgnoreCase("rain"));
            System.out.println(world.getName() + ": " + (PlayerActions.isRaining(world) ? "rain" : "clear"));
        } else if (verb.equals("ping")) {
            System.out.println("MOTD: " + PlayerActions.ping());
        } else if (verb.equals("show")) {
            show(player(a));
        } else if (verb.equals("economy")) {
            economy(arg(a, 1), a.length > 2 ? a[2] : null);
        } else if (verb.equals("group")) {
            group(arg(a, 1), arg(a, 2));
        } else {
            throw new IllegalArgumentException("unknown line; type help");
        }
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new IllegalArgumentException("missing argument; type help");
        return a[i];
    }

    // The line after its first n words.
    private static String rest(String line, int n) {
        String rest = line;
        for (int i = 0; i < n; i++) {
            int space = rest.indexOf(' ');
            rest = space < 0 ? "" : rest.substring(space + 1).replaceAll("^ +", "");
        }
        return rest;
    }

    private Player player(String[] a) {
        Player player = server.getPlayer(arg(a, 1));
        if (player == null) throw new IllegalArgumentException(a[1] + " is not online");
        return player;
    }

    private static Block block(World world, String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(arg(a, i)), Integer.parseInt(arg(a, i + 1)), Integer.parseInt(arg(a, i + 2)));
    }

    // TYPE[:DATA], the type a material name or id.
    private static ItemStack item(String text) {
        String[] parts = text.split(":");
        Material type = parts[0].matches("\\d+") ? Material.getMaterial(Integer.parseInt(parts[0]))
                : Material.getMaterial(parts[0].toUpperCase(Locale.ROOT));
        if (type == null) throw new IllegalArgumentException("unknown material " + parts[0]);
        return new ItemStack(type, 1, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
    }

    private static void result(boolean done) {
        if (!done) System.out.println("cancelled");
    }

    private void show(Player p) {
        Location l = p.getLocation();
        System.out.println(String.format(Locale.ROOT, "%s: %s %.2f %.2f %.2f yaw %.1f pitch %.1f, %s, health %.1f%s, food %d, level %d, flight %s, velocity %s",
                p.getName(), l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch(), p.getGameMode(),
                p.getHealth(), p.isDead() ? " (dead)" : "", p.getFoodLevel(), p.getLevel(),
                p.isFlying() ? "flying" : p.getAllowFlight() ? "allowed" : "off", p.getVelocity()));
        if (!p.getActivePotionEffects().isEmpty()) System.out.println("  effects: " + p.getActivePotionEffects());
        StringBuilder items = new StringBuilder("  inventory (held slot " + p.getInventory().getHeldItemSlot() + "):");
        ItemStack[] contents = p.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) items.append(" ").append(i).append(": ").append(describe(contents[i])).append(";");
        }
        if (PlayerActions.getCursor(p) != null) items.append(" cursor: ").append(describe(PlayerActions.getCursor(p)));
        System.out.println(items);
        Scoreboard board = p.getScoreboard();
        Objective sidebar = board == null ? null : board.getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            List<String> entries = new ArrayList<String>(board.getEntries());
            Collections.sort(entries, (x, y) -> sidebar.getScore(y).getScore() - sidebar.getScore(x).getScore());
            System.out.println("  sidebar " + sidebar.getDisplayName() + ":");
            for (String entry : entries) System.out.println("    " + entry + " " + sidebar.getScore(entry).getScore());
        }
        StringBuilder hidden = new StringBuilder();
        for (Player other : server.getOnlinePlayers()) {
            if (!p.canSee(other)) hidden.append(" ").append(other.getName());
        }
        if (hidden.length() > 0) System.out.println("  hidden:" + hidden);
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getAmount() + " " + item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "")
                + (meta != null && meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "");
    }

    private void economy(String name, String balance) {
        RegisteredServiceProvider<Economy> rsp = server.getServicesManager().getRegistration(Economy.class);
        if (rsp == null) throw new IllegalArgumentException("no economy: start with --with Vault");
        Economy economy = rsp.getProvider();
        if (balance != null) ((Vault.MemoryEconomy) economy).setBalance(name, Double.parseDouble(balance));
        System.out.println(String.format(Locale.ROOT, "%s has %.2f", name, economy.getBalance(name)));
    }

    private void group(String name, String group) {
        Player player = server.getPlayer(name);
        String world = player == null ? "world" : player.getWorld().getName();
        List<String> set = new ArrayList<String>();
        if (server.getPluginManager().getPlugin("PermissionsEx") != null) {
            PermissionsEx.getPermissionManager().getUser(name).setGroups(new String[] {group});
            set.add("PermissionsEx");
        }
        if (server.getPluginManager().getPlugin("bPermissions") != null) {
            ApiLayer.setGroup(world, CalculableType.USER, name, group);
            set.add("bPermissions");
        }
        GroupManager groupManager = (GroupManager) server.getPluginManager().getPlugin("GroupManager");
        if (groupManager != null && groupManager.getWorldsHolder() != null) {
            groupManager.getWorldsHolder().getWorldPermissions(world).setGroup(name, group);
            set.add("GroupManager");
        }
        if (set.isEmpty()) throw new IllegalArgumentException("no permissions stand-in: start with --with PermissionsEx, bPermissions or GroupManager");
        System.out.println(name + " is in group " + group + " for " + set);
    }
}
