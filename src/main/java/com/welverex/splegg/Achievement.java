/*
 * Defines the fixed set of win-count and game-count achievements, each pairing a display name from
 * the message file with a hyphenated key and a reward amount read from the achievement config as
 * each constant is built.
 */
package com.welverex.splegg;

import com.welverex.splegg.config.AchievementConfig;
import com.welverex.splegg.util.Messages;

public enum Achievement {
    /**
     * Messages.format runs once per constant when the enum class initializes, and the result is
     * stored, so later message changes do not reach these names.
     */
    WINS_1(Messages.format("achievements.1win"), "1-win"),
    WINS_3(Messages.format("achievements.3wins"), "3-wins"),
    WINS_5(Messages.format("achievements.5wins"), "5-wins"),
    WINS_7(Messages.format("achievements.7wins"), "7-wins"),
    WINS_10(Messages.format("achievements.10wins"), "10-wins"),
    GAMES_5(Messages.format("achievements.5games"), "5-games"),
    GAMES_10(Messages.format("achievements.10games"), "10-games"),
    GAMES_15(Messages.format("achievements.15games"), "15-games");

    private String displayName;
    /**
     * A short id such as "1-win", kept separate from the formatted display name.
     */
    private String key;
    private int reward;
    Achievement(String name, String key) {
        this.displayName = name;
        this.key = key;

        // The reward is read from config while each constant is built. AchievementConfig must
        // therefore be usable before this enum is first touched.
        this.reward = AchievementConfig.getInstance().getReward(this);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKey() {
        return key;
    }

    public int getReward() {
        return reward;
    }

}
