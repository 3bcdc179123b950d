/*
 * Switches performance tracing on or off for the whole app with one flag, and lists the event ids
 * to trace. The flag is read once from the online config key "enable_dbt_performance"; any value
 * other than zero turns tracing on. startTrace and stopTrace pass the id to EventTimeTracker only
 * while the flag is on.
 */
package com.common.common.performance;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.TypeUtil;

public class PerformanceManager {
    private static String ENABLE_DBT_PERFORMANCE = "enable_dbt_performance";
    private static boolean enableAppPerformance;

    static {
        // Runs once when the class loads, so a later change to the config has no effect until the
        // process restarts. For example, "1" turns tracing on, and a missing value gives the
        // default 0 and leaves it off.
        int enableAdventure = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(ENABLE_DBT_PERFORMANCE), 0);
        enableAppPerformance = enableAdventure != 0;
    }

    /**
     * 开始性能监控
     */
    public static void startTrace(String eventId){
        // When tracing is off this does nothing, so callers can call it without checking the flag.
        if(enableAppPerformance)
            EventTimeTracker.getInstance().startTrackTime(eventId);
    }

    /**
     * 停止性能监控
     */
    public static void stopTrace(String eventId){
        if(enableAppPerformance)
            EventTimeTracker.getInstance().stopTrackTime(eventId);
    }

    /*******************************监控事件的Id数据*********************************************/

    public static String EVENT_ID_APPLICTION = "dbt_appliction";

    /**
     * These ids are the plain strings passed as eventId to startTrace and stopTrace.
     */
    public static String EVENT_ID_WELCOMEACT = "dbt_welcomeAct";

    public static String EVENT_ID_STRATACT = "dbt_startAct";
    public static String EVENT_ID_GAMEACT = "dbt_gameAct";
    public static String EVENT_ID_GDPR = "dbt_gdpr";
    public static String EVENT_ID_GAME_START = "dbt_game_start";
    public static String EVENT_ID_AD_CONFIG = "dbt_ad_config";

    public static String EVENT_ID_ONLINE_TIME_CONFIG = "dbt_online_config";

    public static String EVENT_ID_POST_FIRST_EVENT = "dbt_post_first_event";

    public static String EVENT_ID_START_TOTAL = "dbt_start_total";

}
