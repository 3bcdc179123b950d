/*
 * Rate-limits clicks by comparing the elapsed-realtime clock with one static timestamp that every
 * caller shares, so a fast click on any view blocks clicks on all others.
 */
package com.common.privacyv2.tools;

import android.os.SystemClock;

public class AntiShakeUtils {

    private static final int DEFAULT_FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 防止快速点击，间隔时间默认为 500ms
     *
     * @return 如果在时间间隔之内点击按钮，则返回 true
     *
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_FAST_CLICK_INTERVAL);
    }

    /**
     * 防止快速点击
     *
     * @param interval 设置一个间隔时间
     * @return 如果在时间间隔之内点击按钮，则返回 true
     *
     */
    public static boolean isFastDoubleClick(long interval) {
        long time = SystemClock.elapsedRealtime();
        long delta = time - lastClickTime;
        // Math.abs also rejects clock values behind the stored one; with 500 ms and a last
        // accepted click at 1000, a call at 1300 returns true, and a call at 1600 returns false
        // and stores 1600.
        if (Math.abs(delta) < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
