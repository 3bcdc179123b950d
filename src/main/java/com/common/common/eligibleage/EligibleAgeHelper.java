/*
 * Shows the age-suitability notice and reports when it goes away. The text comes from a bundled
 * asset chosen by the eligibleAgeDisablePay constant, with the _age_ placeholder filled by the
 * limit level, unless a non-empty online underage_limit_tips value replaces it. The dialog is
 * built on the UI thread and kept in a static field together with its dismiss listener, so only
 * the latest dialog can be closed through dismissEligibleAgeAlert. Whichever way it closes, the
 * listener runs at most once and is then cleared.
 */
package com.common.common.eligibleage;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.common.newstatistic.utils.TypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 适龄提示帮助类
 *
 */
public class EligibleAgeHelper {

    private static final String ENABLE_PAY_FILE = "EligibleAgeEnablePayContent.txt";
    private static final String DISABLE_PAY_FILE = "EligibleAgeDisablePayContent.txt";
    // 适龄提示弹窗
    private static EligibleAgeAlert eligibleAgeAlert;
    private static EligibleAgeAlert.OnEligibleDismissListener eligibleDismissListener;

    /**
     * Reads the stream as UTF-8 line by line and puts a newline after every line, including the
     * last, so input lines a and b give "a\nb\n". Any read error returns null, and the streams are
     * closed only when reading succeeds.
     */
    private static String getEligibleAgeString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer();
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            inputStream.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return sb.toString();
    }

    /**
     * Returns text only when the limit level is non-zero and the content contains _age_; each
     * _age_ is replaced by the level, so a level of 12 turns "under _age_" into "under 12". In
     * every other case, including a missing asset, it returns null.
     */
    private static String getEligibleAgeStringFromAsset(Activity ctx) {
        try {
            int limitLevel = getUnderAgeLimitLevelStatic();
            boolean disablePay = ConstantReader.getAdsContantValueBool("eligibleAgeDisablePay",
                    false);
            String enableString = disablePay ? DISABLE_PAY_FILE : ENABLE_PAY_FILE;
            InputStream inputStream = ctx.getAssets().open(enableString);
            if (inputStream != null) {
                String content = getEligibleAgeString(inputStream);
                if (limitLevel != 0
                        && !TextUtils.isEmpty(content)
                        && content.contains("_age_")) {
                    //对 限制等级进行参数化
                    return content.replaceAll("_age_", String.valueOf(limitLevel));
                }
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 unless AppLocation is 0, the device language is cn and ShowUnderAgeIcon is not
     * false; otherwise it resolves the level the same way as getUnderAgeLimitLevelStatic.
     */
    public static int getUnderAgeLimitLevel() {
        int location = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        boolean isCN = "cn".equalsIgnoreCase(DevicesUtils.getCurrentLanguage(UserAppHelper.curApp()));
        boolean show = location == 0 && isCN && ConstantReader.getAdsContantValueBool("ShowUnderAgeIcon", true);
        if (!show) {
            return 0;
        }
        int globalDefaultAgeValue = 8;
        int defaultAgeValue = ConstantReader.getAdsContantValueInt("UnderageLimitLevel", globalDefaultAgeValue);
        String onLineMsgTips = BaseActivityHelper.getOnlineConfigParams("underage_limit_level");
        // A result of -1 leaves the configured value; only 0, 8, 12 or 16 may override it, so an
        // online "12" gives 12, while "10" keeps the UnderageLimitLevel constant (8 when unset).
        int ret = TypeUtil.ObjectToIntDef(onLineMsgTips, -1);
        if (ret == -1) {
        } else if (ret == 0 || ret == 8 || ret == 12 || ret == 16) {
            defaultAgeValue = ret;
        }
        return defaultAgeValue;
    }

    /**
     * Same resolution as getUnderAgeLimitLevel but without the location and language checks; this
     * is the level the asset text uses.
     */
    public static int getUnderAgeLimitLevelStatic() {
        int globalDefaultAgeValue = 8;
        int defaultAgeValue = ConstantReader.getAdsContantValueInt("UnderageLimitLevel", globalDefaultAgeValue);
        String onLineMsgTips = BaseActivityHelper.getOnlineConfigParams("underage_limit_level");
        int ret = TypeUtil.ObjectToIntDef(onLineMsgTips, -1);
        if (ret == -1) {
        } else if (ret == 0 || ret == 8 || ret == 12 || ret == 16) {
            defaultAgeValue = ret;
        }
        return defaultAgeValue;
    }

    public static void showEligibleAgeAlert(Activity ctx) {
        showEligibleAgeAlert(ctx, null);
    }

    /**
     * 展示适龄提示弹窗
     *
     * @param ctx                    上下文
     * @param eligibleDismissListener 适龄提示弹窗消失监听器
     */
    public static void showEligibleAgeAlert(Activity ctx, @Nullable EligibleAgeAlert.OnEligibleDismissListener eligibleDismissListener) {
        // A non-empty online underage_limit_tips overrides the asset text; if both are empty, no
        // dialog is shown and the listener is called right away instead.
        String limitContent = getEligibleAgeStringFromAsset(ctx);
        String onLineMsgTips = BaseActivityHelper.getOnlineConfigParams("underage_limit_tips");
        if (!TextUtils.isEmpty(onLineMsgTips)) {
            limitContent = onLineMsgTips;
        }
        if (!TextUtils.isEmpty(limitContent)) {
            showEligibleAgeAlert(ctx, null, limitContent, eligibleDismissListener);
        } else if (null != eligibleDismissListener) {
            eligibleDismissListener.onEligibleDismiss();
        }
    }

    public static void showEligibleAgeAlert(Activity ctx,
                                            @Nullable String title,
                                            @Nullable String content,
                                            @Nullable EligibleAgeAlert.OnEligibleDismissListener eligibleDismissListener) {
        // The listener is stored before the dialog is posted to the UI thread; a later call
        // replaces it, and viewDismiss clears it after calling it.
        EligibleAgeHelper.eligibleDismissListener = eligibleDismissListener;
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eligibleAgeAlert = new EligibleAgeAlert(ctx, title, content, new CustomBPWindow.ItemClickListener() {
                    @Override
                    public boolean itemClick(int arg0, int position) {
                        return false;
                    }

                    @Override
                    public void viewDismiss() {
                        if (null != EligibleAgeHelper.eligibleDismissListener) {
                            EligibleAgeHelper.eligibleDismissListener.onEligibleDismiss();
                            EligibleAgeHelper.eligibleDismissListener = null;
                        }
                        eligibleAgeAlert = null;
                    }
                });
                eligibleAgeAlert.showPopupWindow();
            }
        });
    }


    /**
     * Does nothing unless the stored dialog is showing; calling and then clearing the listener
     * here, together with the same steps in viewDismiss, keeps it from running twice.
     */
    public static void dismissEligibleAgeAlert() {
        if (null != eligibleAgeAlert && eligibleAgeAlert.isShowing()) {
            eligibleAgeAlert.dismiss();
            if (null != eligibleDismissListener) {
                eligibleDismissListener.onEligibleDismiss();
                eligibleDismissListener = null;
            }
            eligibleAgeAlert = null;
        }
    }
}
