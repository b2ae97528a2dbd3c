/*
 * Acts as the Bukkit entry point and wires the plugin together. onEnable stores the static
 * instance first, then builds the messages, console messenger and settings, and loads language,
 * achievements, arenas and MySQL settings. It then registers the command, the listeners and the
 * BungeeCord channel, and other code reaches these objects through getInstance() and the getters.
 * The points methods share one connection field: each call opens it, works through hasRecord and
 * prepared statements, and closes it again. All of them are synchronized on the plugin, so two
 * points calls never interleave.
 */
package com.welverex.splegg;

import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.bossbar.V18F;
import com.welverex.splegg.bungee.BungeeMessenger;
import com.welverex.splegg.bungee.StatusTask;
import com.welverex.splegg.command.BaseCommand;
import com.welverex.splegg.command.impl.SpleggCommand;
import com.welverex.splegg.config.AchievementConfig;
import com.welverex.splegg.config.LanguageManager;
import com.welverex.splegg.config.MysqlConfig;
import com.welverex.splegg.config2.ConsoleAccessImpl;
import com.welverex.splegg.config2.SpleggPlayer;
import com.welverex.splegg.config2.YamlSettings;
import com.welverex.splegg.util.Messages;
import com.welverex.splegg.listener.block.BlockBreakListener;
import com.welverex.splegg.listener.block.PowerupPlaceListener;
import com.welverex.splegg.listener.block.SignListener;
import com.welverex.splegg.listener.player.PlayerCommandListener;
import com.welverex.splegg.listeners.egg.EggPowerupListener;
import com.welverex.splegg.listeners.egg.EggThrowListener;
import com.welverex.splegg.listener.ChatListener;
import com.welverex.splegg.listener.DamageListener;
import com.welverex.splegg.listener.EntityExplodeListener;
import com.welverex.splegg.listener.ItemSpawnListener;
import com.welverex.splegg.listener.MoveListener;
import com.welverex.splegg.listener.PlayerConnectListener;
import com.welverex.splegg.listener.PlayerDeathListener;
import com.welverex.splegg.listener.QuitListener;
import com.welverex.splegg.listener.SpleggInteractListener;
import com.welverex.splegg.listener.TeleportListener;
import com.welverex.splegg.listener.WeatherListener;
import com.welverex.splegg.listeners.inventory.InventoryProtectListener;
import com.welverex.splegg.listeners.ping.ServerPingListener;
import com.welverex.splegg.permissions.PluginHelper;
import com.welverex.splegg.player.PlayerWrapper;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SpleggPlugin
  extends JavaPlugin
{
  /**
   * Set at the start of onEnable; before that, getInstance() returns null.
   */
  private static SpleggPlugin instance;
  /**
   * Each add or remove copies this copy-on-write list, so readers always see a complete snapshot.
   */
  private List<String> bypassingPlayers;
  private Server server;
  private PluginDescriptionFile description;
  private String version;
  private PluginManager pluginManager;
  private PluginContext messenger;
  private File dataFolder;
  private Messages messages;
  private SpleggConfig config;
  private boolean bossBarUsable;
  private Economy economy;
  /**
   * After closeConnection this still refers to the closed object rather than null.
   */
  private Connection connection;
  private String bungeeServerName;
  /**
   * These are static so other classes can read them without an instance: configVersion comes from
   * config.yml, dataVersion from the language file, and both are read in onEnable.
   */
  public static int configVersion;
  public static int dataVersion;
  public static boolean legacyVersion;
  
  public static SpleggPlugin getInstance()
  {
    return instance;
  }
  
  public void onEnable()
  {
    // This must run first, because the constructors below receive getInstance(), which would still
    // be null.
    instance = this;
    server = getServer();
    description = getDescription();
    dataFolder = getDataFolder();
    pluginManager = server.getPluginManager();
    version = description.getVersion();
    bypassingPlayers = new CopyOnWriteArrayList<>();
    // Writes the bundled config.yml into the data folder if none exists there, so the getConfig()
    // reads below find values.
    saveDefaultConfig();
    // true when the server runs a 1.8 build
    legacyVersion = NmsReflection.getVersion().contains("1_8");
    messages = new Messages();
    messenger = new ConsoleAccessImpl(getInstance(), server.getConsoleSender());
    config = new YamlSettings(getInstance());
    messages.onEnable();
    LanguageManager.getInstance().load();
    AchievementConfig.getInstance().onEnable();
    ArenaManager.getInstance().loadArenas();
    MysqlConfig.getInstance().load();
    registerCommands();
    registerListeners();
    dataVersion = LanguageManager.getInstance().getConfig().getInt("DO-NOT-EDIT.cV");
    configVersion = getConfig().getInt("config-version");
    bungeeServerName = getConfig().getString("bungeecord.bungee-server-name");
    // Registering the outgoing BungeeCord channel allows plugin messages to be sent to the proxy.
    server.getMessenger().registerOutgoingPluginChannel(getInstance(), "BungeeCord");
    if (pluginManager.getPlugin("Vault") != null)
    {
      setupEconomy();
      if (economy == null || economy.getName() == null)
      {
        messenger.sendMessage(Messages.format("general.prefix") + Messages.format("plugin.economy", "No plugin found"));
      }
      else
      {
        messenger.sendMessage(Messages.format("general.prefix") + Messages.format("plugin.economy", economy.getName()));
      }
    }
    else
    {
      messenger.sendMessage(Messages.format("general.prefix") + Messages.format("plugin.economy2"));
    }
    // The name of the first permissions plugin found is shown with a version read through
    // PluginHelper.
    if (getPermissionsName() != null)
    {
      messenger.sendMessage(Messages.format("general.prefix") + Messages.format("plugin.permissionsPlugin", getPermissionsName(), PluginHelper.getPlugin().getDescription().getVersion()));
    }
    else
    {
      messenger.sendMessage(Messages.format("general.prefix") + Messages.format("plugin.noPermissionsPlugin"));
    }
    // bossBarUsable starts false and turns true only when bossbar.use is set and V18F.isUsable()
    // agrees.
    if (getConfig().getBoolean("bossbar.use") && !bossBarUsable && V18F.isUsable()) {
      bossBarUsable = true;
    }
    if (getSettings().getConfig().getBoolean("bungeecord.ping-server")) {
      // The task is synchronous; it first runs after 20 ticks, then every bungeecord.ping-interval
      // ticks.
      getServer().getScheduler().scheduleSyncRepeatingTask(getInstance(), new StatusTask(new BungeeMessenger(getInstance())), 20L, getConfig().getInt("bungeecord.ping-interval"));
    }
    if (MysqlConfig.getInstance().isUseMysql()) {
      // This first open only reports success or failure in the console at startup, because each
      // points call later opens a fresh connection of its own.
      openConnection();
    }
    messenger.sendMessage(Messages.format("general.prefix") + Messages.format("plugin.enabled", version));
  }
  
  public void onDisable()
  {
    // Tasks are cancelled first so scheduled work, such as the status task, cannot run while the
    // arenas are torn down.
    getServer().getScheduler().cancelAllTasks();
    for (Arena arena : ArenaManager.getInstance().arenas.values())
    {
      arena.stop();
      arena.reset();
    }
    bypassingPlayers.clear();
    if (MysqlConfig.getInstance().isUseMysql()) {
      try
      {
        messenger.sendMessage(Messages.format("general.prefix") + Messages.format("mysql.closingConnection"));
        // The catch also covers isClosed, so a failing check skips the close without any output;
        // the closing message has already been sent by then.
        if (connection != null && !connection.isClosed()) {
          closeConnection();
        }
      }
      catch (SQLException e) {}
    }
    messenger.sendMessage(Messages.format("general.prefix") + Messages.format("plugin.disabled", version));
  }
  
  /**
   * Read once in onEnable; reloadAll does not refresh it.
   */
  public String getBungeeServerName()
  {
    return bungeeServerName;
  }
  
  public synchronized void openConnection()
  {
    messenger.sendMessage(Messages.format("general.prefix") + Messages.format("mysql.openingConnection"));
    try
    {
      messenger.sendMessage(Messages.format("general.prefix") + Messages.format("mysql.connecting"));
      // An earlier connection, such as the one onEnable opened, is closed before it is replaced.
      closeConnection();
      connection = DriverManager.getConnection("jdbc:mysql://" + MysqlConfig.getInstance().getIp() + ":" + MysqlConfig.getInstance().getPort() + "/" + MysqlConfig.getInstance().getDatabaseName(), MysqlConfig.getInstance().getUsername(), MysqlConfig.getInstance().getLoginPassword());
      messenger.sendMessage(Messages.format("general.prefix") + Messages.format("mysql.connected"));
    }
    catch (SQLException e)
    {
      // The field is not reassigned on failure, so it keeps the earlier object that
      // closeConnection has just closed, or null if no connection was ever opened.
      messenger.sendMessage(Messages.format("general.prefix") + Messages.format("mysql.failed"));
    }
  }
  
  /**
   * Errors raised while closing are swallowed.
   */
  public synchronized void closeConnection()
  {
    try
    {
      if (connection != null) {
        connection.close();
      }
    }
    catch (SQLException e) {}
  }
  
  /**
   * Returns the stored points. A player without a row gets one inserted with 0 and the method
   * returns 0. An SQL error, or a database that cannot be reached, also returns 0. Each call opens
   * its own connection and closes it in finally.
   */
  public synchronized int getPoints(PlayerWrapper player)
  {
    openConnection();
    if (connection == null) {
      return 0;
    }
    try
    {
      if (hasRecord(player))
      {
        PreparedStatement stmt = connection.prepareStatement("SELECT points FROM `" + MysqlConfig.getInstance().getStoredData() + "` WHERE player=?;");
        stmt.setString(1, player.getName());
        ResultSet rs = stmt.executeQuery();
        // hasRecord has just found a row, so next() lands on one; if several rows share a name,
        // the first one read is returned.
        rs.next();
        int points = rs.getInt("points");
        stmt.close();
        rs.close();
        return points;
      }
      // The positional values(?,0) needs a table with exactly two columns, the name first and the
      // points second.
      PreparedStatement stmt = connection.prepareStatement("INSERT INTO `" + MysqlConfig.getInstance().getStoredData() + "` values(?,0);");
      stmt.setString(1, player.getName());
      stmt.execute();
      stmt.close();
      return 0;
    }
    catch (SQLException e) {}finally
    {
      closeConnection();
    }
    return 0;
  }
  
  /**
   * Reads the current total and writes it back minus points. With no row yet, it inserts the
   * negated amount instead: taking 5 from a new player stores -5, and taking 5 from 3 stores -2.
   * Nothing keeps the total at or above zero. SQL errors are printed, and the connection is closed
   * in finally.
   */
  public synchronized void takePoints(PlayerWrapper player, int points)
  {
    openConnection();
    if (connection == null) {
      return;
    }
    try
    {
      PreparedStatement stmt;
      if (hasRecord(player))
      {
        int newPoints = 0;
        stmt = connection.prepareStatement("SELECT points FROM `" + MysqlConfig.getInstance().getStoredData() + "` WHERE player=?;");
        stmt.setString(1, player.getName());
        ResultSet rs = stmt.executeQuery();
        rs.next();
        newPoints = rs.getInt("points");
        PreparedStatement stmt2 = connection.prepareStatement("UPDATE `" + MysqlConfig.getInstance().getStoredData() + "` SET points=? WHERE player=?;");
        stmt2.setInt(1, newPoints - points);
        stmt2.setString(2, player.getName());
        stmt2.executeUpdate();
        stmt.close();
        rs.close();
        stmt2.close();
      }
      else
      {
        // 0 - points puts the negative number straight into the SQL text: points 5 becomes the
        // literal -5.
        stmt = connection.prepareStatement("INSERT INTO `" + MysqlConfig.getInstance().getStoredData() + "` values(?," + (0 - points) + ");");
        stmt.setString(1, player.getName());
        stmt.execute();
        stmt.close();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeConnection();
    }
  }
  
  /**
   * Works like takePoints but adds: 3 plus 5 stores 8, and a player with no row gets a new row
   * holding 5. The read and the update are two separate statements, and synchronized keeps the
   * other points calls from running between them.
   */
  public synchronized void givePoints(PlayerWrapper player, int points)
  {
    openConnection();
    if (connection == null) {
      return;
    }
    try
    {
      PreparedStatement stmt;
      if (hasRecord(player))
      {
        int newPoints = 0;
        stmt = connection.prepareStatement("SELECT points FROM `" + MysqlConfig.getInstance().getStoredData() + "` WHERE player=?;");
        stmt.setString(1, player.getName());
        ResultSet rs = stmt.executeQuery();
        rs.next();
        newPoints = rs.getInt("points");
        PreparedStatement stmt2 = connection.prepareStatement("UPDATE `" + MysqlConfig.getInstance().getStoredData() + "` SET points=? WHERE player=?;");
        stmt2.setInt(1, newPoints + points);
        stmt2.setString(2, player.getName());
        stmt2.executeUpdate();
        stmt.close();
        rs.close();
        stmt2.close();
      }
      else
      {
        stmt = connection.prepareStatement("INSERT INTO `" + MysqlConfig.getInstance().getStoredData() + "` values(?," + points + ");");
        stmt.setString(1, player.getName());
        stmt.execute();
        stmt.close();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeConnection();
    }
  }
  
  /**
   * The connection must already be open, as each points method ensures by calling openConnection
   * first. Any row for the name counts. An SQL error returns false, which sends the callers down
   * their insert branch.
   */
  public synchronized boolean hasRecord(PlayerWrapper player)
  {
    try
    {
      PreparedStatement stmt = connection.prepareStatement("SELECT * FROM `" + MysqlConfig.getInstance().getStoredData() + "` WHERE player=?;");
      stmt.setString(1, player.getName());
      ResultSet rs = stmt.executeQuery();
      boolean re = rs.next();
      stmt.close();
      rs.close();
      return re;
    }
    catch (SQLException e) {}
    return false;
  }
  
  /**
   * With no registered Economy service, the economy field stays null and false is returned.
   */
  private boolean setupEconomy()
  {
    RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
    if (rsp != null) {
      economy = rsp.getProvider();
    }
    return economy != null;
  }
  
  public Economy getEconomy()
  {
    return economy;
  }
  
  /**
   * The three plugins are checked in this order, so the first one installed wins; null is returned
   * when none of them is present.
   */
  public String getPermissionsName()
  {
    if (pluginManager.getPlugin("PermissionsEx") != null) {
      return "PermissionsEx";
    }
    if (pluginManager.getPlugin("bPermissions") != null) {
      return "bPermissions";
    }
    if (pluginManager.getPlugin("GroupManager") != null) {
      return "GroupManager";
    }
    return null;
  }
  
  /**
   * Names match exactly, including case, because List.contains uses String.equals.
   */
  public boolean isListed(PlayerWrapper user)
  {
    return bypassingPlayers.contains(user.getName());
  }
  
  /**
   * Returns true only when the list actually changed: adding a name already listed, or removing
   * one that isn't, returns false, so a name never appears twice.
   */
  public boolean setListed(PlayerWrapper player, boolean add)
  {
    if (add)
    {
      if (bypassingPlayers.contains(player.getName())) {
        return false;
      }
      bypassingPlayers.add(player.getName());
      return true;
    }
    if (!bypassingPlayers.contains(player.getName())) {
      return false;
    }
    bypassingPlayers.remove(player.getName());
    return true;
  }
  
  /**
   * Each call builds a new list with a fresh wrapper for every online player.
   */
  public List<PlayerWrapper> getWrappedPlayers()
  {
    List<PlayerWrapper> players = new ArrayList<>();
    for (Player player : server.getOnlinePlayers()) {
      players.add(wrapPlayer(player));
    }
    return players;
  }
  
  /**
   * Every listener gets the plugin and is registered under it, so Bukkit unregisters all of them
   * when the plugin is disabled.
   */
  private void registerListeners()
  {
    pluginManager.registerEvents(new MoveListener(getInstance()), getInstance());
    pluginManager.registerEvents(new PlayerDeathListener(getInstance()), getInstance());
    pluginManager.registerEvents(new EntityExplodeListener(getInstance()), getInstance());
    pluginManager.registerEvents(new SpleggInteractListener(getInstance()), getInstance());
    pluginManager.registerEvents(new DamageListener(getInstance()), getInstance());
    pluginManager.registerEvents(new EggThrowListener(getInstance()), getInstance());
    pluginManager.registerEvents(new EggPowerupListener(getInstance()), getInstance());
    pluginManager.registerEvents(new BlockBreakListener(getInstance()), getInstance());
    pluginManager.registerEvents(new PowerupPlaceListener(getInstance()), getInstance());
    pluginManager.registerEvents(new WeatherListener(getInstance()), getInstance());
    pluginManager.registerEvents(new PlayerConnectListener(getInstance()), getInstance());
    pluginManager.registerEvents(new SignListener(getInstance()), getInstance());
    pluginManager.registerEvents(new ItemSpawnListener(getInstance()), getInstance());
    pluginManager.registerEvents(new TeleportListener(getInstance()), getInstance());
    pluginManager.registerEvents(new ChatListener(getInstance()), getInstance());
    pluginManager.registerEvents(new PlayerCommandListener(getInstance()), getInstance());
    pluginManager.registerEvents(new InventoryProtectListener(getInstance()), getInstance());
    pluginManager.registerEvents(new ServerPingListener(getInstance()), getInstance());
    pluginManager.registerEvents(new QuitListener(getInstance()), getInstance());
  }
  
  private void registerCommands()
  {
    // splegg must be declared in plugin.yml, because getCommand returns null for an undeclared
    // command.
    getCommand("splegg").setExecutor(new SpleggCommand("splegg"));
  }
  
  /**
   * Reads config.yml as the owner left it, and makes the settings anew from it.
   */
  public void reloadAll()
  {
    reloadConfig();
    // Only getSettings() returns the new object; a SpleggConfig reference kept earlier still
    // points to the old one.
    config = new YamlSettings(getInstance());
  }
  
  public void broadcast(String message)
  {
    server.broadcastMessage(message);
  }
  
  public SpleggConfig getSettings()
  {
    return config;
  }
  
  /**
   * Resolves a folder name under the data folder; nothing here creates the folder on disk.
   */
  public File getFile(String folder)
  {
    return new File(dataFolder, folder + "/");
  }
  
  public File getPluginFolder()
  {
    return dataFolder;
  }
  
  public String getSpleggVersion()
  {
    return version;
  }
  
  public PluginContext getMessenger()
  {
    return messenger;
  }
  
  public Messages getMessages()
  {
    return messages;
  }
  
  public boolean isBossBarEnabled()
  {
    return bossBarUsable;
  }
  
  /**
   * Tries Entity, Player, CommandSender, then a String naming an online player, in that order. Any
   * other object, or a name with no online player, returns null.
   */
  public PlayerWrapper wrapPlayer(Object player)
  {
    if (player instanceof Entity) {
      return new SpleggPlayer((Entity)player);
    }
    if (player instanceof Player) {
      return new SpleggPlayer((Player)player);
    }
    if (player instanceof CommandSender) {
      return new SpleggPlayer((CommandSender)player);
    }
    if (player instanceof String) {
      if (player != null)
      {
        if (getServer().getPlayer((String)player) != null) {
          return new SpleggPlayer(server.getPlayer((String)player));
        }
        if (player instanceof PlayerWrapper) {
          return (PlayerWrapper)player;
        }
      }
    }
    return null;
  }
  
  public BaseCommand getCommandExecutor(String name)
  {
    // The name is compared case-insensitively, so SPLEGG also matches; each call builds a new
    // SpleggCommand, and any other name returns null.
    if (name.equalsIgnoreCase("splegg")) {
      return new SpleggCommand(name);
    }
    return null;
  }
  
  public static String colorize(String s)
  {
    // Turns & codes into the server's colour codes, so "&aWin" is shown as "Win" in green.
    return ChatColor.translateAlternateColorCodes('&', s);
  }
}
