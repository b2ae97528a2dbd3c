/*
 * Keeps every plugin message in two places: a YAML file named messages.yml, built once from
 * built-in texts, and an in-memory map of the same texts. load() must run first, because it sets
 * the file, reads it into config and then calls createDefaults(), which writes the file only when
 * it is absent and always refills the map. getRawString() reads from the loaded YAML, while
 * getMessage() reads only from the map, so edits to the file reach callers of getRawString()
 * alone. reload() swaps in a fresh read of the file and leaves the map as it was.
 */
package com.welverex.splegg.config;

import com.welverex.splegg.SpleggPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Writes the default messages to the messages.yml file when it does not exist
 * and keeps the built-in defaults. getMessage("messages.go.here") returns the
 * default string for a key, or the key itself if there is none.
 */
public class LanguageManager {

    /**
     * Built eagerly when the class is loaded, so getInstance() never returns null, but its fields
     * stay null until load() has run.
     */
    private static LanguageManager instance = new LanguageManager();

    /**
     * Set by load() and then reused by createDefaults(), reload() and save(), so none of those may
     * run before load().
     */
    private File messageFile;
    /**
     * Parsed contents of the messages file; only load() and reload() replace it, and
     * getRawString() reads from whichever copy is current.
     */
    private YamlConfiguration config;
    /**
     * Built-in texts keyed by the same dotted paths as the file; getMessage() answers only from
     * this map, never from config.
     */
    private Map<String, String> defaults;

    /**
     * Hands out the one shared instance; callers must still call load() on it before asking for
     * any message.
     */
    public static LanguageManager getInstance() {
        return instance;
    }

    /**
     * Sets up the file, the parsed config and the defaults map in that order, and a second call
     * rebuilds all three from scratch.
     */
    public void load() {

        // The parent directory comes from the plugin's getFile("lang"), so messages.yml always
        // sits inside that folder, never in the plugin's root data folder.
        messageFile = new File(SpleggPlugin.getInstance().getFile("lang"), "messages.yml");
        // When the file does not exist yet, Bukkit returns an empty configuration here instead of
        // failing, and createDefaults() then fills that empty object and saves it.
        config = YamlConfiguration.loadConfiguration(messageFile);

        // A new map on each load, so a repeated load() drops any earlier entries before
        // createDefaults() adds them again.
        defaults = new HashMap<>();

        // Has to come after the two lines above, since createDefaults() checks
        // messageFile.exists() and calls config.set() on the object just loaded.
        createDefaults();
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    /**
     * Runs in two stages: when the file is missing it sets every key on config and saves once, and
     * in every case it then fills the defaults map with the same keys.
     */
    private void createDefaults() {
        // Only a missing file triggers the write, so an existing messages.yml is never topped up;
        // a key deleted by hand stays missing from the file and from getRawString().
        if(!messageFile.exists()) {
            // Dots in the path become nested YAML sections, so this key is stored as fileCreated
            // under an arena section, not as one flat key with a dot in it.
            config.set("arena.fileCreated", "&eCreated file &7{0}&e.");
            config.set("arena.graceperiod", "&6Grace Period ends in &a{0} seconds&6.");
            config.set("arena.created", "&eCreated arena &7{0}&e.");
            config.set("arena.timeTook", "&eTook &c{0}&e.");
            config.set("arena.notPlaying", "&cYou are not in a game.");

            config.set("arena.creatingFile", "&eCreating file &7{0}&e...");
            config.set("arena.folderCreated", "&eCreated arena folder.");
            config.set("arena.dying.lost", "&eYou have lost &6{0} points &efor dying.");
            config.set("arena.dying.given", "&eYou have been given &6{0} points &efor dying.");

            config.set("arena.participate.given", "&eYou have been given &6{0} points &efor Participation.");
            config.set("arena.winning.given", "&eYou have been given &6{0} points &efor winning Splegg.");
            config.set("arena.preperingFileCreation", "&ePreparing file creation of &7{0}&e.");
            config.set("arena.creating", "Creating arena");
            config.set("arena.creatingArena", "Creating arena &7{0}&e.");
            config.set("arena.creatingFolder", "Creating arena folder. Please wait...");
            config.set("arena.exists", "Arena &7{0} &ealready exists.");
            config.set("arena.alreadyPlaying", "&cYou are already in a game.");
            // Placeholders such as {0} and {1} and the ampersand colour codes are stored as
            // literal text; nothing in this class fills the numbered slots or converts the codes.
            config.set("arena.disabled", "&cArena &4{0} &cis disabled. To enter it type &4/splegg bypass enable&c.");
            config.set("arena.disabled2", "That arena is now disabled!");
            config.set("arena.enabled", "That arena is now enabled!");
            config.set("arena.notJoinable", "&cThis game is not joinable.");
            config.set("arena.doesntExist", "&cArena &4{0} &cdoes not exist.");
            config.set("arena.full", "&cThis arena is currently full.");
            config.set("arena.kickedPremium", "&cYou were removed from the arena to make room for a premium player.");
            config.set("player.noTarget", "&cNo player found to track.");
            config.set("signs.join.noArena", "&cA join sign needs an arena name on its second line.");
            config.set("arena.deathYupdated", "Y death Location updated for &7{0}&e users will now die when their Y-location value is equal to or lower than &7{1}&e.");
            config.set("arena.addedPowerup", "&aAdded Powerup Location at &2{0}&a, &2{1}&a, &2{2}&a, &2{3}&a.");
            config.set("arena.deleting.fetchingArena", "Fetching arena info...");
            config.set("arena.deleting.endingArenaGame", "Ending the arena's current game...");
            config.set("arena.deleting.cancellingTasks", "Cancelling arena task...");
            config.set("arena.deleting.removingArena", "Removing arena...");
            config.set("arena.deleted", "Arena &7{0} &edeleted!");
            config.set("arena.timeUp", "Time Up");
            config.set("arena.joinedArena", "Joined arena &7{0}&e.");
            config.set("arena.endedReload", "&cThe game has ended due to arena/server reload.");
            // The leading escape is the section sign, the raw formatting character, so the code
            // before {0} is already in final form while the rest of the text uses ampersand codes.
            config.set("arena.wonGame2", "\u00a77{0} &ewon Splegg on &7{1}&e.");
            config.set("arena.wonGame", "You won Splegg on &7{0}&e.");
            config.set("arena.starting", "&6Game starting in &a{0} seconds&6.");
            config.set("arena.setspawn", "Updated spawnpoint for &7{0}&e.");
            config.set("arena.locationSet", "Location {0} set. X: &6{1}&e, Y: &6{2}&e, Z: &6{3}&e.");
            config.set("arena.setspectator", "Updated spectator spawnpoint for &7{0}&e.");
            config.set("arena.setlobby", "Updated lobby spawnpoint for &7{0}&e.");
            config.set("arena.spawns.notSet.lobby", "&cThe Lobby spawn point has not been set.");
            config.set("arena.spawns.notSet.spawn", "&cThe default spawn point has not been set.");
            config.set("arena.spawns.notSet.spectator", "&cThe Spectator spawn point has not been set.");
            config.set("arena.notFound", "&cArena not found.");
            config.set("arena.resetting", "Arena resetting due to &7{0}&e.");
            config.set("arena.locationSet", "Set location {0} at &6{1}&e, &6{2}&e, &6{3}&e.");

            config.set("arenastate.countdown", "&aStarting...");
            config.set("arenastate.waiting", "&aWaiting...");
            config.set("arenastate.ingame", "&6&lIn-game");
            config.set("arenastate.resetting", "&cResetting...");

            config.set("stats.header", "&7&m                    &7[ &6Stats - &c{0} &7]&m                    ");
            config.set("stats.wins", "&6&lWins: &a&l{0}");
            config.set("stats.games", "&6&lGames played: &a&l{0}");
            config.set("stats.footer", "&7&m                    &7[ &6Stats - &c{0} &7]&m                    ");

            config.set("command.arenaList", "Arenas (&c{0}&e): &7{1}");
            config.set("command.permission.help", "&cYou do not have permission to view the help page.");
            config.set("command.permission.about", "&cYou do not have permission to view the about page.");
            config.set("command.permission.reload.plugin", "&cYou do not have permission to reload the plugin.");
            config.set("command.permission.reload.config", "&cYou do not have permission to reload the config.");
            config.set("command.permission.arena.join", "&cYou do not have permission to join arenas.");
            config.set("command.permission.wand", "&cYou do not have permission to get the wand item.");
            config.set("command.permission.save", "&cYou do not have permission to save the arena.");
            config.set("command.permission.arena.create", "&cYou do not have permission to create arenas.");
            config.set("command.permission.arena.delete", "&cYou do not have permission to delete arenas.");
            config.set("command.permission.arena.list", "&cYou do not have permission to list the arenas.");
            config.set("command.permission.arena.setlobby", "&cYou do not have permission to set the lobby location.");
            config.set("command.permission.arena.setspawn", "&cYou do not have permission to set the spawn location.");
            config.set("command.permission.arena.setspectator", "&cYou do not have permission to set the spectator location.");
            config.set("command.permission.disable", "&cYou do not have permission to disable arenas.");
            config.set("command.permission.enable", "&cYou do not have permission to enable arenas.");
            config.set("command.permission.powerup", "&cYou do not have permission to place powerup locations.");
            config.set("command.permission.reload.language", "&cYou do not have permission to reload the language file.");

            config.set("permissions.signs", "&cYou do not have permission to create {0} signs.");

            // Replaced two lines later by the same key, so the file stores "is not a number." and
            // this wording is never written.
            config.set("general.notNumber", "&4{0} &cis not a full number.");
            config.set("general.arenaListPrefix", "&7");
            config.set("general.notNumber", "&4{0} &cis not a number.");
            config.set("general.nextPage", "&eNext Page");
            config.set("general.playerOnly", "&cOnly in-game players can perform this command.");
            config.set("general.commas", "&e, ");
            config.set("general.nowBypassing", "You now have bypass mode enabled.");
            config.set("general.alreadyBypassing", "You alredy have bypass mode enabled.");
            config.set("general.noLongerBypassing", "You no longer have bypass mode enabled.");
            config.set("general.noPermission", "&cYou do not have permission to perform this command.");
            // Stored like any other key; this class never adds the prefix in front of other
            // messages.
            config.set("general.prefix", "&7[&6Splegg&7]&e ");

            config.set("ingame.gameStarting", "Game starting in &a{0} seconds&e.");
            config.set("ingame.gameStarted", "Game started. Last player alive wins.");
            config.set("ingame.timeLeft", "Time left until automatic end: &a{0} seconds&e.");

            config.set("player.eliminated", "&c{0} &ehas been eliminated!");
            config.set("player.eliminated2", "You have been eliminated. The round will end once there is only 1 player alive.");
            config.set("player.joinedGame", "&c{0} &ehas joined the game. (&a{1}&e/&a{2}&e)");
            config.set("player.leftGame", "&c{0} &ehas left the game. (&a{1}&e/&a{2}&e)");

            config.set("plugin.versionMismatch", "&cSplegg v{0} has been disabled;");
            config.set("plugin.versionMismatch2", "&cVersion &4{0} &cis not equal to &4{1}&c.");
            config.set("plugin.economy", "Vault found. Using &c{0}&e.");
            config.set("plugin.economy2", "Vault not found. Economy not setup.");
            config.set("plugin.enabled", "&fSplegg v{0} has been enabled.");
            config.set("plugin.disabled", "&fSplegg v{0} has been disabled.");
            config.set("plugin.bossbarNormalMode", "&fRunning BossBar for Normal Version &e{0}&f.");
            config.set("plugin.bossbarSpigotHack", "&fRunning BossBar for Spigot hack.");
            config.set("plugin.loading", "&fLoading Splegg v{0}.");
            config.set("plugin.permissionsPlugin", "&eFound Permissions plugin: &c{0}&e. Version: &c{1}&e.");
            config.set("plugin.reloadedLanguage", "&eLanguage.yml reloaded.");
            config.set("plugin.noPermissionsPlugin", "&eFound no Permissions plugin. Splegg guns are default.");
            config.set("plugin.reloadedConfig", "&eConfig.yml reloaded.");

            config.set("reloading.plugin", "&cReloading Splegg v{0}...");

            config.set("powerup.eggs.starting", "&3&lYou now shoot &b&l3 Eggs&3&l for &b&l{0} seconds&3&l.");

            config.set("powerups.powerupSpawned", "&d&lPOWERUP SPAWNED&d! Shoot to collect.");
            config.set("powerups.activated", "&6Activated Powerup &e&l{0}&6.");
            config.set("powerups.collectedPowerup", "&a&l{0} &2Collected the Powerup!");

            // The dollar sign is plain text in front of placeholder {0}, so the amount a caller
            // puts in {0} shows after it.
            config.set("economy.success", "&a${0} has been added to your account for winning Splegg.");
            config.set("economy.failed", "&cYour Economy account has too much money. Transaction failed.");

            config.set("mysql.connected", "&5MySQL: &dConnected to the Database.");
            config.set("mysql.failed", "&5MySQL: &dFailed to connect to the Database.");
            config.set("mysql.openingConnection", "&5MySQL: &dOpening MySQL Connection...");
            config.set("mysql.connecting", "&5MySQL: &dConnecting to Database...");
            config.set("mysql.closingConnection", "&5MySQL: &dClosing MySQL Connection...");
            config.set("mysql.closed", "&5MySQL: &dConnection closed.");

            config.set("matchOverlook", "&2&l&m=============&2&l[ &a&lGame Recap &2&l]&m=============");

            config.set("achievements.achievementGet", "&a&m---------------------------------\n&a| &6&lAchievement Get! &e&l{0}\n&a&m---------------------------------");
            config.set("achievements.1win", "Win 1 game");
            config.set("achievements.3wins", "Win 3 games");
            config.set("achievements.5wins", "Win 5 games");
            config.set("achievements.7wins", "Win 7 games");
            config.set("achievements.10wins", "Win 10 games");

            config.set("achievements.5games", "Play 5 games");
            config.set("achievements.10games", "Play 10 games");
            config.set("achievements.15games", "Play 15 games");

            config.set("place.first", " &a&lFirst: &e{0}");
            config.set("place.second", " &a&lSecond: &7{0}");
            config.set("place.third", " &a&lThird: &6{0}");

            config.set("wand.spawnsNotSet", "&cSome locations are missing. Right click with your wand to set position 2 left click it to set position 1.");
            config.set("wand.arenaSaved", "&aArena saved.");

            // A single write after every key is set; if it fails, the file stays absent and the
            // next load() builds and tries to save it again.
            this.save();
        }

        // Runs whether or not the file existed, so getMessage() always has these texts, even when
        // messages.yml was edited or keys were removed from it.
        defaults.put("arena.fileCreated", "&eCreated file &7{0}&e.");
        defaults.put("arena.graceperiod", "&6Grace Period ends in &a{0} seconds&6.");
        defaults.put("arena.created", "&eCreated arena &7{0}&e.");
        defaults.put("arena.timeTook", "&eTook &c{0}&e.");
        defaults.put("arena.notPlaying", "&cYou are not in a game.");

        defaults.put("arena.creatingFile", "&eCreating file &7{0}&e...");
        defaults.put("arena.folderCreated", "&eCreated arena folder.");
        defaults.put("arena.dying.lost", "&eYou have lost &6{0} points &efor dying.");
        defaults.put("arena.dying.given", "&eYou have been given &6{0} points &efor dying.");

        defaults.put("arena.participate.given", "&eYou have been given &6{0} points &efor Participation.");
        defaults.put("arena.winning.given", "&eYou have been given &6{0} points &efor winning Splegg.");
        defaults.put("arena.preperingFileCreation", "&ePreparing file creation of &7{0}&e.");
        defaults.put("arena.creating", "Creating arena");
        defaults.put("arena.creatingArena", "Creating arena &7{0}&e.");
        defaults.put("arena.creatingFolder", "Creating arena folder. Please wait...");
        defaults.put("arena.exists", "Arena &7{0} &ealready exists.");
        defaults.put("arena.alreadyPlaying", "&cYou are already in a game.");
        defaults.put("arena.disabled", "&cArena &4{0} &cis disabled. To enter it type &4/splegg bypass enable&c.");
        defaults.put("arena.disabled2", "That arena is now disabled!");
        defaults.put("arena.enabled", "That arena is now enabled!");
        defaults.put("arena.notJoinable", "&cThis game is not joinable.");
        defaults.put("arena.doesntExist", "&cArena &4{0} &cdoes not exist.");
        defaults.put("arena.full", "&cThis arena is currently full.");
        defaults.put("arena.kickedPremium", "&cYou were removed from the arena to make room for a premium player.");
        defaults.put("player.noTarget", "&cNo player found to track.");
        defaults.put("signs.join.noArena", "&cA join sign needs an arena name on its second line.");
        defaults.put("arena.deathYupdated", "Y death Location updated for &7{0}&e users will now die when their Y-location value is equal to or lower than &7{1}&e.");
        defaults.put("arena.addedPowerup", "&aAdded Powerup Location at &2{0}&a, &2{1}&a, &2{2}&a, &2{3}&a.");
        defaults.put("arena.deleting.fetchingArena", "Fetching arena info...");
        defaults.put("arena.deleting.endingArenaGame", "Ending the arena's current game...");
        defaults.put("arena.deleting.cancellingTasks", "Cancelling arena task...");
        defaults.put("arena.deleting.removingArena", "Removing arena...");
        defaults.put("arena.deleted", "Arena &7{0} &edeleted!");
        defaults.put("arena.timeUp", "Time Up");
        defaults.put("arena.locationSet", "Location {0} set. X: &6{1}&e, Y: &6{2}&e, Z: &6{3}&e.");
        defaults.put("arena.joinedArena", "Joined arena &7{0}&e.");
        defaults.put("arena.endedReload", "&cThe game has ended due to arena/server reload.");
        defaults.put("arena.wonGame2", "\u00a77{0} &ewon Splegg on &7{1}&e.");
        defaults.put("arena.wonGame", "You won Splegg on &7{0}&e.");
        defaults.put("arena.starting", "&6Game starting in &a{0} seconds&6.");
        defaults.put("arena.setspawn", "Updated spawnpoint for &7{0}&e.");
        defaults.put("arena.setspectator", "Updated spectator spawnpoint for &7{0}&e.");
        defaults.put("arena.setlobby", "Updated lobby spawnpoint for &7{0}&e.");
        defaults.put("arena.spawns.notSet.lobby", "&cThe Lobby spawn point has not been set.");
        defaults.put("arena.spawns.notSet.spawn", "&cThe default spawn point has not been set.");
        defaults.put("arena.spawns.notSet.spectator", "&cThe Spectator spawn point has not been set.");
        defaults.put("arena.notFound", "&cArena not found.");
        defaults.put("arena.resetting", "Arena resetting due to &7{0}&e.");
        defaults.put("arena.locationSet", "Set location {0} at &6{1}&e, &6{2}&e, &6{3}&e.");

        defaults.put("arenastate.countdown", "&aStarting...");
        defaults.put("arenastate.waiting", "&aWaiting...");
        defaults.put("arenastate.ingame", "&6&lIn-game");
        defaults.put("arenastate.resetting", "&cResetting...");

        defaults.put("stats.header", "&7&m                    &7[ &6Stats - &c{0} &7]&m                    ");
        defaults.put("stats.wins", "&6&lWins: &a&l{0}");
        defaults.put("stats.games", "&6&lGames played: &a&l{0}");
        defaults.put("stats.footer", "&7&m                    &7[ &6Stats - &c{0} &7]&m                    ");

        defaults.put("command.arenaList", "Arenas (&c{0}&e): &7{1}");
        defaults.put("command.permission.help", "&cYou do not have permission to view the help page.");
        defaults.put("command.permission.about", "&cYou do not have permission to view the about page.");
        defaults.put("command.permission.reload.plugin", "&cYou do not have permission to reload the plugin.");
        defaults.put("command.permission.reload.config", "&cYou do not have permission to reload the config.");
        defaults.put("command.permission.arena.join", "&cYou do not have permission to join arenas.");
        defaults.put("command.permission.wand", "&cYou do not have permission to get the wand item.");
        defaults.put("command.permission.save", "&cYou do not have permission to save the arena.");
        defaults.put("command.permission.arena.create", "&cYou do not have permission to create arenas.");
        defaults.put("command.permission.arena.delete", "&cYou do not have permission to delete arenas.");
        defaults.put("command.permission.arena.list", "&cYou do not have permission to list the arenas.");
        defaults.put("command.permission.arena.setlobby", "&cYou do not have permission to set the lobby location.");
        defaults.put("command.permission.arena.setspawn", "&cYou do not have permission to set the spawn location.");
        defaults.put("command.permission.arena.setspectator", "&cYou do not have permission to set the spectator location.");
        defaults.put("command.permission.disable", "&cYou do not have permission to disable arenas.");
        defaults.put("command.permission.enable", "&cYou do not have permission to enable arenas.");
        defaults.put("command.permission.powerup", "&cYou do not have permission to place powerup locations.");
        defaults.put("command.permission.reload.language", "&cYou do not have permission to reload the language file.");

        defaults.put("permissions.signs", "&cYou do not have permission to create {0} signs.");

        defaults.put("general.notNumber", "&4{0} &cis not a full number.");
        defaults.put("general.arenaListPrefix", "&7");
        defaults.put("general.notNumber", "&4{0} &cis not a number.");
        defaults.put("general.nextPage", "&eNext Page");
        defaults.put("general.playerOnly", "&cOnly in-game players can perform this command.");
        defaults.put("general.commas", "&e, ");
        defaults.put("general.nowBypassing", "You now have bypass mode enabled.");
        defaults.put("general.alreadyBypassing", "You alredy have bypass mode enabled.");
        defaults.put("general.noLongerBypassing", "You no longer have bypass mode enabled.");
        defaults.put("general.noPermission", "&cYou do not have permission to perform this command.");
        defaults.put("general.prefix", "&7[&6Splegg&7]&e ");

        defaults.put("ingame.gameStarting", "Game starting in &a{0} seconds&e.");
        defaults.put("ingame.gameStarted", "Game started. Last player alive wins.");
        defaults.put("ingame.timeLeft", "Time left until automatic end: &a{0} seconds&e.");

        defaults.put("player.eliminated", "&c{0} &ehas been eliminated!");
        defaults.put("player.eliminated2", "You have been eliminated. The round will end once there is only 1 player alive.");
        defaults.put("player.joinedGame", "&c{0} &ehas joined the game. (&a{1}&e/&a{2}&e)");
        defaults.put("player.leftGame", "&c{0} &ehas left the game. (&a{1}&e/&a{2}&e)");

        defaults.put("plugin.versionMismatch", "&cSplegg v{0} has been disabled;");
        defaults.put("plugin.versionMismatch2", "&cVersion &4{0} &cis not equal to &4{1}&c.");
        defaults.put("plugin.economy", "Vault found. Using &c{0}&e.");
        defaults.put("plugin.economy2", "Vault not found. Economy not setup.");
        defaults.put("plugin.enabled", "&fSplegg v{0} has been enabled.");
        defaults.put("plugin.disabled", "&fSplegg v{0} has been disabled.");
        defaults.put("plugin.bossbarNormalMode", "&fRunning BossBar for Normal Version &e{0}&f.");
        defaults.put("plugin.bossbarSpigotHack", "&fRunning BossBar for Spigot hack.");
        defaults.put("plugin.loading", "&fLoading Splegg v{0}.");
        defaults.put("plugin.permissionsPlugin", "&eFound Permissions plugin: &c{0}&e. Version: &c{1}&e.");
        defaults.put("plugin.reloadedLanguage", "&eLanguage.yml reloaded.");
        defaults.put("plugin.noPermissionsPlugin", "&eFound no Permissions plugin. Splegg guns are default.");
        defaults.put("plugin.reloadedConfig", "&eConfig.yml reloaded.");

        defaults.put("reloading.plugin", "&cReloading Splegg v{0}...");

        defaults.put("powerup.eggs.starting", "&3&lYou now shoot &b&l3 Eggs&3&l for &b&l{0} seconds&3&l.");

        defaults.put("powerups.powerupSpawned", "&d&lPOWERUP SPAWNED&d! Shoot to collect.");
        defaults.put("powerups.activated", "&6Activated Powerup &e&l{0}&6.");
        defaults.put("powerups.collectedPowerup", "&a&l{0} &2Collected the Powerup!");

        defaults.put("economy.success", "&a${0} has been added to your account for winning Splegg.");
        defaults.put("economy.failed", "&cYour Economy account has too much money. Transaction failed.");

        defaults.put("mysql.connected", "&5MySQL: &dConnected to the Database.");
        defaults.put("mysql.failed", "&5MySQL: &dFailed to connect to the Database.");
        defaults.put("mysql.openingConnection", "&5MySQL: &dOpening MySQL Connection...");
        defaults.put("mysql.connecting", "&5MySQL: &dConnecting to Database...");
        defaults.put("mysql.closingConnection", "&5MySQL: &dClosing MySQL Connection...");
        defaults.put("mysql.closed", "&5MySQL: &dConnection closed.");

        defaults.put("matchOverlook", "&2&l&m=============&2&l[ &a&lGame Recap &2&l]&m=============");

        defaults.put("achievements.achievementGet", "&a&m----------------------------\n&a| &6&lAchievement Get! &e&l{0}\n&a&m----------------------------");
        defaults.put("achievements.1win", "Win 1 game");
        defaults.put("achievements.3wins", "Win 3 games");
        defaults.put("achievements.5wins", "Win 5 games");
        defaults.put("achievements.7wins", "Win 7 games");
        defaults.put("achievements.10wins", "Win 10 games");

        defaults.put("achievements.5games", "Play 5 games");
        defaults.put("achievements.10games", "Play 10 games");
        defaults.put("achievements.15games", "Play 15 games");

        defaults.put("place.first", " &a&lFirst: &e{0}");
        defaults.put("place.second", " &a&lSecond: &7{0}");
        defaults.put("place.third", " &a&lThird: &6{0}");

        defaults.put("wand.spawnsNotSet", "&cSome locations are missing. Right click with your wand to set position 2 left click it to set position 1.");
        // Last entry; a new message key needs a matching set() in the file branch above and a
        // put() here, or it reaches only one of getRawString() and getMessage().
        defaults.put("wand.arenaSaved", "&aArena saved.");
    }

    /**
     * Re-reads the file into a new config without touching defaults, so getRawString() sees edits
     * made since load() while getMessage() answers as before; it writes no missing keys, and since
     * it uses messageFile, load() must have run first.
     */
    public void reload() {
        // Reads messages.yml as the owner left it.
        this.config = YamlConfiguration.loadConfiguration(messageFile);
    }

    /**
     * Only createDefaults() calls it, right after all keys are set on a fresh config.
     */
    private void save() {
        try {
            // An IOException leaves the file unwritten, and the only result is that the next
            // load() sees the file missing and repeats the whole default write.
            config.save(messageFile);
        } catch (IOException e1) {
        	// Ignore exception.
        }
    }

    /**
     * Looks the path up in the currently loaded YAML, so a key missing from the file gives null
     * here, and it needs load() to have set config first.
     */
    public String getRawString(String key) {
        return config.getString(key);
    }

    /**
     * Answers from the built-in map alone; file contents and reload() have no effect on what comes
     * back.
     */
    public String getMessage(String key) {
        // An unknown path comes back unchanged, for example getMessage("foo.bar") returns
        // "foo.bar", while getMessage("arena.full") returns "&cThis arena is currently full.";
        // since no value in the map is null, the result is never null.
        if(!defaults.containsKey(key)) {
            return key;
        }
        return defaults.get(key);
    }
}
