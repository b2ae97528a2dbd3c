// Stand-in for Bukkit's org.bukkit.entity.Player (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender {
    String getDisplayName();

    boolean isOp();

    void setOp(boolean value);

    void chat(String msg);

    void kickPlayer(String message);

    void setCompassTarget(Location loc);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void updateInventory();

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean canSee(Player player);

    int getFoodLevel();

    void setFoodLevel(int value);

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    boolean isFlying();

    void setFlying(boolean value);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);
}
