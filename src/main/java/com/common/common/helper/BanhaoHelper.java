package com.common.common.helper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Façade of the licence-number ("版号") module (common_banhao), which fetches the game's filing
 * lines. The module is not part of this build, so no licence number is known: the privacy page
 * shows no filing lines and there is no licence page.
 */
public class BanhaoHelper {
    public static String getBanhaoCode() {
        return "";
    }

    public static List<String> getBanhaoByPrivacy(Activity activity) {
        return new ArrayList<>();
    }

    public static void showBanhaoActivity(Context context) {
    }
}
