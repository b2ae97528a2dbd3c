/*
 * Keeps achievement settings from achievements.yml in the plugin folder in one shared instance.
 * onEnable() must run before any lookup or save(), since the file and configuration fields stay
 * null until then. When the file is absent, defaults for win-count and game-count achievements are
 * written and saved, which creates it. Lookups build keys from the achievement's key plus a
 * suffix.
 */
package com.welverex.splegg.config;

import com.welverex.splegg.Achievement;
import com.welverex.splegg.SpleggPlugin;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class AchievementConfig {

    private File file;
    private YamlConfiguration config;
    
    /**
     * Created once when the class loads and returned to every caller of getInstance().
     */
    private static AchievementConfig instance = new AchievementConfig();

    public static AchievementConfig getInstance() {
        return instance;
    }

    public void onEnable() {
        this.file = new File(SpleggPlugin.getInstance().getPluginFolder(), "achievements.yml");
        this.config = YamlConfiguration.loadConfiguration(file);

        // Defaults are applied only when no file exists, so an edited file is never reset on a
        // later start.
        if (!file.exists()) {
            loadDefaults();
        }

    }

    public YamlConfiguration getConfig() {
        return this.config;
    }

    /**
     * Each achievement gets an enabled flag and a coin-free integer reward under its own key, and
     * rewards grow with the count, e.g. 1-win pays 10 and 10-wins pays 400.
     */
    private void loadDefaults() {
        this.config.set("1-win.enabled", true);
        this.config.set("1-win.reward", 10);

        this.config.set("3-wins.enabled", true);
        this.config.set("3-wins.reward", 50);

        this.config.set("5-wins.enabled", true);
        this.config.set("5-wins.reward", 150);

        this.config.set("7-wins.enabled", true);
        this.config.set("7-wins.reward", 250);

        this.config.set("10-wins.enabled", true);
        this.config.set("10-wins.reward", 400);

        this.config.set("5-games.enabled", true);
        this.config.set("5-games.reward", 20);

        this.config.set("10-games.enabled", true);
        this.config.set("10-games.reward", 40);

        this.config.set("15-games.enabled", true);
        this.config.set("15-games.reward", 80);

        // Saving here is what first creates achievements.yml on disk.
        save();

    }

    public boolean isEnabled(Achievement achievement) {
        // Keys are the achievement's key plus a suffix, as the defaults are written, e.g.
        // "1-win.enabled"; an absent key reads as false.
        return config.getBoolean(achievement.getKey() + ".enabled");
    }

    /**
     * An absent or non-numeric reward key reads as 0.
     */
    public int getReward(Achievement achievement) {
        return config.getInt(achievement.getKey() + ".reward");
    }

    /**
     * A failed write is ignored, so callers get no sign that the file wasn't saved.
     */
    public void save() {
        try {
            config.save(file);
        } catch (Exception ex) {
        }
    }
    
}
