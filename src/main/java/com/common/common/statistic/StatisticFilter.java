package com.common.common.statistic;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Per-user sampling and the game context of statistics: a user ratio drawn once (1..100) and kept,
 * which decides the sampled features, and the game, main game, mode and mode level last reported
 * by the game's events (game_name, main_game_name, mode_name, mode_level).
 */
public class StatisticFilter {
    private static final String SP_KEY_USER_RATIO = "statistic_user_ratio";
    /** Users at or below this ratio give crash reports with all thread and ANR details. */
    private static final int BUGLY_ALL_INFO_RATIO = 10;
    private static final StatisticFilter instance = new StatisticFilter();

    private int userRatio;
    private volatile String gameName = "";
    private volatile String mainGameName = "";
    private volatile String modeName = "";
    private volatile int modeLevel;

    public static StatisticFilter getInstance() {
        return instance;
    }

    private StatisticFilter() {
    }

    public synchronized int getUserRatio() {
        if (userRatio == 0) {
            userRatio = SharedPreferencesUtil.getInstance().getInt(SP_KEY_USER_RATIO, 0);
            if (userRatio < 1 || userRatio > 100) {
                userRatio = new Random().nextInt(100) + 1;
                SharedPreferencesUtil.getInstance().setInt(SP_KEY_USER_RATIO, userRatio);
            }
        }
        return userRatio;
    }

    public boolean buglyLoadAllInfoFilter() {
        return getUserRatio() <= BUGLY_ALL_INFO_RATIO;
    }

    /** Takes the game context from an event's properties, where present. */
    void filterGameInfo(Map<String, Object> properties) {
        if (properties == null) {
            return;
        }
        Object value = properties.get("game_name");
        if (value != null) {
            gameName = value.toString();
        }
        value = properties.get("main_game_name");
        if (value != null) {
            mainGameName = value.toString();
        }
        value = properties.get("mode_name");
        if (value != null) {
            modeName = value.toString();
        }
        value = properties.get("mode_level");
        if (value instanceof Number) {
            modeLevel = ((Number) value).intValue();
        } else if (value != null) {
            try {
                modeLevel = Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // a level that is no number leaves the last one
            }
        }
    }

    public String getGameName() {
        return gameName;
    }

    public String getMainGameName() {
        return mainGameName;
    }

    public String getModeName() {
        return modeName;
    }

    public int getModeLevel() {
        return modeLevel;
    }

    public HashMap<String, Object> getGameProperties() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("game_name", gameName);
        properties.put("mode_name", modeName);
        properties.put("mode_level", modeLevel);
        return properties;
    }
}
