package com.common.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.common.common.BaseActivityHelper;
import com.common.common.Constant;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.helper.FeedbackHelper;
import com.common.common.statistic.BuglyHelper;

import java.util.List;

public class UserFeedbackUtils {
    /**
     * A negative request code makes Activity.startActivityForResult behave like startActivity, so
     * no result is delivered for this flow.
     */
    private static final int REQUEST_CODE_NO_RESULT = -1;

    public static boolean gotoMaket(Context context, String pubApp, String pubChannelApp) {
        return gotoMaket(context, pubApp, pubChannelApp, false);
    }

    public static boolean gotoMaket(Context context, String pubApp, String pubChannelApp, boolean report) {
        // Cleared before branching, so it is off on every path, including the ones that fail to
        // open a market.
        UserAppHelper.setAllowShowInter(false);
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        // Needed so the launch works when context is not an Activity, since isSafeStartActSuccess
        // then calls plain startActivity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setData(Uri.parse("market://details?id=" + pubApp));
        String channel = ChannelUtil.instance().getChannelGroup();
        Logger.LogD("channel = " + channel);
        if (channel != null && channel.contains("google")) {
            return processForGp(mIntent, context, REQUEST_CODE_NO_RESULT);
        } else {
            boolean isInstall = InstallUtils.getInstance().checkInstallPkg(context, pubChannelApp);
            Logger.LogD("即将跳转市场：pubChannelApp：" + pubChannelApp + ", is install:" + isInstall
                    + ", 当前设备系统：" + OSUtils.getRomType().ordinal());
            boolean hasPkg = false;
            // The intent is pinned only when the market package is named and installed; hasPkg
            // records that so the fallbacks below are tried only in that case.
            if (pubChannelApp != null && isInstall) {
                mIntent.setPackage(pubChannelApp);
                hasPkg = true;
            } else { // 不存在
                Logger.LogD("即将跳转市场：原渠道不存在");
                // With report set and the channel market missing, a caught exception is posted. On
                // an EMUI ROM the feedback screen is shown instead of a store, and the method
                // returns true.
                if (report) {
                    BuglyHelper.postCatchedException(new Throwable("跳转评价时，安装渠道非当前市场渠道"));
                    if (OSUtils.getRomType().ordinal() == OSUtils.ROM.EMUI.ordinal()) {
                        BaseActivityHelper.showFeedback(context);
                        return true;
                    }
                }
            }
            if (isSafeStartActSuccess(context, mIntent, REQUEST_CODE_NO_RESULT)) { // 跳转已安装的应用市场
                Logger.LogD("好评1启动");
                return true;
            } else {
                // Tried only after the pinned launch throws: first the market app is opened on its
                // own, then the package is cleared so any store app can take the URI.
                if (hasPkg) { // 跳转原渠道
                    if (UserAppHelper.getInstance().doOpenApp(pubChannelApp)) {
                        Logger.LogD("好评2启动");
                        return true;
                    } else {
                        mIntent.setPackage(null);
                        if (isSafeStartActSuccess(context, mIntent, REQUEST_CODE_NO_RESULT)) {
                            Logger.LogD("好评3启动");
                            return true;
                        }
                    }
                }
            }
            // Reached when the unpinned launch fails with no channel market, or when all three
            // attempts fail with one.
            showErrorTip(context);
        }
        return false;
    }

    public static boolean showComment(Context context) {
        // Uses the current package as the store target and sets report, so a missing channel
        // market is posted and can divert to the feedback screen.
        return gotoMaket(context, UserAppHelper.getAppPkgName(context), CommonUtil.getChannelApp(), true);
    }

    public static boolean showCommentForResult(Activity activity) {
        if (activity == null) {
            // Falls back to the top activity; returns false if there is none, because the result
            // flow needs an Activity.
            activity = UserAppHelper.getTopAct();
        }
        if (activity == null) return false;
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse("market://details?id=" + UserAppHelper.curApp().getPackageName()));
        String channel = ChannelUtil.instance().getChannelGroup();
        Logger.LogD("channel = " + channel);
        if (channel != null && channel.contains("google")) {
            return processForGp(mIntent, activity, 119);
        } else {
            String pubApp = CommonUtil.getChannelApp();
            boolean hasPkg = false;
            if (pubApp != null && InstallUtils.getInstance().checkInstallPkg(activity, pubApp)) {
                mIntent.setPackage(pubApp);
                hasPkg = true;
            }
            // Request code 119 here and in the fallbacks lets commentResult recognize the return
            // from any of these launches.
            if (isSafeStartActSuccess(activity, mIntent, 119)) {
                Logger.LogD("好评1启动");
                return true;
            } else {
                if (hasPkg) {
                    if (isOpenMarketForResultSuccess(activity, pubApp)) {
                        Logger.LogD("好评2启动");
                        return true;
                    } else {
                        mIntent.setPackage(null);
                        if (isSafeStartActSuccess(activity, mIntent, 119)) {
                            Logger.LogD("好评3启动");
                            return true;
                        }
                    }
                }
                // The non-google branch shows only a toast on failure, whereas in the google
                // branch processForGp shows its error tip.
                ToastUtils.getInstances().showToastInThread(UserAppHelper.curApp(), UserAppHelper.curApp().getString(R.string.no_market_hint), true);
            }
        }
        return false;
    }

    public static boolean commentResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, so any return from a code-119 launch counts,
        // including a cancel.
        if (119 == requestCode) {
            String isPre = UserAppHelper.getSharePrefParamValue("COMMENT", "");
            // Only the first return is recorded: the timestamp is written only while "COMMENT" is
            // empty, and later returns keep the original value.
            if (isPre == null || "".equals(isPre)) {
                UserAppHelper.setSharePrefParamValue("COMMENT", TypeUtil.getCurDateTimeStr());
            }
            return true;
        }
        return false;
    }

    /**
     * 直接打开应用市场
     */
    private static boolean isOpenMarketForResultSuccess(Activity context, String pubChannelApp) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Throws NameNotFoundException when the package is missing; the catch below turns that
            // into false.
            PackageInfo pi = packageManager.getPackageInfo(pubChannelApp, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> ris = packageManager.queryIntentActivities(resolveIntent, 0);
            // Takes the first launcher activity. An empty list makes next() throw
            // NoSuchElementException, which is also caught and returns false.
            ResolveInfo ri = ris.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                context.startActivityForResult(intent, 119);
                return true;
            }
        } catch (Exception e) {
            Logger.LogD("直接打开应用市场失败:" + e.getMessage());
        }
        return false;
    }

    private static boolean processForGp(Intent mIntent, Context context, int requestCode) {
        // Overwrites any package already on the intent, so the store app at index 7 of
        // PUB_CHANNEL_APPS is the only target tried.
        mIntent.setPackage(Constant.PUB_CHANNEL_APPS[7]); // GP
        Logger.LogD("即将跳转Google play");
        if (isSafeStartActSuccess(context, mIntent, requestCode)) { // GP跳转
            Logger.LogD("启动成功");
        } else { // 跳转失败GP不存在
            Logger.LogD("跳转失败：Google play 不存在");
            showErrorTip(context);
            return false;
        }
        return true;
    }

    private static void showErrorTip(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A dialog on the UI thread is used only for an activity that is still alive; a
            // finishing activity or a non-activity context gets a toast instead.
            if(!activity.isFinishing()){
                activity.runOnUiThread(() -> UserAppHelper.showMessage(context, context.getString(R.string.hint), context.getString(R.string.no_market_hint)));
                return;
            }
        }
        ToastUtils.getInstances().showToastInThread(context, context.getString(R.string.no_market_hint), true);
    }

    /**
     * 跳转市场中的应用，确保能够成功
     *
     * @return true为应用启动成功, false为启动失败
     */
    private static boolean isSafeStartActSuccess(Context context, Intent mIntent, int requestCode) {
        try {
            // An Activity context uses startActivityForResult with the given code. Any other
            // context uses startActivity, so it never receives a result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(mIntent, requestCode);
            } else {
                context.startActivity(mIntent);
            }
            // True means only that no exception was thrown while starting, not that the store page
            // was shown.
            return true;
        } catch (Exception e) {
            Logger.LogD("跳转市场中的应用失败:" + e.getMessage());
        }
        return false;
    }

    public static void showFeedback(Context context) {
        FeedbackHelper.showFeedback(context);
    }
}
