package com.common.certification;

import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.onlinetime.OnlineTimeCallback;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;

/**
 * Minors' play clock: adds each foreground interval counted by {@link OnlineTimeAgent} to a stored
 * running total of seconds (never reset; the daily use is this total minus the day's start) and
 * tells its callback after each save until cleared.
 */
public class OpenTimeAgent implements OnlineTimeCallback {
    public static final String SP_KEY_TOTAL_TIME = "certificationOpenTotalTime";

    private OnOpenTimeCallback callback;

    public OpenTimeAgent(OnOpenTimeCallback callback) {
        this.callback = callback;
        OnlineTimeAgent.instance().addTimeCallbck(this);
    }

    @Override
    public synchronized void onLiveTimeSave(long liveTimeSeconds, int addSeconds) {
        if (callback == null) {
            return;
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        long total = TypeUtil.ObjectToLongDef(sp.getString(SP_KEY_TOTAL_TIME, "0"), 0L) + addSeconds;
        sp.setString(SP_KEY_TOTAL_TIME, String.valueOf(total));
        callback.onOpenTimeSave(total, addSeconds);
    }

    /** Stops counting and reporting for this agent; the stored total stays. */
    public synchronized void clearAllData() {
        callback = null;
    }

    public interface OnOpenTimeCallback {
        void onOpenTimeSave(Long openTime, int timeInterval);
    }
}
