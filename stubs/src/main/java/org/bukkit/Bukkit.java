// Stand-in for Bukkit's org.bukkit.Bukkit (1.7.10 API): the running server, and shortcuts to it.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    // Bukkit refuses a second server; the stand-in lets a stopped one be replaced.
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player[] getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.getScoreboardManager();
    }
}
