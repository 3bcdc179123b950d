package com.jh.utils;

import android.content.Context;
import android.view.View;

import com.common.common.ConstantReader;

/**
 * Ads test mode (the app's constant AdsTestMode): a shown interstitial or video gets a floating
 * close button, and closing through it closes the ad.
 */
public class AdsTestUtils {
    /**
     * Read once when the class loads, so a changed constant takes effect only after a restart.
     */
    public static boolean isOpenAdsTest = ConstantReader.getAdsContantValueBool("AdsTestMode", false);
    private static final AdsTestUtils INSTANCE = new AdsTestUtils();

    public interface CloseAdsCallback {
        void onAdsClose();
    }

    public static AdsTestUtils getInstance() {
        return INSTANCE;
    }

    /** Whether the ad closes by itself in test mode (it does not: the button closes it). */
    public boolean autoCallbackClose(Context ctx) {
        // Always false, so test-mode ads close only through the floating button.
        return false;
    }

    /**
     * The answer is the same for every adType.
     */
    public boolean autoCallbackClose(Context ctx, int adType) {
        return autoCallbackClose(ctx);
    }

    public void showCloseButton(View.OnClickListener listener) {
        FloatCloseButton.getInstance().showCloseButton(listener);
    }

    public void closeRunInter(Context ctx, CloseAdsCallback callback) {
        // Closes at once on the caller's thread, with no delay.
        callback.onAdsClose();
    }

    public void closeRunVideo(Context ctx, CloseAdsCallback callback) {
        callback.onAdsClose();
    }
}
