/*
 * Implements the certification provider: it decides whether to start the real-name dialog flow,
 * the under-age limit, or nothing, and relays screen-size changes to registered listeners.
 * startCheck is the main entry: it needs an Activity, initialises the manager and processor,
 * defers to the network check, and then gotoCertification reloads parameters while
 * handleCertificationProcess branches on the stored state. The mContext field is shared by every
 * entry point and is filled by whichever of initializeBaseEnvironment, setManualUnderageLimitInfo
 * or startCheckForResult runs first; later calls keep that first value. Listener registration is
 * independent of the certification flow and is driven only by onConfigurationChanged.
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.certification.CertificationManager;
import com.common.common.certification.ui.BasePopUpWindow;
import com.common.common.certification.ui.NonChargeableAlert;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.route.certification.CertificationDialogCallback;
import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;
import com.common.util.NewStatisticUtil;
import com.common.util.OnConfigChangedListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CertificationProviderImp implements CertificationProvider {
    private Context mContext = null;
    /**
     * Listeners are notified in insertion order; the same listener can be added twice, and
     * removeConfigListener then drops only the first match.
     */
    private final List<OnConfigChangedListener> configChangedListeners = new LinkedList<>();
    /**
     * Last screen width and height in pixels seen by onConfigurationChanged; both start at 0, so
     * the first change with either dimension above 10 px notifies listeners.
     */
    private int oldConfigWith = 0;
    private int oldConfigHeight = 0;
    /**
     * Guards the one-time success statistic in setManualUnderageLimitInfo; it is per instance and
     * is cleared only by a confirmed call.
     */
    private boolean isFirstSetManualInfo = true;

    /**
     * 跳转到实名认证流程
     *
     * @param callback 实名认证弹框回调
     */
    private void gotoCertification(CertificationDialogCallback callback) {
        // Parameters are reloaded on every call so the switch read next reflects the latest
        // configuration; a value of 0 ends the flow here and the callback is not used.
        CertificationManager.getInstance().loadCertificationParams();
        if (CertificationManager.getInstance().getInitGameCertNew() == 0) {
            return;
        }
        handleCertificationProcess(callback);
    }

    /**
     * 根据认证状态处理认证逻辑
     *
     * @param callback 实名认证弹框回调
     */
    private void handleCertificationProcess(CertificationDialogCallback callback) {
        int certtificationState = CertificationManager.getInstance().getCerttificationState();
        // When the government path reports it is in progress it has already fired its own silent
        // request, so returning here keeps a normal dialog flow from starting alongside it.
        if (CertificationProcessor.getInstance().isHandlingGovernmentCertification()) {
            Logger.LogD("COM-CertificationManager", "满足政府接口认证中状态，不初始化正常实名认证");
            return;
        }
        /**
         * 判断政府接口状态，开启上下线记录
         */
        CertificationProcessor.getInstance().registerGovernmentUserLoginOrOut();
        // Unknown and failed states both restart the dialog flow; the adult state and any other
        // value fall through to the last branch, which only logs.
        if (certtificationState == CertificationManager.CERTIFICATIONSTATE_UNKNOW ||
                certtificationState == CertificationManager.CERTIFICATIONSTATE_FAIL) {
            Logger.LogD("COM-CertificationManager", "初始化正常实名验证");
            CertificationProcessor.getInstance().startCertification(callback);
        } else if (certtificationState == CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE) {
            Logger.LogD("COM-CertificationManager", "开启未成年限制");
            //注册未成年，展示相关界面并开启未成年限制
            LimitUnderAgeProcessor.getInstance().startUnderAgeLimit(mContext);
        } else {
            //已实名认证通过
            Logger.LogD("COM-CertificationManager", "实名已经认证通过");
        }
    }

    /**
     * 初始化基础配置和环境
     *
     * @param mContext 上下文
     */
    private void initializeBaseEnvironment(Context mContext) {
        Logger.LogD("COM-CertificationProvider", "startCheck..init>");
        // Only the first context is kept in the field, while registerContext and the processor's
        // init receive the newest one on every call, so they may hold a different context than
        // mContext.
        if (this.mContext == null) {
            this.mContext = mContext;
        }
        CertificationManager.getInstance().registerContext(mContext);
        CertificationProcessor.getInstance().init(mContext);
    }

    /**
     * 注册相关业务回调方便动态刷新UI
     *
     * @param listener 应该强持有，在界面销毁处应该调用移除或置空
     */
    public void addConfigChangedListener(OnConfigChangedListener listener) {
        // No null or duplicate check is made before adding.
        configChangedListeners.add(listener);
    }

    /**
     * 移除屏幕配置改变
     */
    public void removeConfigListener(OnConfigChangedListener listener) {
        // Matching is by identity, not equals, and stops at the first hit, so a listener added
        // twice needs two removals.
        Iterator<OnConfigChangedListener> iterator = configChangedListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == listener) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 通知所有配置改变接口
     */
    private void notifyAllOnConfigChanged(int sw, int sh) {
        for (OnConfigChangedListener listener : configChangedListeners) {
            listener.onConfigChanged(sw, sh);
        }
    }

    /*****************************************************************************
     * 以下是CertificationProvider接口方法实现区域，统一处理调用
     ******************************************************************************/


    /**
     * 取消实名认证
     */
    @Override
    public void cancelCertification() {
        // Cancelling is only a status write of 0 through setCertification; no dialog or processor
        // state is touched here.
        setCertification(0);
    }

    /**
     * 横竖屏配置改变
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // Both dimensions are converted from dp with the given context, giving pixel values
        // comparable to the stored ones.
        int sw = CommonUtil.dip2px(context, newConfig.screenWidthDp);
        int sh = CommonUtil.dip2px(context, newConfig.screenHeightDp);
        int sw_dif = Math.abs(sw - oldConfigWith);
        int sh_dif = Math.abs(sh - oldConfigHeight);
        //横竖屏切换宽高不超过 某阈值 也不会触发刷新
        if (sw_dif > 10 || sh_dif > 10) {
            notifyAllOnConfigChanged(sw, sh);
        }
        // The stored size is updated even when no notification went out, so small drifts are
        // measured against the latest size, not the last notified one.
        oldConfigWith = sw;
        oldConfigHeight = sh;
    }


    /**
     * 设置实名认证状态接口
     *
     * @param status 实名状态
     */
    @Override
    public void setCertification(int status) {
        Logger.LogD("COM-CertificationManager", "游戏调用设置实名状态：" + status);
        CertificationManager.getInstance().setCertificationStatus(status);
    }

    /**
     * 游戏方自定义未成年数据回调
     *
     * @param isAdult      是否是成年数据
     * @param isConfirmed  是否已经验证成功
     * @param playDuration 当前玩家玩的总时长
     */

    @Override
    public void setManualUnderageLimitInfo(boolean isAdult, boolean isConfirmed, int playDuration) {
        // With no context kept yet the main activity is used; if that is also missing the whole
        // call is dropped, adult data included.
        if (mContext == null) {
            Context context = UserAppHelper.getInstance().getMainAct();
            if (context == null) {
                Logger.LogD("COM-CertificationManager", "ctx not exist for call CertificationManagerImp#setManualUnderageLimitInfo");
                return;
            }
            mContext = context;
            CertificationManager.getInstance().registerContext(context);
        }
        // Unconfirmed data returns before any statistic or limit, so the first-report flag stays
        // set until a confirmed call arrives.
        if (!isConfirmed) {
            return;
        }

        //首次设置时上报实名信息
        if (isFirstSetManualInfo) {
            NewStatisticUtil.notifyCertificationSuccessInfo(null, null, isAdult);
            isFirstSetManualInfo = false;
        }
        // Adults get certification info 2 and no limit; only minors reach the limit processor with
        // playDuration.
        if (isAdult) {
            BaseActivityHelper.setCertificationInfo(2);
            return;
        }
        //开启限制
        LimitUnderAgeProcessor.getInstance().setManualUnderageLimitInfo(mContext, playDuration);

    }

    @Override
    public void showLimitPayDialog(Context context) {
        Logger.LogD("COM-CertificationManager", "展示支付限制弹框");
        // Initialisation happens only when no context is kept yet; the alert itself always uses
        // the passed context, which is cast to Activity below.
        if (mContext == null) {
            initializeBaseEnvironment(context);
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The click listener returns true for every item and dismissal does nothing, so
                // the alert has no follow-up action.
                NonChargeableAlert nonChargeableAlert = new NonChargeableAlert(context, new BasePopUpWindow.ItemClickListener() {
                    @Override
                    public boolean itemClick(int viewId, int lable_enum) {
                        return true;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                });
                nonChargeableAlert.showPopupWindow();
            }
        });
    }


    /**
     * 开始实名校验流程
     */
    @Override
    public void startCheck(Context mContext, CertificationDialogCallback callback) {
        // 保证是界面展示的时候 初始化配置信息
        if (!(mContext instanceof Activity)) {
            // A non-Activity context ends the call before any initialisation, so nothing is
            // registered by this call.
            Logger.LogD("COM-CertificationProvider", "context is error");
            return;
        }
        // The lifecycle skip is checked before initialisation, so a skipped call leaves the
        // manager and processor untouched.
        if (CertificationManager.getInstance().isNeedSkipFromLifecycle()) {
            return;
        }
        initializeBaseEnvironment(mContext);

        Logger.LogD("COM-CertificationManager", "开启日志控制台");
        // Debug output follows the logger's current setting on each start.
        CertificationManager.getInstance().setDebug(Logger.isShowLog());

        // The lambda is handed to the network check so the flow can be resumed from there; when
        // the check returns false this call stops and does not reach gotoCertification itself.
        if (!NoNetDialogProcessor.getInstance().isNetWorkEnable(mContext,
                () -> gotoCertification(callback))) {
            return;
        }
        gotoCertification(callback);
    }

    @Override
    public void startCheckForResult(Context context, boolean isFullNameOnlyOnce, CertificationResultCallback callback) {
        // Unlike startCheck, this path turns on the log console and debug unconditionally, but
        // only on the call that first sets the context.
        if (mContext == null) {
            mContext = context;
            Logger.LogD("COM-CertificationManager", "开启日志控制台");
            CertificationManager.getInstance().showLogConsole(true).setDebug(true);
            CertificationManager.getInstance().registerContext(context);
        }
        // The callback is called only when the switch is 0, with both flags true; for any other
        // value nothing is called here.
        if (CertificationManager.getInstance().getInitGameCertNew() == 0) {
            if (callback != null) {
                callback.onResult(true, true);
            }
        }
    }

    /**
     * 从支付入口启动实名校验流程
     */
    @Override
    public void startCheckFromPayLimit(Context mContext) {
        // The event carries a single fixed name entry and is sent through the call-once statistic
        // helper.
        HashMap<String, Object> eventExt = new HashMap<>();
        eventExt.put("name", "zhifu");
        //提出支付限制事件统计
        NewStatisticUtil.newStatisticCallOnlyOnce("shimin_xianzhizhifu", "shimin_xianzhi", eventExt);
        // The caller's activity hosts the window: the kept context may be the application
        // (startCheckForResult) or an earlier activity.
        initializeBaseEnvironment(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is posted to the UI thread of the caller's activity, since this
                // method may be called from another thread.
                CertificationProcessor.getInstance().showCertificationDialog();
            }
        });
    }

}
