package com.jh.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.AppLuncherDayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/** Device and user facts the ads mediation sends with its config requests and reports. */
public class AppUtil {

    /**
     * The hidden default hosts stay hidden: nothing is decoded here, the callers use their
     * placeholder hosts.
     */
    public static String getBase64Decode(String hidden) {
        return "";
    }

    /** The device's total memory in MB, 0 when unknown. */
    public static long getDevMemory() {
        Context ctx = UserAppHelper.curApp();
        ActivityManager am = ctx == null ? null : (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes to MB by integer division: 3,980,000,000 bytes gives 3795.
        return info.totalMem / (1024 * 1024);
    }

    /** 1 Monday ... 7 Sunday. */
    public static int getDayOfWeek() {
        // Calendar counts Sunday 1 to Saturday 7. Minus one gives Monday 1 and Sunday 0, which
        // becomes 7.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /** 1 on the first day of use, else 0. */
    public static int isNewUser() {
        Context ctx = UserAppHelper.curApp();
        // Without an app context the user counts as not new.
        return ctx != null && AppLuncherDayUtil.getInstance().getLauncherDays(ctx) == 1 ? 1 : 0;
    }

    public static String urlEncode(String s) {
        try {
            // null becomes ""; spaces become "+" as in form encoding.
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw-text fallback is
            // not reached.
            return s;
        }
    }
}
