// Stand-in for Bukkit's org.bukkit.Server (1.7.10 API): only what the plug-in and the stand-in call.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    Player[] getOnlinePlayers();

    int getMaxPlayers();

    String getMotd();

    Player getPlayer(String name);

    World getWorld(String name);

    int broadcastMessage(String message);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    Messenger getMessenger();

    ScoreboardManager getScoreboardManager();
}
