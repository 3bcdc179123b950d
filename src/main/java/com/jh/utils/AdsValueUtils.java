package com.jh.utils;

import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The eCPM values the mediation keeps per ad type (sent with each config request) and the count
 * of config requests made while they stood: a request made on a timed refresh counts as an
 * update, one made on start, an appId change or new attribution data does not.
 */
public class AdsValueUtils {
    private static final String KEY_ECPM = "dau_ecpm_value_";
    private static final String EVENT_ECPM_UPDATE = "ads_ecpm_update";
    private static volatile AdsValueUtils instance;
    /**
     * True by default: a request counts unless setUpdateTimeCount(false) was called just before
     * it.
     */
    private boolean updateTimeCount = true;
    /**
     * Held in memory only, so the count starts again at 0 on each start.
     */
    private int updateTimes;

    public static AdsValueUtils getInstance() {
        if (instance == null) {
            synchronized (AdsValueUtils.class) {
                if (instance == null) {
                    instance = new AdsValueUtils();
                }
            }
        }
        return instance;
    }

    /** The kept eCPM of the ad type (1 interstitial, 4 video), "0" when none. */
    public String getSpEcpmValue(int adzType) {
        // Stored as strings under "dau_ecpm_value_" plus the type; for example, video is
        // "dau_ecpm_value_4".
        return SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, "0");
    }

    public void setUpdateTimeCount(boolean count) {
        updateTimeCount = count;
    }

    /** Called before each config request: counts a timed update and reports it with the values. */
    public void resetEcpmUpdateTimesAndReportNewEvent() {
        if (updateTimeCount) {
            updateTimes++;
            Map<String, Object> params = new HashMap<>();
            params.put("times", updateTimes);
            params.put("inter_ecpm", getSpEcpmValue(1));
            params.put("video_ecpm", getSpEcpmValue(4));
            StatisticHelper.onNewEvent(EVENT_ECPM_UPDATE, params, new int[]{StatisticHelper.PLATFORM_NDS});
        }
        // Reset after every call, so a false skips only the next request. For example, false,
        // request, request counts only the second, as times 1.
        updateTimeCount = true;
    }
}
