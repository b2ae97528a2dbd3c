/*
 * Singleton that holds the loaded arenas, keyed by lower-cased name, plus a display list built
 * from the entries in the plugin's arenas folder. loadArenas must run first because it creates
 * every map and the folder reference. It builds one Arena per folder entry and schedules each one
 * as a repeating task, keeping the task id so unscheduleArena can cancel it. createArena starts a
 * chain of delayed tasks that makes the folder, then locations.yml, then data.yml, and finally
 * registers the arena and reports the time elapsed since putCreationStartTime.
 */
package com.welverex.splegg.arena;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.Messages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ArenaManager {
    /**
     * Created eagerly, but every field stays null until loadArenas runs.
     */
    private static ArenaManager instance = new ArenaManager();

    public SpleggPlugin plugin;

    /**
     * Scheduler task id for each running arena, keyed by the Arena object itself.
     */
    public Map<Arena, Integer> taskIds;
    public Map<String, Arena> arenas;
    /**
     * Player name to the name of the arena that player is currently creating. An entry exists only
     * while the file chain is running.
     */
    public Map<String, String> creatingArenas;
    public Map<String, Long> creationStartTimes;
    public File arenasFolder;

    /**
     * Lower-cased entry names from the arenas folder, used by isArenaFolder.
     */
    public List<String> arenaFolderNames;
    public String arenaListText;
    public String listPrefix;
    public String listSeparator;
    public int arenaCount;
    public Random random;


    /**
     * Gets the instance for this singleton
     */
    public static ArenaManager getInstance() {
        return instance;
    }

    public void loadArenas()
    {
        arenas = new HashMap<>();
        plugin = SpleggPlugin.getInstance();
        arenaFolderNames = new ArrayList<>();
        taskIds = new HashMap<>();
        arenasFolder = plugin.getFile("arenas");
        listSeparator = Messages.format("general.commas");
        listPrefix = Messages.format("general.arenaListPrefix");
        creatingArenas = new HashMap<>();
        creationStartTimes = new HashMap<>();
        random = new Random();
        arenaListText = "";
        if (!arenasFolder.exists()) {
            arenasFolder.mkdirs();
        }
        // Counts every entry that listFiles returns, plain files included, and stores the total in
        // arenaCount.
        int i = 0;
        // list entries show each folder name with its first letter upper-cased
        for (File f : arenasFolder.listFiles()) {
            arenaFolderNames.add(f.getName().toLowerCase());
            if (i == 0) {
                // Upper-cases the first character, so the entries "desert" and "moon" produce
                // listPrefix+"Desert"+listSeparator+listPrefix+"Moon".
                arenaListText += listPrefix + f.getName().replaceFirst(Character.toString(f.getName().toCharArray()[0]), Character.toString(f.getName().toCharArray()[0]).toUpperCase());
            }
            else if (i > 0) {
                arenaListText += listSeparator + listPrefix + f.getName().replaceFirst(Character.toString(f.getName().toCharArray()[0]), Character.toString(f.getName().toCharArray()[0]).toUpperCase());
            }
            i++;
        }
        arenaCount = i;
        for (String name : arenaFolderNames) {
            Arena a = new Arena(name, ArenaManager.getInstance());
            arenas.put(name.toLowerCase(), a);
            // The arena runs 20 ticks after scheduling and then every 20 ticks, which is once a
            // second at the normal tick rate.
            taskIds.put(a, plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, a, 20L, 20L));
        }
    }

    /**
     * Gets the Arena object associated with the arena name
     */
    public Arena getArena(String arena) {
        // The lookup is case-insensitive and returns null for an unknown name.
        return arenas.get(arena.toLowerCase());
    }

    public void unscheduleArena(Arena arena) {
        // The id is unboxed, so the arena must currently have a scheduled task.
        plugin.getServer().getScheduler().cancelTask(taskIds.get(arena));
        taskIds.remove(arena);
    }

    /**
     * Adds and schedules only the new arena, then rebuilds the folder name list, the list text and
     * the count from the folder on disk.
     */
    public void registerArena(String name) {
        arenaListText = "";
        arenaFolderNames.clear();
        Arena a = new Arena(name, ArenaManager.getInstance());
        arenas.put(name.toLowerCase(), a);
        taskIds.put(a, plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, a, 20L, 20L));
        int i = 0;
        for (File f : arenasFolder.listFiles()) {
            arenaFolderNames.add(f.getName().toLowerCase());
            if (i == 0) {
                arenaListText += listPrefix + f.getName().replaceFirst(Character.toString(f.getName().toCharArray()[0]), Character.toString(f.getName().toCharArray()[0]).toUpperCase());
            }
            else if (i > 0) {
                arenaListText += listSeparator + listPrefix + f.getName().replaceFirst(Character.toString(f.getName().toCharArray()[0]), Character.toString(f.getName().toCharArray()[0]).toUpperCase());
            }
            i++;
        }
        arenaCount = i;
    }

    public void deleteArena(Arena arena) {
        arenas.remove(arena.getName().toLowerCase());
        // The files are deleted before the folder because File.delete cannot remove a directory
        // that still has contents.
        arena.getLocationsFile().delete();
        arena.getDataFile().delete();
        arena.getFolder().delete();
        // Rebuilds the list text and count from whatever is left on disk. The arena's repeating
        // task is handled separately by unscheduleArena.
        arenaFolderNames.clear();
        arenaListText = "";
        int i = 0;
        for (File f : arenasFolder.listFiles()) {
            arenaFolderNames.add(f.getName().toLowerCase());
            if (i == 0) {
                arenaListText += listPrefix + f.getName().replaceFirst(Character.toString(f.getName().toCharArray()[0]), Character.toString(f.getName().toCharArray()[0]).toUpperCase());
            }
            else if (i > 0) {
                arenaListText += listSeparator + listPrefix + f.getName().replaceFirst(Character.toString(f.getName().toCharArray()[0]), Character.toString(f.getName().toCharArray()[0]).toUpperCase());
            }
            i++;
        }
        arenaCount = i;
    }

    public void createArena(final PlayerWrapper player, final String arena) {
        // The player is marked as creating before any file exists, so isCreating is true for the
        // whole chain.
        creatingArenas.put(player.getName(), arena);
        File arenaDir = new File(arenasFolder, arena.toLowerCase() + "/");
        arenaDir.mkdirs();
        // The status messages and the first file step run after a random delay of 0 to 14 ticks.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                player.sendMessage(Messages.format("general.prefix") + Messages.format("arena.folderCreated"));
                player.sendMessage(Messages.format("general.prefix") + Messages.format("arena.preperingFileCreation", "locations.yml" + listSeparator + listPrefix + "data.yml"));
                createArenaFileMessage(player, arena.toLowerCase(), "locations.yml");
            }
        }, random.nextInt(15));
    }

    public void createArenaFileMessage(PlayerWrapper player, String arena, String file) {
        player.sendMessage(Messages.format("general.prefix") + Messages.format("arena.creatingFile", file));
        // Both file steps go through here so that each one is announced before it is created.
        createArenaFile(player, arena, file);
    }

    public void createArenaFile(final PlayerWrapper player, final String arena, final String file) {
        try {
            File arenaFile = new File(arenasFolder, arena + "/" + file);
            // An existing file is left as is. An IOException is printed and ends the chain, so no
            // arena is registered without its files.
            arenaFile.createNewFile();
        }
        catch (IOException e) {
            e.printStackTrace();
            creatingArenas.remove(player.getName());
            return;
        }
        // After a random delay of 0 to 29 ticks, finishing locations.yml starts data.yml, and
        // finishing data.yml completes the creation.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run () {
                player.sendMessage(Messages.format("general.prefix") + Messages.format("arena.fileCreated", file));
                if (file.equalsIgnoreCase("locations.yml")) {
                    createArenaFileMessage(player, arena, "data.yml");
                }
                else if (file.equalsIgnoreCase("data.yml")) {
                    // The creating mark is cleared first, then the arena is registered and
                    // scheduled.
                    creatingArenas.remove(player.getName());
                    registerArena(arena);
                    // The start time is unboxed here, so putCreationStartTime must have been
                    // called for this player beforehand. For example, 1234 ms is reported as
                    // "1234ms / 1.234s".
                    long value = System.currentTimeMillis() - creationStartTimes.get(player.getName());
                    creationStartTimes.remove(player.getName());
                    double secondValue = value / 1000.0;
                    player.sendMessage(Messages.format("general.prefix") + Messages.format("arena.created", arena));
                    player.sendMessage(Messages.format("general.prefix") + Messages.format("arena.timeTook", value + "ms / " + secondValue + "s"));
                }
            }
        }, random.nextInt(30));
    }

    public void putCreationStartTime(String name, Long time) {
        creationStartTimes.put(name, time);
    }

    public boolean isArenaFolder(String name) {
        // Returns false before loadArenas has run, when the list does not exist yet.
        if (arenaFolderNames == null) return false;
        else return arenaFolderNames.contains(name.toLowerCase());
    }

    public boolean isCreating(PlayerWrapper user) {
        return creatingArenas.containsKey(user.getName());
    }

    public String getArenaListText() {
        return arenaListText;
    }

    public int getArenaCount() {
        return arenaCount;
    }
}
