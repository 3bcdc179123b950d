package com.common.common.policy;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.NewGDPRDelegate;

/**
 * GDPR consent for users in the EEA (or of unknown region). Result codes of NewGDPRDelegate:
 * 0 consent could not be asked, 1 not an EEA user, 2/12 agreed, 3/13 refused, 4 closed. This
 * build holds no consent form (the ads module's UMP is shown by AdsManagerHelper), so EEA users
 * get 0 and the last code is kept for getGDPRStateCode.
 */
public class GDPRHelper {
    private static final String TAG = "COM-GDPRHelper";
    private static final String KEY_STATE = "gdpr_state_code";

    /** True for users in the EEA or of unknown region. */
    public static boolean locationInEeaOrUnknown() {
        return LocationUtils.isLocalConfigInEEA();
    }

    /** True while an EEA user has not been through the GDPR dialog yet. */
    public static boolean isSatisfiedGDPREngagement() {
        // Always false outside the EEA; inside it, true until the app's GDPR success flag is set.
        return locationInEeaOrUnknown() && !UserApp.curApp().getShowGDPRSuccess();
    }

    /** The last GDPR result code (see the class note); 1 outside the EEA, -1 before any. */
    public static int getGDPRStateCode(Activity activity) {
        // Checked before the stored code, so users outside the EEA get 1 whatever code was stored.
        if (!locationInEeaOrUnknown()) {
            return 1;
        }
        return SharedPreferencesUtil.getInstance().getInt(KEY_STATE, -1);
    }

    /** The GDPR step of the splash screen. */
    public static void showGDPRInLauncher(Activity activity, NewGDPRDelegate delegate) {
        // The launcher step uses request type 0 and an empty message.
        showGDPRInApp(activity, 0, "", delegate);
    }

    /** GDPR asked for by the game; requestType comes back as the first result value. */
    public static void showGDPRInApp(Context context, int requestType, String msg, NewGDPRDelegate delegate) {
        // Every EEA user gets 0 in this build, and no form is shown.
        int code = locationInEeaOrUnknown() ? 0 : 1;
        String result = code == 1 ? "not an EEA user" : "no GDPR consent form in this build";
        Logger.LogD(TAG, "showGDPR requestType:" + requestType + " -> " + code + " " + result);
        // Stored before the delegate runs, so getGDPRStateCode already returns the new code inside
        // the callback.
        SharedPreferencesUtil.getInstance().setInt(KEY_STATE, code);
        if (delegate != null) {
            // requestType comes back first, followed by the code and its text.
            delegate.onComplete(requestType, code, result);
        }
    }
}
