/*
 * Runs one Splegg arena: it keeps the names of living players, eliminated players and everyone who
 * joined, moves the arena through WAITING, COUNTDOWN, INGAME and RESETTING, and stores spawn,
 * lobby, spectator, death-height and region settings in locations.yml and powerup spawn points in
 * data.yml. Each call of run() is one step of the arena clock: it lowers timeLeft, starts the
 * game, spawns powerups, refreshes scoreboards and compasses, and ends the game when time is up.
 * join saves each player's state and calls updateState, which starts or cancels the countdown.
 * eliminatePlayer and removePlayer move names between the lists. endGame rewards the last player,
 * restores everyone through removePlayer, then calls reset and rollbackBlocks.
 */
package com.welverex.splegg.arena;

import com.welverex.splegg.PlayerState;
import com.welverex.splegg.Slot;
import com.welverex.splegg.NmsReflection;
import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener.event.PlayerSpleggWinEvent;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.Messages;
import com.welverex.splegg.util.ArenaPlayerTracker;
import com.welverex.splegg.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class Arena implements Cloneable, Runnable
{

    // Private Fields
    private String               arenaName;
    /**
     * Filled by eliminatePlayer when two players, and then one player, remain after a removal.
     * endGame prints them in its summary and shows "None" while they are still null; reset clears
     * both.
     */
    private String               secondPlaceName;
    private String               thirdPlaceName;

    /**
     * One generator serves the powerup spawn roll, the choice of spawn point and powerup type, and
     * the choice of which player a full arena kicks.
     */
    private Random               random;
    private SpleggPlugin          plugin;
    private ArenaManager         arenaManager;

    /**
     * Names of players still alive. As a CopyOnWriteArrayList, each loop sees a snapshot, so
     * removePlayer and eliminatePlayer can drop names while run, endGame or broadcast are still
     * iterating, without a ConcurrentModificationException.
     */
    private List<String>         players;
    /**
     * Everyone who joined, alive or eliminated. join adds the name and removePlayer takes it out
     * again; endGame copies this list before removing players so that it can still address them
     * afterwards.
     */
    private List<String>         viewers;
    /**
     * Players knocked out but still in the arena as flying spectators. eliminatePlayer adds them,
     * removePlayer and reset remove them, and updateState clears the list when a new countdown
     * starts.
     */
    private List<String>         eliminated;

    /**
     * One counter serves every phase: lobby time at construction, countdown time, grace seconds
     * plus one, then game time. run lowers it by one on each call in any state but WAITING and
     * acts when it reaches 0.
     */
    private int                  timeLeft;
    private ArenaState           state;

    /**
     * Blocks captured by recordBlock during a game. rollbackBlocks restores them at the end of
     * endGame and then empties the list.
     */
    private List<BlockSnapshot>  blockSnapshots;

    /**
     * Loaded from locations.yml in the arena folder; holds the spawn, lobby, spectator, region and
     * y-death-location keys that the setters write and the getters read back.
     */
    private YamlConfiguration    arenaConfig;
    /**
     * Loaded from data.yml in the arena folder; run reads its "powerup-spawns" list when placing
     * powerups.
     */
    private YamlConfiguration    dataConfig;

    private File                 locationsFile;
    private File                 dataFile;

    /**
     * Height taken from y-death-location, or 64 when that key is absent; setDeathY changes both
     * this field and the file.
     */
    private int                  deathYLevel;
    /**
     * Goes up once for every eliminatePlayer call and is shown as {eliminated} on the scoreboard.
     * Unlike the eliminated list it does not drop when an eliminated player leaves, and only reset
     * sets it back to 0.
     */
    private int                  eliminatedCount;
    /**
     * Each player's health, food, inventory, armour, effects, experience, game mode, flight and
     * location, keyed by name and taken in join before anything is changed. removePlayer reads the
     * entry back to restore the player.
     */
    private Map<String, PlayerState>  playerStates;

    /**
     * Counts run calls since the last powerup spawned. Outside INGAME run sets it to 0 at the
     * start of each call, so the interval only counts time spent in a game.
     */
    private int                  ticksSinceLastPowerup;
    private int                  powerupInterval;
    /**
     * Powerups placed this game; run stops spawning once it reaches powerupsPerGame, and reset
     * sets it back to 0.
     */
    private int                  powerupsSpawned;
    private int                  powerupsPerGame;
    private int                  scoreboardTicks;
    private boolean              disabled;

    /**
     * Maps the block location of each placed powerup to the scheduler id of the task that clears
     * it after 400 ticks. removePowerup cancels that task and removes the entry.
     */
    private Map<Location, Integer>    powerupTasks;

    /**
     * Both YAML files live in the folder plugin.getFile returns for "arenas/" plus the name as
     * given. They are loaded and then saved straight away, which writes both files to disk even
     * for a new arena. Powerup limits are read once here from the plugin config, so later config
     * changes reach only arenas built afterwards.
     */
    public Arena(String name, ArenaManager arenaManager)
    {
        arenaName = name;
        this.arenaManager = arenaManager;
        players = new CopyOnWriteArrayList<String>();
        plugin = SpleggPlugin.getInstance();
        viewers = new CopyOnWriteArrayList<String>();
        eliminated = new CopyOnWriteArrayList<String>();
        timeLeft = plugin.getSettings().getTime(Slot.LOBBY);
        eliminatedCount = 0;
        random = new Random();
        state = ArenaState.WAITING;
        blockSnapshots = new CopyOnWriteArrayList<BlockSnapshot>();
        playerStates = new HashMap<String, PlayerState>();
        dataFile = new File(plugin.getFile("arenas/" + name), "data.yml");
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        locationsFile = new File(plugin.getFile("arenas/" + name),
                "locations.yml");
        powerupTasks = new HashMap<Location, Integer>();
        arenaConfig = YamlConfiguration.loadConfiguration(locationsFile);
        disabled = false;
        ticksSinceLastPowerup = 0;
        scoreboardTicks = 0;
        powerupsSpawned = 0;
        powerupInterval = plugin.getSettings().getConfig().getInt(
                "powerups.time-between-powerups");
        powerupsPerGame = plugin.getSettings().getConfig().getInt(
                "powerups.powerups-per-game");
        saveArenaConfig();
        saveDataConfig();
        // The key is checked with getString so that a missing entry can be told apart from a
        // stored 0; when it is present, getInt reads the number.
        if(arenaConfig.getString("y-death-location") == null)
        {
            deathYLevel = 64;
        }
        else
        {
            deathYLevel = arenaConfig.getInt("y-death-location");
        }
    }

    /**
     * Does one step of the arena each time it is called. Powerups are handled only while INGAME;
     * hunger is topped up and compasses refreshed for every state; titles, scoreboards, phase
     * changes and the countdown happen only outside WAITING. With a waiting arena the timer stays
     * where it is until updateState starts a countdown.
     */
    @Override
    public void run()
    {
        // Once the plugin is disabled, a call still queued does nothing.
        if(!plugin.isEnabled())
        {
            return;
        }
        if(plugin.getSettings().getConfig().getBoolean("bossbar.messages.time-left.broadcast"))
        {
            String timeLeftMessage = ChatColor.translateAlternateColorCodes(
                    '&',
                    plugin.getSettings().getConfig().getString(
                            "bossbar.messages.time-left.message"));
            timeLeftMessage = timeLeftMessage.replace("{timeleft}",
                    Integer.toString(timeLeft));
        }
        // The powerup interval is kept at zero outside a game. Because the increment at the end of
        // this method also runs in COUNTDOWN, this reset stops countdown calls from counting
        // toward the first powerup.
        if(state != ArenaState.INGAME)
        {
            ticksSinceLastPowerup = 0;
        }
        if(state == ArenaState.INGAME)
        {
            // A last player left in the game wins at once; endGame treats exactly one name in
            // players while INGAME as a real win.
            if(players.size() == 1)
            {
                endGame();
            }
            if(plugin.getSettings().arePowerupsEnabled())
            {
                // Four gates must all pass: powerups enabled, the per-game limit not reached, at
                // least powerupInterval calls since the last one, and the chance roll. Example:
                // nextInt(100) gives 0 to 99, and with a spawn-chance of 30 the values 0 to 30
                // pass, which is 31 out of 100.
                if(powerupsSpawned < powerupsPerGame)
                {
                    if(ticksSinceLastPowerup >= powerupInterval)
                    {
                        // The roll happens only once the interval has passed; a failed roll leaves
                        // ticksSinceLastPowerup where it is, so the next call rolls again.
                        int spawnPercent = random.nextInt(100);
                        if(spawnPercent <= plugin.getSettings().getConfig().getInt(
                                "powerups.spawn-chance"))
                        {
                            // Each entry in powerup-spawns is read as "x:y:z:world", split on ':'
                            // into three doubles and a world name. One entry is drawn at random
                            // each time.
                            if(dataConfig.contains("powerup-spawns"))
                            {
                                List<String> spawnPoints = dataConfig
                                        .getStringList("powerup-spawns");
                                String spawnPoint = spawnPoints.get(random
                                        .nextInt(spawnPoints.size()));
                                String[] info = spawnPoint.split(":");
                                double x = Double.parseDouble(info[0]);
                                double y = Double.parseDouble(info[1]);
                                double z = Double.parseDouble(info[2]);
                                String worldname = info[3];
                                World world = plugin.getServer().getWorld(
                                        worldname);
                                // Collects the keys under powerups.powerups that isPowerupEnabled
                                // accepts; the drawn key is then turned into its index among all
                                // keys, enabled or not.
                                List<String> enabledPowerups = new CopyOnWriteArrayList<String>();
                                for(String powerup : plugin.getSettings()
                                        .getConfig().getConfigurationSection(
                                                "powerups.powerups")
                                        .getKeys(false))
                                {
                                    if(!plugin.getSettings().isPowerupEnabled(powerup))
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        enabledPowerups.add(powerup);
                                    }
                                }
                                Location powerupLoc = new Location(world, x, y,
                                        z);
                                // The ID is the drawn powerup's place in powerups.powerups.
                                int powerupID = new ArrayList<String>(plugin.getSettings()
                                        .getConfig().getConfigurationSection("powerups.powerups")
                                        .getKeys(false)).indexOf(enabledPowerups.get(random
                                        .nextInt(enabledPowerups.size())));
                                // The removal task is keyed by the block's own location, which has
                                // whole-number coordinates, so removePowerup, given the same block
                                // location, finds the task id again.
                                schedulePowerupRemoval(powerupLoc.getBlock()
                                        .getLocation());
                                // The spawned powerup is an ender chest block; the metadata set
                                // below marks which powerup it holds.
                                powerupLoc.getBlock()
                                        .setType(Material.ENDER_CHEST);
                                // Only ids 0 to 4 get a metadata key, built as a letter, the
                                // section sign and the id, so id 2 gives "c§2" with the value
                                // "spleggValue". removePowerup removes exactly these five keys.
                                if(powerupID == 0)
                                {
                                    powerupLoc.getBlock().setMetadata(
                                            "a" + '\u00a7' + powerupID,
                                            new FixedMetadataValue(plugin,
                                                    "spleggValue"));
                                }
                                else if(powerupID == 1)
                                {
                                    powerupLoc.getBlock().setMetadata(
                                            "b" + '\u00a7' + powerupID,
                                            new FixedMetadataValue(plugin,
                                                    "spleggValue"));
                                }
                                else if(powerupID == 2)
                                {
                                    powerupLoc.getBlock().setMetadata(
                                            "c" + '\u00a7' + powerupID,
                                            new FixedMetadataValue(plugin,
                                                    "spleggValue"));
                                }
                                else if(powerupID == 3)
                                {
                                    powerupLoc.getBlock().setMetadata(
                                            "d" + '\u00a7' + powerupID,
                                            new FixedMetadataValue(plugin,
                                                    "spleggValue"));
                                }
                                else if(powerupID == 4)
                                {
                                    powerupLoc.getBlock().setMetadata(
                                            "e" + '\u00a7' + powerupID,
                                            new FixedMetadataValue(plugin,
                                                    "spleggValue"));
                                }
                                // Spawning counts toward the per-game limit and restarts the
                                // interval; the broadcast reaches living players only.
                                powerupsSpawned++;
                                ticksSinceLastPowerup = 0;
                                broadcast(StringUtil.concat(
                                        Messages.get("general.prefix"),
                                        Messages.get("powerups.powerupSpawned")));
                            }
                        }
                    }
                }
            }
        }
        // Living players' food is set to 20 on every call, in every state, so hunger never drops
        // while in the arena. Names that are null or whose player is offline are skipped.
        for(String playerName : players)
        {
            if(playerName == null)
            {
                continue;
            }
            if(plugin.getServer().getPlayer(playerName) == null)
            {
                continue;
            }
            if(plugin.wrapPlayer(playerName).player == null)
            {
                continue;
            }
            plugin.wrapPlayer(playerName).player.setFoodLevel(20);
        }
        // Eliminated players get the same food refill, and a compass in hand is rebuilt by
        // updateCompass so its target and distance stay current.
        for(String playerName : eliminated)
        {
            if(playerName == null)
            {
                continue;
            }
            if(plugin.getServer().getPlayer(playerName) == null)
            {
                continue;
            }
            if(plugin.wrapPlayer(playerName).player == null)
            {
                continue;
            }
            plugin.wrapPlayer(playerName).player.setFoodLevel(20);
            if(plugin.wrapPlayer(playerName).player.getItemInHand() != null)
            {
                if(plugin.wrapPlayer(playerName).player.getItemInHand()
                        .getType() == Material.COMPASS)
                {
                    updateCompass(plugin.wrapPlayer(playerName));
                }
            }
        }
        if(state != ArenaState.WAITING)
        {
            if(state == ArenaState.COUNTDOWN)
            {
                // Once timeLeft falls to the configured title countdown, each call broadcasts the
                // "arena.starting" message and, if start titles are enabled, shows the title with
                // {time} replaced. Example: with a title countdown of 5, this happens at 5, 4, 3,
                // 2, 1 and 0.
                if(timeLeft <= plugin.getSettings().getTitleCountdown())
                {
                    String title = plugin.getSettings().getTitle(Slot.START,
                            Slot.TITLE);
                    String subtitle = plugin.getSettings().getTitle(Slot.START,
                            Slot.SUBTITLE);
                    if(title.contains("{time}"))
                    {
                        title = title.replace("{time}",
                                Integer.toString(timeLeft));
                    }
                    if(subtitle.contains("{time}"))
                    {
                        subtitle = subtitle.replace("{time}",
                                Integer.toString(timeLeft));
                    }
                    broadcast(Messages
                            .format("arena.starting", timeLeft));
                    for(String playerName : players)
                    {
                        // isTitleEnabled is checked inside the loop, so with start titles off the
                        // chat broadcast above still runs while no titles are shown.
                        if(playerName == null || !plugin.getSettings().isTitleEnabled(Slot.START))
                        {
                            continue;
                        }
                        plugin.wrapPlayer(playerName).showTitle(
                                title,
                                subtitle,
                                plugin.getSettings().getFadeIn(Slot.START),
                                plugin.getSettings().getStay(Slot.START),
                                plugin.getSettings().getFadeOut(Slot.START));
                    }
                }
            }
            // Scoreboards are rebuilt only when the counter equals games.scoreboard.update-speed,
            // then the counter goes back to 0. Example: with an update-speed of 2 the boards
            // refresh every second call in COUNTDOWN, INGAME or RESETTING.
            scoreboardTicks++;
            if(plugin.getSettings().isScoreboardEnabled())
            {
                if(scoreboardTicks == plugin.getSettings().getConfig().getInt(
                        "games.scoreboard.update-speed"))
                {
                    for(String playerName : players)
                    {
                        if(playerName == null)
                        {
                            continue;
                        }
                        updateScoreboard(plugin.wrapPlayer(playerName));
                    }
                    for(String playerName : eliminated)
                    {
                        if(playerName == null)
                        {
                            continue;
                        }
                        updateScoreboard(plugin.wrapPlayer(playerName));
                    }
                    scoreboardTicks = 0;
                }
            }
            // Reaching zero means a phase change: COUNTDOWN starts the game and INGAME ends it on
            // time-up.
            if(timeLeft == 0)
            {
                if(state == ArenaState.COUNTDOWN)
                {
                    // Game begins
                    state = ArenaState.INGAME;
                    // Living players are moved to the single arena spawn location; names whose
                    // player is offline are skipped.
                    for(String name : players)
                    {
                        if(plugin.wrapPlayer(name).player == null)
                        {
                            continue;
                        }
                        plugin.wrapPlayer(name).teleport(getSpawnLocation());
                    }
                    if(plugin.getSettings().isGracePeriodEnabled())
                    {
                        // During the grace period timeLeft counts the grace seconds, one more so
                        // that it has not reached 0 (time up) on the tick the delayed task below
                        // replaces it with the game time.
                        timeLeft = plugin.getSettings().getGracePeriod() + 1;
                        broadcast(Messages.format("arena.graceperiod",
                                plugin.getSettings().getGracePeriod()));
                        // The delayed task runs after the grace period in server ticks, at 20 per
                        // second. Until then no player has a gun; the task then hands out guns to
                        // whoever is in players at that moment and starts the game timer.
                        plugin.getServer()
                                .getScheduler()
                                .scheduleSyncDelayedTask(plugin, new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        // The gun choice is the same three-way rule as the
                                        // non-grace branch below: a fixed "Splegg Gun" name when
                                        // there is no permissions plugin, the group material with
                                        // the configured name when the group has one, otherwise an
                                        // unnamed default-material item.
                                        for(String name : players)
                                        {
                                            PlayerWrapper player = plugin
                                                    .wrapPlayer(name);
                                            if(player.player == null)
                                            {
                                                continue;
                                            }
                                            else if(plugin.getPermissionsName() == null)
                                            {
                                                player.addNamedItem(Material
                                                        .getMaterial(plugin
                                                                .getSettings()
                                                                .getGunMaterial()
                                                                .toUpperCase()),
                                                        "§a§lSplegg Gun");
                                            }
                                            else if(plugin.getSettings().getGroupGunMaterial(
                                                    player.getGroup()) != null)
                                            {
                                                player.addNamedItem(
                                                        Material.getMaterial(plugin
                                                                .getSettings()
                                                                .getGroupGunMaterial(player.getGroup())
                                                                .toUpperCase()),
                                                        plugin.getSettings()
                                                                .getGunName());
                                            }
                                            else
                                            {
                                                player.addItem(Material
                                                        .getMaterial(plugin
                                                                .getSettings()
                                                                .getGunMaterial()
                                                                .toUpperCase()));
                                            }
                                        }
                                        // Replaces the grace counter with the game time, so
                                        // time-up is counted from the end of the grace period.
                                        timeLeft = plugin.getSettings().getTime(Slot.INGAME);
                                    }
                                }, plugin.getSettings().getGracePeriod() * 20);
                    }
                    else
                    {
                        // Each living player gets one gun. It is named "Splegg Gun" when no
                        // permissions plugin is present. It is a group-specific material with the
                        // configured name when the player's group has one, and otherwise an
                        // unnamed default.
                        for(String name : players)
                        {
                            PlayerWrapper player = plugin.wrapPlayer(name);
                            if(player.player == null)
                            {
                                continue;
                            }
                            else if(plugin.getPermissionsName() == null)
                            {
                                player.addNamedItem(Material.getMaterial(plugin
                                        .getSettings().getGunMaterial().toUpperCase()),
                                        "§a§lSplegg Gun");
                            }
                            else if(plugin.getSettings()
                                    .getGroupGunMaterial(player.getGroup()) != null)
                            {
                                player.addNamedItem(
                                        Material.getMaterial(plugin
                                                .getSettings()
                                                .getGroupGunMaterial(player.getGroup())
                                                .toUpperCase()), plugin
                                                .getSettings().getGunName());
                            }
                            else
                            {
                                player.addItem(Material.getMaterial(plugin
                                        .getSettings().getGunMaterial().toUpperCase()));
                            }
                        }
                        // Without a grace period the game timer starts in the same call that
                        // handed out the guns.
                        timeLeft = plugin.getSettings().getTime(Slot.INGAME);
                    }
                }
                else if(state == ArenaState.INGAME)
                {
                    if(timeLeft == 0)
                    {
                        // On time-up the arena is marked RESETTING, living players get an empty
                        // inventory, full food and health, and endGame runs. With more than one
                        // player still alive, endGame treats this as an end with no winner.
                        state = ArenaState.RESETTING;
                        broadcast(Messages.get("general.prefix")
                                + Messages.format("arena.resetting",
                                        Messages.get("arena.timeUp")));
                        for(String playerName : players)
                        {
                            if(plugin.wrapPlayer(playerName).player == null)
                            {
                                continue;
                            }
                            plugin.wrapPlayer(playerName).getInventory()
                                    .clear();
                            plugin.wrapPlayer(playerName).setFoodLevel(20);
                            plugin.wrapPlayer(playerName).player
                                    .setHealth(20.0D);
                        }
                        endGame();
                    }
                }
            }
            // Runs in every state but WAITING, including the call that has just set a new timer,
            // so that value is seen one lower on the next call. Example: a game time of 300 set
            // above is 299 when run is next called.
            timeLeft--;
            ticksSinceLastPowerup++;
        }
    }

    /**
     * Points an eliminated player's compass at a player found among entities within 100 blocks on
     * each axis and rebuilds the compass item in the player's hand. It returns at once for a
     * player the wrapper does not report as eliminated.
     */
    public void updateCompass(PlayerWrapper playerWrapper)
    {

        if(!playerWrapper.isEliminated())
        {
            return;
        }
        String player = "";
        // The loop keeps the last player entity that getNearbyEntities yields, not the nearest
        // one.
        for(Entity en : playerWrapper.player.getNearbyEntities(100, 100, 100))
        {
            if(en.getType() != EntityType.PLAYER)
            {
                continue;
            }
            else if(en.getType() == EntityType.PLAYER)
            {
                player = ((Player) en).getName();
            }
        }
        // With no player nearby the name stays empty. If the wrapper for that name has no online
        // player, the target falls back to the holder, so the compass points at their own spot and
        // shows their own name.
        PlayerWrapper target = null;
        if(player != null)
        {
            target = plugin.wrapPlayer(player);
        }
        if(target == null)
        {
            target = playerWrapper;
        }

        if(target.getPlayer() == null)
        {
            target = playerWrapper;
        }
        playerWrapper.player.setCompassTarget(target.getLocation());
        // The item is rebuilt from settings on every call: material, amount, and data value. Its
        // name gets a §c§o§r prefix, and {closesttarget} and {distance} are filled in, the
        // distance being the raw double from Location.distance, for example "12.5".
        ItemStack item = new ItemStack(Material.getMaterial(plugin.getSettings()
                .getCompassMaterial().toUpperCase()), plugin.getSettings().getCompassAmount(), (short) 0,
                plugin.getSettings().getCompassData());
        ItemMeta meta = item.getItemMeta();
        String metaName = '\u00a7' + "c" + '\u00a7' + "o" + '\u00a7' + "r"
                + ChatColor.translateAlternateColorCodes('&', plugin.getSettings()
                        .getCompassName());
        metaName = metaName.replace("{closesttarget}", target.getName());
        String distance = Double.toString(target.getLocation().distance(
                playerWrapper.getLocation()));
        metaName = metaName.replace("{distance}", distance);
        meta.setDisplayName(metaName);
        item.setItemMeta(meta);
        playerWrapper.getInventory().setItemInHand(item);
    }

    /**
     * Builds a fresh sidebar scoreboard for one player and sets it, but only on servers whose
     * version string contains 1_7 or 1_8; elsewhere it does nothing. Title and lines come from
     * settings for the arena's current state.
     */
    @SuppressWarnings("deprecation")
    public void createScoreboard(PlayerWrapper playerWrapper)
    {
        if(NmsReflection.getVersion().contains("1_7")
                || NmsReflection.getVersion().contains("1_8"))
        {
            Scoreboard newBoard = Bukkit.getScoreboardManager()
                    .getNewScoreboard();
            Objective objective = newBoard.registerNewObjective("dummy",
                    "scoreboard_splegg");
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            String scoreboardName = plugin.getSettings().getScoreboardTitle(
                    state.toGameStatus());
            if(scoreboardName.contains("{playername}"))
            {
                scoreboardName = scoreboardName.replace("{playername}",
                        playerWrapper.getName());
            }
            if(scoreboardName.contains("{playerworld}"))
            {
                scoreboardName = scoreboardName.replace("{playerworld}",
                        playerWrapper.player.getWorld().getName());
            }
            if(scoreboardName.contains("{displayname}"))
            {
                scoreboardName = scoreboardName.replace("{displayname}",
                        playerWrapper.player.getDisplayName());
            }
            if(scoreboardName.contains("{timeleft}"))
            {
                scoreboardName = scoreboardName.replace("{timeleft}",
                        Integer.toString(timeLeft));
            }
            // {amount} shows how many more players are needed to reach the minimum, never below
            // zero. Example: minimum 4 with 3 players gives "1"; with 5 players 4 - 5 = -1, which
            // is under 1, so "0".
            if(scoreboardName.contains("{amount}"))
            {
                scoreboardName = scoreboardName.replace("{amount}", plugin
                        .getSettings().getPlayerLimit(Slot.MIN_PLAYERS)
                        - players.size() < 1 ? "0" : Integer.toString(plugin
                        .getSettings().getPlayerLimit(Slot.MIN_PLAYERS)
                        - players.size()));
            }
            // The first configured line gets score 30 and each later one one less, so lines appear
            // in config order from the top. Two lines that end up with the same text share one
            // entry, and the later score wins.
            int i = 30;
            for(String message : plugin.getSettings().getScoreboardLines(state.toGameStatus()))
            {
                if(message.contains("{maxplayers}"))
                {
                    message = message.replace("{maxplayers}", Integer
                            .toString(plugin.getSettings().getPlayerLimit(Slot.MAX_PLAYERS)));
                }
                if(message.contains("{minplayers}"))
                {
                    message = message.replace("{minplayers}", Integer
                            .toString(plugin.getSettings().getPlayerLimit(Slot.MIN_PLAYERS)));
                }
                if(message.contains("{timeleft}"))
                {
                    message = message.replace("{timeleft}",
                            Integer.toString(timeLeft));
                }
                if(message.contains("{playername}"))
                {
                    message = message.replace("{playername}",
                            playerWrapper.getName());
                }
                if(message.contains("{alive}"))
                {
                    message = message.replace("{alive}",
                            Integer.toString(players.size()));
                }
                if(message.contains("{eliminated}"))
                {
                    message = message.replace("{eliminated}",
                            Integer.toString(eliminatedCount));
                }
                Score placeScore = objective.getScore(ChatColor
                        .translateAlternateColorCodes('&', message));
                placeScore.setScore(i);
                i--;
            }
            // The title is cut to 32 characters, the length limit for objective display names on
            // these server versions.
            if(scoreboardName.length() > 32)
            {
                scoreboardName = scoreboardName.substring(0, 32);
            }
            objective.setDisplayName(scoreboardName);
            playerWrapper.setScoreboard(newBoard);
        }
        return;
    }

    /**
     * Rebuilds the player's sidebar with the same steps as createScoreboard, building a new board
     * each time rather than editing the old one. run calls it for living and eliminated players
     * whenever the update-speed count is reached.
     */
    @SuppressWarnings("deprecation")
    public void updateScoreboard(PlayerWrapper playerWrapper)
    {
        if(NmsReflection.getVersion().contains("1_7")
                || NmsReflection.getVersion().contains("1_8"))
        {
            Scoreboard newBoard = Bukkit.getScoreboardManager()
                    .getNewScoreboard();
            Objective objective = newBoard.registerNewObjective("dummy",
                    "scoreboard_splegg");
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            String scoreboardName = plugin.getSettings().getScoreboardTitle(
                    state.toGameStatus());
            if(scoreboardName.contains("{playername}"))
            {
                scoreboardName = scoreboardName.replace("{playername}",
                        playerWrapper.getName());
            }
            if(scoreboardName.contains("{playerworld}"))
            {
                scoreboardName = scoreboardName.replace("{playerworld}",
                        playerWrapper.player.getWorld().getName());
            }
            if(scoreboardName.contains("{displayname}"))
            {
                scoreboardName = scoreboardName.replace("{displayname}",
                        playerWrapper.player.getDisplayName());
            }
            if(scoreboardName.contains("{timeleft}"))
            {
                scoreboardName = scoreboardName.replace("{timeleft}",
                        Integer.toString(timeLeft));
            }
            if(scoreboardName.contains("{amount}"))
            {
                scoreboardName = scoreboardName.replace("{amount}", plugin
                        .getSettings().getPlayerLimit(Slot.MIN_PLAYERS)
                        - players.size() < 1 ? "0" : Integer.toString(plugin
                        .getSettings().getPlayerLimit(Slot.MIN_PLAYERS)
                        - players.size()));
            }
            int i = 30;
            for(String message : plugin.getSettings().getScoreboardLines(state.toGameStatus()))
            {
                if(message.contains("{maxplayers}"))
                {
                    message = message.replace("{maxplayers}", Integer
                            .toString(plugin.getSettings().getPlayerLimit(Slot.MAX_PLAYERS)));
                }
                if(message.contains("{minplayers}"))
                {
                    message = message.replace("{minplayers}", Integer
                            .toString(plugin.getSettings().getPlayerLimit(Slot.MIN_PLAYERS)));
                }
                if(message.contains("{timeleft}"))
                {
                    message = message.replace("{timeleft}",
                            Integer.toString(timeLeft));
                }
                if(message.contains("{playername}"))
                {
                    message = message.replace("{playername}",
                            playerWrapper.getName());
                }
                if(message.contains("{alive}"))
                {
                    message = message.replace("{alive}",
                            Integer.toString(players.size()));
                }
                if(message.contains("{eliminated}"))
                {
                    message = message.replace("{eliminated}",
                            Integer.toString(eliminatedCount));
                }
                Score placeScore = objective.getScore(ChatColor
                        .translateAlternateColorCodes('&', message));
                placeScore.setScore(i);
                i--;
            }
            if(scoreboardName.length() > 32)
            {
                scoreboardName = scoreboardName.substring(0, 32);
            }
            objective.setDisplayName(scoreboardName);
            playerWrapper.setScoreboard(newBoard);
        }
        return;
    }

    /**
     * Finishes a game, with or without a winner, and returns the arena to WAITING. It restores
     * every player through removePlayer with disconnected set to false, so updateState is not
     * called and endGame is not entered again. It then clears powerups, the lists and the
     * counters, and rolls back recorded blocks.
     */
    public void endGame()
    {

        boolean fakeEnd = false;
        // removePlayer takes each name out of viewers and eliminated, so those who took part are
        // read from this copy.
        List<String> viewing = new ArrayList<String>(viewers);
        // A real end needs state INGAME and exactly one living player. Any other case, such as two
        // still alive at time-up, an empty arena, or stop() having set WAITING first, is a fake
        // end: the endedReload message goes out and no one gets rewards, points, records or
        // titles.
        if(players.size() > 1 || state != ArenaState.INGAME
                || players.size() <= 0)
        {
            broadcast(Messages.get("general.prefix")
                    + Messages.get("arena.endedReload"));
            fakeEnd = true;
        }
        // Player has won the end game reward will be given
        PlayerWrapper winner = null;
        // On a real end this loop meets exactly one name, the winner. On a fake end it only
        // restores and removes the living players.
        for(String name : players)
        {
            PlayerWrapper winningPlayer = plugin.wrapPlayer(name);
            if(!fakeEnd)
            {
                // The win event is fired before any rewards are handed out; the winner is then
                // shown every eliminated player again, gets a recorded win, and receives both the
                // participation and the winning points.
                PlayerSpleggWinEvent spleggWinEvent = new PlayerSpleggWinEvent(
                        this, winningPlayer);
                plugin.getServer().getPluginManager().callEvent(spleggWinEvent);
                winningPlayer.sendMessage(Messages.get("general.prefix")
                        + Messages.format("arena.wonGame", arenaName));
                winner = winningPlayer;
                for(String eliminatedPlayer : getEliminatedPlayers())
                {
                    winningPlayer.player.showPlayer(plugin
                            .wrapPlayer(eliminatedPlayer).player);
                }
                winningPlayer.recordGame(true);
                winningPlayer.givePoints(plugin.getSettings().getConfig().getInt(
                        "games.points.participation"));
                winningPlayer.sendMessage(Messages.format("arena.participate.given",
                        plugin.getSettings().getConfig()
                                .getInt("games.points.participation")));
                winningPlayer.givePoints(plugin.getSettings().getConfig().getInt(
                        "games.points.winning"));
                winningPlayer.sendMessage(Messages.format("arena.winning.given",
                        plugin.getSettings().getConfig()
                                .getInt("games.points.winning")));
                if(plugin.getSettings().getConfig().getBoolean(
                        "bossbar.messages.win.broadcast"))
                {
                    String winMessage = plugin.getSettings().getConfig()
                            .getString("bossbar.messages.win.message");

                    String parsedMessage = ChatColor.translateAlternateColorCodes(
                            '&', winMessage);

                    parsedMessage = parsedMessage.replace("{playername}",
                            winner.getName());
                    parsedMessage = parsedMessage
                            .replace("{arena}", arenaName);

                }
            }
            // removePlayer restores the winner's saved state and takes the name out of players;
            // the loop goes on safely because it iterates a snapshot of the list.
            removePlayer(winningPlayer, false);
            winningPlayer.resetScoreboard();
            if(!fakeEnd)
            {
                // Money is paid only when an economy provider is present and economy is enabled in
                // settings. The reply depends on whether the deposit reports success.
                if(plugin.getEconomy() != null && plugin.getSettings().isEconomyEnabled())
                {
                    if(plugin
                            .getEconomy()
                            .depositPlayer(winningPlayer.getName(),
                                    plugin.getSettings().getMoneyReward())
                            .transactionSuccess())
                    {
                        winningPlayer.sendMessage(Messages.format("economy.success",
                                plugin.getSettings().getMoneyReward()));
                    }
                    else
                    {
                        winningPlayer.sendMessage(Messages.get("economy.failed"));
                    }
                }
                // Each reward command is run from the console after {winner} and {arena} are
                // filled in and & colour codes translated.
                for(String cmd : plugin.getSettings().getRewardCommands())
                {
                    cmd = cmd.replace("{winner}", winningPlayer.getName());
                    cmd = cmd.replace("{arena}", arenaName);
                    plugin.getServer().dispatchCommand(
                            plugin.getMessenger().getConsoleSender(),
                            ChatColor.translateAlternateColorCodes('&', cmd));
                }
                // Accepted entry forms are "MATERIAL", "MATERIAL:data", "MATERIAL amount" and
                // "MATERIAL:data amount". Example: "WOOL:14 3" gives 3 wool with data 14. An
                // amount or data value that fails to parse becomes 1 or 0. An unknown material
                // sends an error and skips the entry. Entries with more than two space-separated
                // parts are skipped without a message.
                for(String rewardItem : plugin.getSettings().getRewardItems())
                {
                    if(rewardItem.split(" ").length == 1)
                    {
                        if(rewardItem.contains(":"))
                        {
                            String[] itemParts = rewardItem.split(" ")[0]
                                    .split(":");
                            if(Material.getMaterial(itemParts[0].toUpperCase()) == null)
                            {
                                plugin.getMessenger().sendMessage(
                                        Messages.get("general.prefix")
                                                + '\u00a7' + '4' + "Error: "
                                                + '\u00a7' + 'c' + "Could not find item " + '\u00a7'
                                                + '4' + rewardItem);
                                continue;
                            }
                            int amount = 1;
                            byte data = 0;
                            try
                            {
                                data = Byte.parseByte(itemParts[1]);
                            }
                            catch(Exception e)
                            {
                                data = 0;
                            }
                            ItemStack reward = new ItemStack(Material
                                    .getMaterial(itemParts[0].toUpperCase()),
                                    amount, data);
                            winningPlayer.getInventory().addItem(reward);
                        }
                        else
                        {
                            if(Material.getMaterial(rewardItem.split(" ")[0]
                                    .toUpperCase()) == null)
                            {
                                plugin.getMessenger().sendMessage(
                                        Messages.get("general.prefix")
                                                + '\u00a7' + '4' + "Error: "
                                                + '\u00a7' + 'c' + "Could not find item " + '\u00a7'
                                                + '4' + rewardItem);
                                continue;
                            }
                            int amount = 1;
                            ItemStack reward = new ItemStack(Material
                                    .getMaterial(rewardItem.split(" ")[0]
                                            .toUpperCase()), amount);
                            winningPlayer.getInventory().addItem(reward);
                        }
                    }
                    else if(rewardItem.split(" ").length == 2)
                    {
                        if(rewardItem.contains(":"))
                        {
                            String[] itemParts = rewardItem.split(" ")[0]
                                    .split(":");
                            if(Material.getMaterial(itemParts[0].toUpperCase()) == null)
                            {
                                plugin.getMessenger().sendMessage(
                                        Messages.get("general.prefix")
                                                + '\u00a7' + '4' + "Error: "
                                                + '\u00a7' + 'c' + "Could not find item " + '\u00a7'
                                                + '4' + rewardItem);
                                continue;
                            }
                            int amount = 1;
                            byte data = 0;
                            try
                            {
                                amount = Integer.parseInt(rewardItem.split(" ")[1]);
                            }
                            catch(Exception e)
                            {
                                amount = 1;
                            }
                            try
                            {
                                data = Byte.parseByte(itemParts[1]);
                            }
                            catch(Exception e)
                            {
                                data = 0;
                            }
                            ItemStack reward = new ItemStack(Material
                                    .getMaterial(itemParts[0].toUpperCase()),
                                    amount, data);
                            winningPlayer.getInventory().addItem(reward);
                        }
                        else
                        {
                            if(Material.getMaterial(rewardItem.split(" ")[0]
                                    .toUpperCase()) == null)
                            {
                                plugin.getMessenger().sendMessage(
                                        Messages.get("general.prefix")
                                                + '\u00a7' + '4' + "Error: "
                                                + '\u00a7' + 'c' + "Could not find item " + '\u00a7'
                                                + '4' + rewardItem);
                                continue;
                            }
                            int amount = 1;
                            try
                            {
                                amount = Integer.parseInt(rewardItem.split(" ")[1]);
                            }
                            catch(Exception e)
                            {
                                amount = 1;
                            }
                            ItemStack reward = new ItemStack(Material
                                    .getMaterial(rewardItem.split(" ")[0]
                                            .toUpperCase()), amount);
                            winningPlayer.getInventory().addItem(reward);

                        }
                    }
                }
            }
        }
        // Eliminated players have their effects cleared by a console "effect <name> clear" command
        // and see every former viewer again. They get a recorded loss, lose flight, and are
        // restored by removePlayer. On a real end, winner is always set by then, since a real end
        // needs one living player.
        for(String name : eliminated)
        {
            PlayerWrapper eliminatedPlayer = plugin.wrapPlayer(name);
            plugin.getServer()
                    .dispatchCommand(plugin.getMessenger().getConsoleSender(),
                            "effect " + name + " clear");
            for(String pl : viewing)
            {
                eliminatedPlayer.player
                        .showPlayer(plugin.wrapPlayer(pl).player);
            }
            eliminatedPlayer.recordGame(false);
            eliminatedPlayer.player.setAllowFlight(false);
            eliminatedPlayer.player.setFlying(false);
            if(!fakeEnd)
            {
                eliminatedPlayer.sendMessage(Messages.get("general.prefix")
                        + Messages.format("arena.wonGame2", winner.getName(),
                                arenaName));
            }
            removePlayer(eliminatedPlayer, false);
            eliminatedPlayer.resetScoreboard();
            if(!fakeEnd)
            {
                eliminatedPlayer.givePoints(plugin.getSettings().getConfig().getInt(
                        "games.points.participation"));
                eliminatedPlayer.sendMessage(Messages.format(
                        "arena.participate.given", plugin.getSettings().getConfig()
                                .getInt("games.points.participation")));
                if(plugin.getSettings().getConfig().getBoolean(
                        "bossbar.messages.win.broadcast"))
                {
                    String winMessage = plugin.getSettings().getConfig()
                            .getString("bossbar.messages.win.message");

                    winMessage = ChatColor
                            .translateAlternateColorCodes('&', winMessage);

                    winMessage = winMessage.replace("{playername}",
                            winner.getName());
                    winMessage = winMessage
                            .replace("{arena}", arenaName);
                }
            }
        }
        // The summary and win title go to every name in the copy taken at the start, since the
        // live viewers list is empty by now. Second and third place show "None" when fewer players
        // were eliminated.
        if(!fakeEnd)
        {
            for(String viewer : viewing)
            {
                PlayerWrapper viewerWrapper = plugin.wrapPlayer(viewer);
                viewerWrapper.sendMessage(Messages.format("matchOverlook",
                        arenaName));
                viewerWrapper.sendMessage(Messages.format("place.first",
                        winner.player == null ? "None" : winner.getName()));
                viewerWrapper.sendMessage(Messages.format("place.second",
                        secondPlaceName == null ? "None" : secondPlaceName));
                viewerWrapper.sendMessage(Messages.format("place.third",
                        thirdPlaceName == null ? "None" : thirdPlaceName));
                viewerWrapper.sendMessage(Messages.format("matchOverlook",
                        arenaName));
                if(plugin.getSettings().isTitleEnabled(Slot.WIN))
                {
                    String title = plugin.getSettings().getTitle(Slot.WIN,
                            Slot.TITLE);
                    String subtitle = plugin.getSettings().getTitle(Slot.WIN,
                            Slot.SUBTITLE);
                    if(title.contains("{winner}"))
                    {
                        title = title.replace("{winner}", winner.getName());
                    }
                    if(subtitle.contains("{winner}"))
                    {
                        subtitle = subtitle.replace("{winner}",
                                winner.getName());
                    }
                    viewerWrapper.showTitle(title, subtitle,
                            plugin.getSettings().getFadeIn(Slot.WIN),
                            plugin.getSettings().getStay(Slot.WIN),
                            plugin.getSettings().getFadeOut(Slot.WIN));
                }
            }
        }
        // Iterate over a copy, removePowerup removes entries from the map
        Iterator<Location> local = new ArrayList<Location>(
                powerupTasks.keySet()).iterator();
        // Each removePowerup call cancels the pending removal task, strips the metadata and turns
        // the block to air.
        while(local.hasNext())
        {
            removePowerup(local.next());
        }
        // reset runs only after state is WAITING, and blocks are rolled back last, after all
        // players have been moved out.
        state = ArenaState.WAITING;
        reset();
        rollbackBlocks();
        return;
    }

    /**
     * Passing true sends leave messages and runs updateState for each player, which ends the game
     * once the player list is empty. A removal that ends the game removes the rest with it, so
     * each loop takes whoever is still listed.
     */
    public void removeAllPlayers()
    {
        while(!players.isEmpty())
        {
            removePlayer(plugin.wrapPlayer(players.get(0)), true);
        }
        while(!eliminated.isEmpty())
        {
            removePlayer(plugin.wrapPlayer(eliminated.get(0)), true);
        }
    }

    /**
     * Setting WAITING first makes endGame take the no-winner path: everyone is restored and the
     * arena reset without rewards.
     */
    public void stop()
    {
        this.state = ArenaState.WAITING;
        endGame();
    }

    /**
     * The recorded blocks are not touched here; endGame handles blocks through rollbackBlocks.
     */
    public void reset()
    {
        powerupsSpawned = 0;
        ticksSinceLastPowerup = 0;
        players.clear();
        eliminated.clear();
        playerStates.clear();
        viewers.clear();
        eliminatedCount = 0;
        secondPlaceName = null;
        thirdPlaceName = null;
        // The timer goes back to 300. The next countdown gets its own value from settings when
        // updateState moves the arena to COUNTDOWN.
        timeLeft = 300;
    }

    /**
     * Restores a player to the state saved by join and takes the name out of every arena list. It
     * expects playerStates to hold an entry for the name. Only with disconnected true does it send
     * leave titles and messages and call updateState, which may end the game. endGame passes false
     * so its own loop does not set off another endGame.
     */
    public void removePlayer(PlayerWrapper playerWrapper, boolean disconnected)
    {
        // An empty effect collection is applied first and the saved effects afterwards, before the
        // other saved values are written back.
        Collection<PotionEffect> potionEffects = new ArrayList<PotionEffect>();
        playerWrapper.setPotionEffects(potionEffects);
        PlayerState playerContainer = playerStates.get(playerWrapper.getName());
        playerWrapper.setFoodLevel(playerContainer.getFoodLevel());
        playerWrapper.setGameMode(playerContainer.getGameMode());
        playerWrapper.setLevel(playerContainer.getLevel());
        playerWrapper.setPotionEffects(playerContainer.getPotionEffects());
        playerWrapper.setExp(playerContainer.getExp());
        playerWrapper.player.setHealth(playerContainer.getHealth());
        playerWrapper.setArmorContents(playerContainer.getArmorContents());
        playerWrapper
                .setInventoryContents(playerContainer.getInventoryContents());
        // The player goes back to the location saved at join, and flight is restored after the
        // teleport.
        playerWrapper.teleport(playerContainer.getLocation());
        playerWrapper.player.setAllowFlight(playerContainer.isFlightAllowed());
        playerWrapper.player.setFlying(playerContainer.isFlying());
        playerWrapper.player.updateInventory();

        playerWrapper.resetScoreboard();

        viewers.remove(playerWrapper.getName());
        // The player and those still in the arena see each other again, as an eliminated player
        // was hidden from the others.
        for(String other : viewers)
        {
            playerWrapper.player.showPlayer(plugin.wrapPlayer(other).player);
            plugin.wrapPlayer(other).player.showPlayer(playerWrapper.player);
        }

        // The name is removed here, before the leave broadcast, so {amount} below counts those
        // left. Example: four players and one leaves gives "3".
        players.remove(playerWrapper.getName());

        // Leave messages follow the same placeholder set as join: {amount}, {prefix},
        // {displayname}, {playername} and {max}. The broadcast reaches remaining living players
        // only.
        if(disconnected)
        {
            if(plugin.getSettings().isTitleEnabled(Slot.LEAVE))
            {
                String title = plugin.getSettings().getTitle(Slot.LEAVE, Slot.TITLE);
                String subtitle = plugin.getSettings().getTitle(Slot.LEAVE,
                        Slot.SUBTITLE);
                if(title.contains("{arenaname}"))
                {
                    title = title.replace("{arenaname}", arenaName);
                }
                if(subtitle.contains("{arenaname}"))
                {
                    subtitle = subtitle.replace("{arenaname}", arenaName);
                }
                playerWrapper.showTitle(title, subtitle,
                        plugin.getSettings().getFadeIn(Slot.LEAVE),
                        plugin.getSettings().getStay(Slot.LEAVE),
                        plugin.getSettings().getFadeOut(Slot.LEAVE));
            }
            String msg = plugin.getSettings().getBroadcastMessage(Slot.LEAVE);
            if(msg.contains("{amount}"))
            {
                msg = msg.replace("{amount}",
                        Integer.toString(players.size()));
            }
            if(msg.contains("{prefix}"))
            {
                msg = msg.replace("{prefix}", Messages.get("general.prefix"));
            }
            if(msg.contains("{displayname}"))
            {
                msg = msg.replace("{displayname}",
                        playerWrapper.player.getDisplayName());
            }
            if(msg.contains("{playername}"))
            {
                msg = msg.replace("{playername}", playerWrapper.getName());
            }
            if(msg.contains("{max}"))
            {
                msg = msg.replace("{max}", Integer.toString(plugin
                        .getSettings().getPlayerLimit(Slot.MAX_PLAYERS)));
            }
            broadcast(msg);
            if(plugin.getSettings().getConfig()
                    .getBoolean("bossbar.messages.leave.broadcast"))
            {
                String leaveMessage = plugin.getSettings().getConfig()
                        .getString("bossbar.messages.leave.message");
                String parsedMessage = ChatColor.translateAlternateColorCodes(
                        '&', leaveMessage);
                parsedMessage = parsedMessage.replace("{playername}",
                        playerWrapper.getName());
            }
        }
        // The global tracker entry goes before updateState runs, so a game ended by this departure
        // no longer finds the player mapped to this arena.
        ArenaPlayerTracker.getInstance().remove(playerWrapper);
        if(eliminated.contains(playerWrapper.getName()))
        {
            eliminated.remove(playerWrapper.getName());
        }
        if(players.contains(playerWrapper.getName()))
        {
            players.remove(playerWrapper.getName());
        }
        // updateState may end the game when the last living player leaves, or cancel a countdown
        // that drops below the minimum.
        if(disconnected)
        {
            updateState();
        }
        // On a BungeeCord setup every removal, whether the player quit or the game ended, sends
        // the player to the hub server.
        if(plugin.getSettings().isBungeeCord())
        {
            sendToHub(playerWrapper);
        }
    }

    /**
     * Adds a player to the lobby when the arena is set up and joinable. Each refusal sends a
     * message and, on BungeeCord, sends the player to the hub. Checks run in order: lobby, spawn
     * and spectator locations set; arena enabled unless the player bypasses; state WAITING or
     * COUNTDOWN; then a free slot.
     */
    public void join(PlayerWrapper playerWrapper)
    {
        if(getLobbyLocation() == null)
        {
            playerWrapper
                    .sendMessage(Messages.get("general.prefix")
                            + Messages.get("arena.spawns.notSet.lobby"));
            if(plugin.getSettings().isBungeeCord())
            {
                sendToHub(playerWrapper);
            }
            return;
        }
        if(getSpawnLocation() == null)
        {
            playerWrapper
                    .sendMessage(Messages.get("general.prefix")
                            + Messages.get("arena.spawns.notSet.spawn"));
            if(plugin.getSettings().isBungeeCord())
            {
                sendToHub(playerWrapper);
            }
            return;
        }
        if(getSpectatorLocation() == null)
        {
            playerWrapper
                    .sendMessage(Messages.get("general.prefix")
                            + Messages.get("arena.spawns.notSet.spectator"));
            if(plugin.getSettings().isBungeeCord())
            {
                sendToHub(playerWrapper);
            }
            return;
        }
        if(isDisabled() && !playerWrapper.isBypassing())
        {
            playerWrapper.sendMessage(Messages.get("general.prefix")
                    + Messages.format("arena.disabled", arenaName));
            if(plugin.getSettings().isBungeeCord())
            {
                sendToHub(playerWrapper);
            }
            return;
        }
        if(getState() != ArenaState.WAITING
                && getState() != ArenaState.COUNTDOWN)
        {
            playerWrapper.sendMessage(Messages.get("general.prefix")
                    + Messages.get("arena.notJoinable"));
            if(plugin.getSettings().isBungeeCord())
            {
                sendToHub(playerWrapper);
            }
            return;
        }

        // A full arena admits a player only with splegg.arena.join.full. With kick-for-premiums,
        // which defaults to true, a random current player is removed to make room. Without it the
        // player is added beyond the limit.
        if(players.size() >= plugin.getSettings().getPlayerLimit(Slot.MAX_PLAYERS))
        {
            if(!playerWrapper.hasPermission("splegg.arena.join.full"))
            {
                playerWrapper.sendMessage(Messages.get("general.prefix")
                        + Messages.get("arena.full"));
                if(plugin.getSettings().isBungeeCord())
                {
                    sendToHub(playerWrapper);
                }
                return;
            }
            if(plugin.getSettings().getConfig()
                    .getBoolean("miscellaneous.kick-for-premiums", true))
            {
                // nextInt(size - 1) picks indices 0 to size - 2, so the most recent joiner is
                // never the one kicked. Example: with 8 players an index from 0 to 6 is drawn.
                PlayerWrapper kicked = plugin.wrapPlayer(players
                        .get(random.nextInt(players.size() - 1)));
                if(plugin.getSettings().isBungeeCord())
                {
                    kicked.sendMessage(Messages.get("general.prefix")
                            + Messages.get("arena.kickedPremium"));
                    removePlayer(kicked, false);
                    sendToHub(kicked);
                }
                else
                {
                    kicked.sendMessage(Messages.get("general.prefix")
                            + Messages.get("arena.kickedPremium"));
                    removePlayer(kicked, false);
                }
            }

        }

        // The saved state is taken before health, game mode, inventory and armour are changed, so
        // removePlayer later restores the values the player had before joining.
        viewers.add(playerWrapper.getName());
        players.add(playerWrapper.getName());

        playerStates.put(playerWrapper.getName(), new PlayerState(playerWrapper));

        playerWrapper.player.setHealth(20.0D);
        playerWrapper.player.setFireTicks(0);
        playerWrapper.setGameMode(GameMode.SURVIVAL);
        playerWrapper.setFoodLevel(20);
        playerWrapper.setLevel(0);
        playerWrapper.setExp(0);
        playerWrapper.getInventory().clear();
        playerWrapper.setArmorContents(new ItemStack[4]);
        playerWrapper.player.updateInventory();
        // A one-tick slowness effect at amplifier 1 replaces the player's effects; their own
        // effects are kept in the saved state.
        Collection<PotionEffect> potionEffects = Arrays.asList(new PotionEffect(
                PotionEffectType.SLOW, 1, 1));
        playerWrapper.setPotionEffects(potionEffects);

        playerWrapper.teleport(getLobbyLocation());

        // The tracker links the player to this arena before updateState runs, so a countdown
        // started by this join already sees the player registered.
        ArenaPlayerTracker.getInstance().add(playerWrapper, this);

        playerWrapper
                .sendMessage(Messages.get("general.prefix")
                        + Messages.format("arena.joinedArena", arenaName));
        if(plugin.getSettings().getConfig()
                .getBoolean("bossbar.messages.join.broadcast"))
        {
            String joinMessage = plugin.getSettings().getConfig()
                    .getString("bossbar.messages.join.message");
            String parsedMessage = ChatColor.translateAlternateColorCodes('&',
                    joinMessage);
            parsedMessage = parsedMessage.replace("{playername}",
                    playerWrapper.getName());
        }
        if(plugin.getSettings().isTitleEnabled(Slot.JOIN))
        {
            String title = plugin.getSettings().getTitle(Slot.JOIN, Slot.TITLE);
            String subtitle = plugin.getSettings().getTitle(Slot.JOIN, Slot.SUBTITLE);
            if(title.contains("{arenaname}"))
            {
                title = title.replace("{arenaname}", arenaName);
            }
            if(subtitle.contains("{arenaname}"))
            {
                subtitle = subtitle.replace("{arenaname}", arenaName);
            }
            playerWrapper.showTitle(title, subtitle,
                    plugin.getSettings().getFadeIn(Slot.JOIN),
                    plugin.getSettings().getStay(Slot.JOIN),
                    plugin.getSettings().getFadeOut(Slot.JOIN));
        }
        // updateState runs before the join broadcast; reaching the minimum here switches the arena
        // to COUNTDOWN. {amount} in the message below includes the new player.
        updateState();
        String bmsg = plugin.getSettings().getBroadcastMessage(Slot.JOIN);
        if(bmsg.contains("{amount}"))
        {
            bmsg = bmsg.replace("{amount}", Integer.toString(players.size()));
        }
        if(bmsg.contains("{prefix}"))
        {
            bmsg = bmsg.replace("{prefix}", Messages.get("general.prefix"));
        }
        if(bmsg.contains("{displayname}"))
        {
            bmsg = bmsg.replace("{displayname}",
                    playerWrapper.player.getDisplayName());
        }
        if(bmsg.contains("{playername}"))
        {
            bmsg = bmsg.replace("{playername}", playerWrapper.getName());
        }
        if(bmsg.contains("{max}"))
        {
            bmsg = bmsg.replace("{max}",
                    Integer.toString(plugin.getSettings().getPlayerLimit(Slot.MAX_PLAYERS)));
        }
        broadcast(bmsg);
        createScoreboard(playerWrapper);
    }

    /**
     * Sends the player to the configured hub server two ticks later with a BungeeCord plugin
     * message: the UTF strings "Connect" and the server name written through a DataOutputStream.
     * Any exception in the task is caught and dropped.
     */
    public void sendToHub(PlayerWrapper playerWrapper)
    {
        plugin.getServer()
                .getScheduler()
                .scheduleSyncDelayedTask(plugin, new Runnable() {

                    @Override
                    public void run()
                    {
                        try
                        {
                            ByteArrayOutputStream b = new ByteArrayOutputStream();
                            DataOutputStream out = new DataOutputStream(b);
                            out.writeUTF("Connect");
                            out.writeUTF(SpleggPlugin.getInstance().getSettings().getHubServer());
                            playerWrapper.player.sendPluginMessage(SpleggPlugin.getInstance(),
                                    "BungeeCord", b.toByteArray());
                            b.close();
                            out.close();
                        }
                        catch(Exception e)
                        {
                        }
                    }
                }, 2L);
    }

    /**
     * Reconciles the arena state with the number of living players after a join or a leave. With a
     * minimum of 2, the second join moves WAITING to COUNTDOWN with a fresh timer. A leave that
     * drops a countdown below 2 returns to WAITING with the lobby time, and one player left in a
     * game ends it.
     */
    public void updateState()
    {
        // An empty list ends the game. The checks below still run, but endGame has set WAITING by
        // then, so nothing more changes.
        if(players.size() == 0)
        {
            endGame();
        }
        if(players.size() < plugin.getSettings().getPlayerLimit(Slot.MIN_PLAYERS))
        {
            if(state == ArenaState.COUNTDOWN)
            {
                state = ArenaState.WAITING;
                timeLeft = plugin.getSettings().getTime(Slot.LOBBY);
            }
            else if(state == ArenaState.INGAME)
            {
                if(players.size() == 1)
                {
                    endGame();
                }
            }
        }
        else if(players.size() >= plugin.getSettings()
                .getPlayerLimit(Slot.MIN_PLAYERS))
        {
            // A countdown already running keeps its timer when more players join.
            if(state == ArenaState.COUNTDOWN)
            {
                return;
            }
            else if(state == ArenaState.WAITING)
            {
                // Only a waiting arena is switched to COUNTDOWN here, with a fresh countdown
                // timer. The eliminated list is cleared as well.
                state = ArenaState.COUNTDOWN;
                timeLeft = plugin.getSettings().getTime(Slot.COUNTDOWN);
                scoreboardTicks = 0;
                eliminated.clear();
            }
        }
    }

    /**
     * Marks a player as out: moves the name from players to eliminated, turns the player into a
     * flying spectator with a hub item and a compass, hides them from everyone still in the arena,
     * and applies the dying points. With one living player left it ends the game.
     */
    public void eliminatePlayer(PlayerWrapper killed)
    {
        if(plugin.getSettings().isEffectEnabled("lightning"))
        {
            killed.getLocation().getWorld()
                    .strikeLightning(killed.getLocation());
        }
        eliminatedCount++;
        // The name leaves players before the broadcast below, so the eliminated player is not a
        // recipient. The eliminated list is checked first so a repeated call adds no duplicate.
        if(players.contains(killed.getName()))
        {
            players.remove(killed.getName());
        }
        if(!eliminated.contains(killed.getName()))
        {
            eliminated.add(killed.getName());
        }
        broadcast(Messages.get("general.prefix")
                + Messages.format("player.eliminated", killed.getName()));
        // Eliminated spectators, except the one just knocked out, get the elimination message,
        // since broadcast reaches only living players.
        for(String name : eliminated)
        {
            if(name.equalsIgnoreCase(killed.getName()))
            {
                continue;
            }
            plugin.wrapPlayer(name).sendMessage(
                    Messages.get("general.prefix")
                            + Messages.format("player.eliminated",
                                    killed.getName()));
        }
        if(plugin.getSettings().getConfig()
                .getBoolean("bossbar.messages.elimination.broadcast"))
        {
            String eliminationMessage = plugin.getSettings().getConfig()
                    .getString("bossbar.messages.elimination.message");
            String timeLeftMessage = ChatColor.translateAlternateColorCodes(
                    '&', eliminationMessage);
            timeLeftMessage = timeLeftMessage.replace("{playername}",
                    killed.getName());
        }
        // The killed player's inventory is cleared. The hub item is built from the
        // bungeecord.hub-item settings with a §a§o§r name prefix, and goes in slot 8 only when
        // give-on-death is set.
        killed.getInventory().clear();
        ItemStack hubItem = new ItemStack(Material.getMaterial(plugin
                .getSettings().getConfig()
                .getString("bungeecord.hub-item.type").toUpperCase()), plugin
                .getSettings().getConfig().getInt("bungeecord.hub-item.amount"));
        ItemMeta meta = hubItem.getItemMeta();
        meta.setDisplayName('\u00a7' + "a" + '\u00a7' + "o" + '\u00a7'
                + "r"
                + ChatColor.translateAlternateColorCodes('&', plugin
                        .getSettings().getConfig()
                        .getString("bungeecord.hub-item.name")));
        hubItem.setItemMeta(meta);
        if(plugin.getSettings().getConfig()
                .getBoolean("bungeecord.hub-item.give-on-death"))
        {
            killed.getInventory().setItem(8, hubItem);
        }
        killed.sendMessage(Messages.get("general.prefix")
                + Messages.get("player.eliminated2"));
        killed.player.setAllowFlight(true);
        killed.player.setFlying(true);
        // The compass target is picked as in updateCompass: the last nearby player the search
        // yields, or the killed player when none is online. The compass goes in slot 0.
        String player = "";
        for(Entity en : killed.player.getNearbyEntities(100, 100, 100))
        {
            if(en.getType() != EntityType.PLAYER)
            {
                continue;
            }
            else if(en.getType() == EntityType.PLAYER)
            {
                player = ((Player) en).getName();
            }
        }
        PlayerWrapper target = plugin.wrapPlayer(player);
        if(target.getPlayer() == null)
        {
            target = killed;
        }

        killed.player.setCompassTarget(target.getLocation());
        ItemStack item = new ItemStack(Material.getMaterial(plugin.getSettings()
                .getCompassMaterial().toUpperCase()), plugin.getSettings().getCompassAmount(), (short) 0,
                plugin.getSettings().getCompassData());
        meta = item.getItemMeta();
        String metaName = '\u00a7' + "c" + '\u00a7' + "o" + '\u00a7' + "r"
                + ChatColor.translateAlternateColorCodes('&', plugin.getSettings()
                        .getCompassName());
        metaName = metaName.replace("{closesttarget}", target.getName());
        String distance = Double.toString(target.getLocation().distance(
                killed.getLocation()));
        metaName = metaName.replace("{distance}", distance);
        meta.setDisplayName(metaName);
        item.setItemMeta(meta);
        if(item != null)
        {
            killed.getInventory().setItem(0, item);
        }
        // The killed player is hidden from every living player and from every other eliminated
        // spectator. removePlayer and endGame show them again.
        for(String spectator : getPlayers())
        {
            plugin.wrapPlayer(spectator).player.hidePlayer(killed.getPlayer());
        }
        for(String others : getEliminatedPlayers())
        {
            if(killed.getName().equalsIgnoreCase(others))
            {
                continue;
            }
            plugin.wrapPlayer(others).player.hidePlayer(killed.getPlayer());
        }
        int killPoints = plugin.getSettings().getConfig().getInt("games.points.dying");
        // A negative setting is shown and passed on without its minus sign, so -5 becomes 5 for
        // takePoints. A zero or positive value goes to givePoints unchanged.
        if(isNegative(killPoints))
        {
            killed.sendMessage(Messages.format("arena.dying.lost",
                    Integer.toString(killPoints).replace("-", "")));
            killed.takePoints(Integer.parseInt(Integer.toString(killPoints)
                    .replace("-", "")));
        }
        else
        {
            killed.sendMessage(Messages.format("arena.dying.given", killPoints));
            killed.givePoints(killPoints);
        }
        // Places come from how many remain after this removal. Example: with three alive and one
        // knocked out, two remain and the name becomes third place; the next elimination leaves
        // one, which becomes second place, and the game ends.
        if(players.size() == 2)
        {
            thirdPlaceName = killed.getName();
        }
        else if(players.size() == 1)
        {
            secondPlaceName = killed.getName();
        }
        if(players.size() == 1)
        {
            endGame();
        }
    }

    /**
     * Tests the decimal text for a minus sign, which only negative values have: -5 gives "-5" and
     * true, while 0 and 5 give false.
     */
    public boolean isNegative(int integer)
    {
        return Integer.toString(integer).contains("-");
    }

    /**
     * Restores every recorded block through its snapshot in the order recorded, then empties the
     * list so the next game starts with none.
     */
    public void rollbackBlocks()
    {
        for(BlockSnapshot snapshot : blockSnapshots)
        {
            snapshot.rollback();
        }
        blockSnapshots.clear();
    }

    /**
     * Sends only to living players; eliminated spectators do not receive it, which is why
     * eliminatePlayer messages them separately.
     */
    public void broadcast(String msg)
    {
        for(String user : players)
        {
            plugin.wrapPlayer(user).sendMessage(msg);
        }
    }

    public boolean isEliminated(PlayerWrapper player)
    {
        return eliminated.contains(player.getName());
    }

    public int getDeathYLevel()
    {
        return deathYLevel;
    }

    /**
     * Changes the death height in memory and writes it to locations.yml at once.
     */
    public void setDeathY(int y)
    {
        deathYLevel = y;
        arenaConfig.set("y-death-location", y);
        saveArenaConfig();
    }

    /**
     * Saves the player's current world name, coordinates, yaw and pitch as the arena spawn and
     * writes locations.yml at once.
     */
    public void setSpawn(PlayerWrapper playerWrapper)
    {
        arenaConfig.set("spawn.world", playerWrapper.player.getWorld()
                .getName());
        arenaConfig.set("spawn.x", playerWrapper.getLocation().getX());
        arenaConfig.set("spawn.y", playerWrapper.getLocation().getY());
        arenaConfig.set("spawn.z", playerWrapper.getLocation().getZ());
        arenaConfig.set("spawn.yaw", playerWrapper.getLocation().getYaw());
        arenaConfig.set("spawn.pitch", playerWrapper.getLocation().getPitch());
        saveArenaConfig();
        playerWrapper.sendMessage(Messages.get("general.prefix")
                + Messages.format("arena.setspawn", arenaName));
    }

    /**
     * Returns null when any of the six spawn keys is missing, which join treats as an arena not
     * set up. The 0, 100, 0 used at construction is replaced by the stored values. The world comes
     * from getWorld by name.
     */
    public Location getSpawnLocation()
    {
        if(getArenaConfig().getString("spawn.x") == null
                || getArenaConfig().getString("spawn.y") == null
                || getArenaConfig().getString("spawn.z") == null
                || getArenaConfig().getString("spawn.yaw") == null
                || getArenaConfig().getString("spawn.pitch") == null
                || getArenaConfig().getString("spawn.world") == null)
        {
            return null;
        }
        Location spawn = new Location(plugin.getServer().getWorld(
                getArenaConfig().getString("spawn.world")), 0, 100, 0);
        spawn.setX(getArenaConfig().getDouble("spawn.x"));
        spawn.setY(getArenaConfig().getDouble("spawn.y"));
        spawn.setZ(getArenaConfig().getDouble("spawn.z"));
        spawn.setYaw((float) getArenaConfig().getDouble("spawn.yaw"));
        spawn.setPitch((float) getArenaConfig().getDouble("spawn.pitch"));
        return spawn;
    }

    /**
     * Same as setSpawn, but under the lobby keys; join teleports new players here.
     */
    public void setLobby(PlayerWrapper playerWrapper)
    {
        arenaConfig.set("lobby.world", playerWrapper.player.getWorld()
                .getName());
        arenaConfig.set("lobby.x", playerWrapper.getLocation().getX());
        arenaConfig.set("lobby.y", playerWrapper.getLocation().getY());
        arenaConfig.set("lobby.z", playerWrapper.getLocation().getZ());
        arenaConfig.set("lobby.yaw", playerWrapper.getLocation().getYaw());
        arenaConfig.set("lobby.pitch", playerWrapper.getLocation().getPitch());
        saveArenaConfig();
        playerWrapper.sendMessage(Messages.get("general.prefix")
                + Messages.format("arena.setlobby", arenaName));
    }

    /**
     * Returns null unless all six lobby keys are present, built the same way as getSpawnLocation.
     */
    public Location getLobbyLocation()
    {
        if(getArenaConfig().getString("lobby.x") == null
                || getArenaConfig().getString("lobby.y") == null
                || getArenaConfig().getString("lobby.z") == null
                || getArenaConfig().getString("lobby.yaw") == null
                || getArenaConfig().getString("lobby.pitch") == null
                || getArenaConfig().getString("lobby.world") == null)
        {
            return null;
        }
        Location lobby = new Location(plugin.getServer().getWorld(
                getArenaConfig().getString("lobby.world")), 0, 100, 0);
        lobby.setX(getArenaConfig().getDouble("lobby.x"));
        lobby.setY(getArenaConfig().getDouble("lobby.y"));
        lobby.setZ(getArenaConfig().getDouble("lobby.z"));
        lobby.setYaw((float) getArenaConfig().getDouble("lobby.yaw"));
        lobby.setPitch((float) getArenaConfig().getDouble("lobby.pitch"));
        return lobby;
    }

    /**
     * Same as setSpawn, but under the spectator keys; join refuses players until these are set.
     */
    public void setSpectator(PlayerWrapper playerWrapper)
    {
        arenaConfig.set("spectator.world", playerWrapper.player.getWorld()
                .getName());
        arenaConfig.set("spectator.x", playerWrapper.getLocation().getX());
        arenaConfig.set("spectator.y", playerWrapper.getLocation().getY());
        arenaConfig.set("spectator.z", playerWrapper.getLocation().getZ());
        arenaConfig.set("spectator.yaw", playerWrapper.getLocation().getYaw());
        arenaConfig.set("spectator.pitch", playerWrapper.getLocation()
                .getPitch());
        saveArenaConfig();
        playerWrapper.sendMessage(Messages.get("general.prefix")
                + Messages.format("arena.setspectator", arenaName));
    }

    /**
     * Returns null unless all six spectator keys are present, built the same way as
     * getSpawnLocation.
     */
    public Location getSpectatorLocation()
    {
        if(getArenaConfig().getString("spectator.x") == null
                || getArenaConfig().getString("spectator.y") == null
                || getArenaConfig().getString("spectator.z") == null
                || getArenaConfig().getString("spectator.yaw") == null
                || getArenaConfig().getString("spectator.pitch") == null
                || getArenaConfig().getString("spectator.world") == null)
        {
            return null;
        }
        Location spec = new Location(plugin.getServer().getWorld(
                getArenaConfig().getString("spectator.world")), 0, 100, 0);
        spec.setX(getArenaConfig().getDouble("spectator.x"));
        spec.setY(getArenaConfig().getDouble("spectator.y"));
        spec.setZ(getArenaConfig().getDouble("spectator.z"));
        spec.setYaw((float) getArenaConfig().getDouble("spectator.yaw"));
        spec.setPitch((float) getArenaConfig().getDouble("spectator.pitch"));
        return spec;
    }

    /**
     * Returns the same value as getDeathYLevel.
     */
    public int getY()
    {
        return deathYLevel;
    }

    /**
     * Resolves the arena folder from the lowercased arena name.
     */
    public File getFolder()
    {
        return plugin.getFile("arenas/" + arenaName.toLowerCase());
    }

    /**
     * Captures the block's location, type and data value; rollbackBlocks restores them when the
     * game ends.
     */
    public void recordBlock(Block block)
    {
        blockSnapshots.add(new BlockSnapshot(block.getLocation(), block
                .getType(), block.getData()));
    }

    public YamlConfiguration getArenaConfig()
    {
        return arenaConfig;
    }

    public YamlConfiguration getDataConfig()
    {
        return dataConfig;
    }

    public File getDataFile()
    {
        return dataFile;
    }

    public File getLocationsFile()
    {
        return locationsFile;
    }

    /**
     * Writes locations.yml; an IOException is caught and nothing else happens.
     */
    public void saveArenaConfig()
    {
        try
        {
            arenaConfig.save(locationsFile);
        }
        catch(IOException e)
        {

        }
    }

    /**
     * Writes data.yml; an IOException is caught and nothing else happens.
     */
    public void saveDataConfig()
    {
        try
        {
            dataConfig.save(dataFile);
        }
        catch(IOException e)
        {

        }
    }

    public int getPowerupInterval()
    {
        return powerupInterval;
    }

    public int getTicksSinceLastPowerup()
    {
        return ticksSinceLastPowerup;
    }

    public int getPowerupsSpawned()
    {
        return powerupsSpawned;
    }

    public int getPowerupsPerGame()
    {
        return powerupsPerGame;
    }

    public boolean isDisabled()
    {
        return disabled;
    }

    /**
     * Uses the same test as join: full once the living count reaches the configured maximum.
     */
    public boolean isFull()
    {
        if(players.size() >= plugin.getSettings().getPlayerLimit(Slot.MAX_PLAYERS))
        {
            return true;
        }
        return false;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    /**
     * Ends the game at once; as with any call to endGame, it ends with a winner only when exactly
     * one player is alive in INGAME.
     */
    public void reload()
    {
        endGame();
    }

    /**
     * Returns the live map of saved player states, not a copy.
     */
    public Map<String, PlayerState> getContainers()
    {
        return playerStates;
    }

    public ArenaManager getArenaManager()
    {
        return arenaManager;
    }

    public int getTimeLeft()
    {
        return timeLeft;
    }

    /**
     * Clears a powerup block: removes the metadata keys run may set, cancels the pending removal
     * task and drops its map entry, then turns the block to air. It expects a location that
     * schedulePowerupRemoval registered.
     */
    public void removePowerup(Location loc)
    {
        loc.getBlock().removeMetadata("spleggValue", plugin);
        loc.getBlock().removeMetadata("a" + '\u00a7' + "0", plugin);
        loc.getBlock().removeMetadata("b" + '\u00a7' + "1", plugin);
        loc.getBlock().removeMetadata("c" + '\u00a7' + "2", plugin);
        loc.getBlock().removeMetadata("d" + '\u00a7' + "3", plugin);
        loc.getBlock().removeMetadata("e" + '\u00a7' + "4", plugin);
        plugin.getServer().getScheduler().cancelTask(powerupTasks.get(loc));
        powerupTasks.remove(loc);
        loc.getBlock().setType(Material.AIR);
    }

    /**
     * Queues a task that turns the block to air after 400 ticks, 20 seconds at 20 ticks per
     * second, and stores its id under the location. The task leaves the map entry and metadata in
     * place; endGame clears those through removePowerup.
     */
    public void schedulePowerupRemoval(final Location loc)
    {
        powerupTasks.put(
                loc,
                plugin.getServer()
                        .getScheduler()
                        .scheduleSyncDelayedTask(plugin, new Runnable() {
                            @Override
                            public void run()
                            {
                                plugin.getServer()
                                        .getScheduler()
                                        .cancelTask(powerupTasks.get(loc));
                                loc.getBlock().setType(Material.AIR);
                            }
                        }, 400L));
    }

    /**
     * A region counts as set only when both the start and end keys exist.
     */
    public boolean hasRegion()
    {
        if(arenaConfig.contains("region.start")
                && arenaConfig.contains("region.end"))
        {
            return true;
        }
        return false;
    }

    public Location getRegionStart()
    {
        if(!hasRegion())
        {
            return null;
        }
        // Tokens 0 to 3 of the "world-x-y-z" string written by setRegion are the world name and
        // the three coordinates. A "-" that follows another is a coordinate's sign, not a separator.
        World world = plugin.getServer().getWorld(
                arenaConfig.getString("region.start").split("(?<!-)-")[0]);
        double x = Double.parseDouble(arenaConfig.getString("region.start")
                .split("(?<!-)-")[1]);
        double y = Double.parseDouble(arenaConfig.getString("region.start")
                .split("(?<!-)-")[2]);
        double z = Double.parseDouble(arenaConfig.getString("region.start")
                .split("(?<!-)-")[3]);
        return new Location(world, x, y, z);
    }

    /**
     * Parses region.end the same way as getRegionStart. Example: "world-10--5-3" splits into
     * "world", "10", "-5" and "3".
     */
    public Location getRegionEnd()
    {
        if(!hasRegion())
        {
            return null;
        }
        World world = plugin.getServer().getWorld(
                arenaConfig.getString("region.end").split("(?<!-)-")[0]);
        double x = Double.parseDouble(arenaConfig.getString("region.end")
                .split("(?<!-)-")[1]);
        double y = Double.parseDouble(arenaConfig.getString("region.end").split("(?<!-)-")[2]);
        double z = Double.parseDouble(arenaConfig.getString("region.end").split("(?<!-)-")[3]);
        return new Location(world, x, y, z);
    }

    /**
     * Stores each corner as "world-x-y-z" with whole-number coordinates. A negative value's own
     * minus sign follows the separator, giving a double dash that the getters split correctly.
     */
    public void setRegion(Location start, Location end)
    {
        arenaConfig.set(
                "region.start",
                start.getWorld().getName() + "-" + toBlockCoord(start.getX())
                        + "-" + toBlockCoord(start.getY()) + "-"
                        + toBlockCoord(start.getZ()));
        arenaConfig.set("region.end", end.getWorld().getName() + "-"
                + toBlockCoord(end.getX()) + "-" + toBlockCoord(end.getY())
                + "-" + toBlockCoord(end.getZ()));
        saveArenaConfig();
    }

    /**
     * A cast to int truncates toward zero rather than rounding down: 3.7 gives 3 and -3.7 gives
     * -3.
     */
    public int toBlockCoord(double num)
    {
        return (int) num;
    }

    public ArenaState getState()
    {
        return state;
    }

    /**
     * Returns the live list of living names, not a copy; eliminatePlayer and endGame iterate it
     * directly.
     */
    public List<String> getPlayers()
    {
        return players;
    }

    public List<String> getEliminatedPlayers()
    {
        return eliminated;
    }

    public String getName()
    {
        return arenaName;
    }
}
