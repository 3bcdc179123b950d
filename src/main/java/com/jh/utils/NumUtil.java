package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day's ad counts and play time, kept across starts and reset each day. Counts are kept per
 * zone ("adzId_type") and per platform ("adzId_platId_type"), type {@link #TYPE_REQUEST},
 * {@link #TYPE_SHOW} or {@link #TYPE_CLICK}; a zone's timesLimit "requests,shows,clicks[,maxClick]"
 * and a platform's timesLimit "requests,shows,clicks" cap them (0 or missing: no cap).
 */
public class NumUtil {
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_CLICK = 3;
    private static final String SP_NAME = "dau_num_util";
    private static final String KEY_DAY = "day";
    private static final String KEY_PLAY_TIME = "play_time";
    private static volatile NumUtil instance;
    /**
     * Null until initUtil. Before then counts read 0, adds are dropped and every cap passes.
     */
    private SharedPreferences sp;
    /**
     * Millis when the running stretch began; 0 while paused.
     */
    private long resumeTime;

    public static NumUtil getInstance() {
        if (instance == null) {
            synchronized (NumUtil.class) {
                if (instance == null) {
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void initUtil(Context ctx) {
        sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        checkDay();
        // Play time runs from init.
        resumeTime = System.currentTimeMillis();
    }

    private static String today() {
        // The device's local date, so the day turns at local midnight; Locale.ENGLISH keeps the
        // digits Western.
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    /** A new day starts with no counts and no play time. */
    private void checkDay() {
        String day = today();
        if (sp != null && !day.equals(sp.getString(KEY_DAY, ""))) {
            // Wipes every count and the play time, then records the new day.
            sp.edit().clear().putString(KEY_DAY, day).apply();
        }
    }

    public synchronized int getNumCount(String key) {
        if (sp == null) {
            return 0;
        }
        // Checked before reading, so yesterday's counts read 0 after midnight.
        checkDay();
        return sp.getInt(key, 0);
    }

    /** One more request, show or click of the platform in the zone. */
    public synchronized void addNumCount(DAUAdzBaseConfig config, int platId, int type) {
        if (sp == null || config == null) {
            return;
        }
        checkDay();
        String zoneKey = config.adzId + "_" + type;
        String platKey = config.adzId + "_" + platId + "_" + type;
        // The zone's count and the platform's count rise together. For example, adzId 12, platId
        // 108 and a show raise "12_2" and "12_108_2".
        sp.edit().putInt(zoneKey, sp.getInt(zoneKey, 0) + 1).putInt(platKey, sp.getInt(platKey, 0) + 1).apply();
    }

    /** Whether the zone is under its day's request, show and click caps (no config: no cap). */
    public boolean canBaseConfigReqMaxNum(DAUAdzBaseConfig config) {
        if (config == null) {
            return true;
        }
        // The zone's keys end in the type, such as "12_1" for its requests.
        return underLimits(config.timesLimit, config.adzId + "_");
    }

    /** Whether the platform may be asked again today: the zone's and its own caps. */
    public boolean canReqMaxNum(DAUAdzBaseConfig config, DAUAdPlatDistribConfig platConfig) {
        if (!canBaseConfigReqMaxNum(config)) {
            return false;
        }
        return platConfig == null || underLimits(platConfig.timesLimit, config.adzId + "_" + platConfig.platId + "_");
    }

    private boolean underLimits(String timesLimit, String keyPrefix) {
        if (TextUtils.isEmpty(timesLimit)) {
            return true;
        }
        String[] limits = timesLimit.split(",");
        // Only the first three fields are checked, so a zone's maxClick is not a cap here. A short
        // list such as "5" caps requests only.
        for (int type = TYPE_REQUEST; type <= TYPE_CLICK && type <= limits.length; type++) {
            // A field of 0 means no cap. For example, "20,5,0" allows 20 requests and 5 shows a
            // day and leaves clicks uncapped.
            int limit = TypeUtil.ObjectToIntDef(limits[type - 1].trim(), 0);
            // With a limit of 5, the check fails once the fifth is counted.
            if (limit > 0 && getNumCount(keyPrefix + type) >= limit) {
                DAULogger.LogDByDebug("NumUtil " + keyPrefix + type + " reached the day's limit " + limit);
                return false;
            }
        }
        return true;
    }

    /** Seconds played today, the running stretch included. */
    public synchronized int getSavePlayTime() {
        if (sp == null) {
            return 0;
        }
        checkDay();
        // Whole seconds since resume; while paused (resumeTime 0) nothing is added.
        long running = resumeTime > 0 ? (System.currentTimeMillis() - resumeTime) / 1000 : 0;
        // For example, 300 kept seconds plus 45 running gives 345.
        return (int) (sp.getLong(KEY_PLAY_TIME, 0) + running);
    }

    public synchronized void pause() {
        if (sp != null && resumeTime > 0) {
            // Read before resumeTime is zeroed, so the running stretch is included in what is
            // saved.
            long played = getSavePlayTime();
            resumeTime = 0;
            sp.edit().putLong(KEY_PLAY_TIME, played).apply();
        }
    }

    public synchronized void resume() {
        // A second resume keeps the first start, so the running stretch is neither doubled nor
        // cut.
        if (resumeTime == 0) {
            resumeTime = System.currentTimeMillis();
        }
    }

    public synchronized void clear() {
        // Only saves the play time; the counts are kept.
        pause();
    }
}
