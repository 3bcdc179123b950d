/*
 * Decides whether the app may go on without a validated network connection, and if it may not,
 * shows a no-network page and later notifies a listener once online config arrives.
 * isNetWorkEnable must run first, because it stores the context and listener that every later step
 * reads. The page's refresh button either notifies the listener at once, or starts a background
 * poll that checks every 200 ms for fetched online config. The listener, the weakly held context,
 * the page, the executor and the poll counter are shared by the page callbacks and the poll
 * thread.
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.basealert.CustomNoNetPage;
import com.common.common.baseview.basealert.CustomAlert;
import com.common.common.certification.CertificationManager;
import com.common.common.certification.interfaces.OnNetworkChangeListener;
import com.common.common.net.NetworkManager;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.workmanager.CMWorkManager;
import com.common.util.NewStatisticUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NoNetDialogProcessor {

    private static final String TAG = "COM-CertificationManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NoNetDialogProcessor instance = null;

    public static NoNetDialogProcessor getInstance() {
        if (instance == null) {
            synchronized (NoNetDialogProcessor.class) {
                if (instance == null) {
                    instance = new NoNetDialogProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * 网络是否可用，不可用且需要拦截时显示无网络弹框
     */
    public boolean isNetWorkEnable(Context context, OnNetworkChangeListener listener) {
        // Overwritten on every call, so later callbacks use the latest context and listener; the
        // weak reference keeps the processor from holding the screen alive.
        this.context = new WeakReference<>(context);
        this.listener = listener;
        //如果当前为非免费市场则跳过无网络弹框的拦截
        if (ChannelUtil.instance().isNotFreeMarket()) {
            Logger.LogD(TAG, "当前为非免费市场，即将跳过无网络弹框拦截");
            return true;
        }
        // Connectivity is checked against the current app, not the passed context.
        boolean enableNet = NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp());
        if(enableNet){
            Logger.LogD(TAG,"当前网络已连接");
            return true;
        }
        boolean isRegisteredMature = CertificationManager.getInstance().getCerttificationState() == CertificationManager.CERTIFICATIONSTATE_SUCCESS_ADULT;
        int defaultDisableValue = ConstantReader.getAdsContantValueInt("disable_certification_nonet", 0);
        // The online value overrides the built-in default; for example, a default of 0 and an
        // online value of 1 give isDisable 1, so the page is skipped and true is returned.
        int isDisable = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("disable_certification_nonet_page"), defaultDisableValue);
        Logger.LogD(TAG, "isRegisteredMature:" + isRegisteredMature + " isDisable:" + (isDisable == 0 ? false : true));
        // The page blocks only users who are not certified as adults while the page is enabled;
        // false tells the caller to wait for netWorkConnected.
        if (!isRegisteredMature && isDisable == 0) {
            // The stored context is cast to Activity in showNoNetDialog, so callers must pass an
            // Activity.
            showNoNetDialog(this.context.get());
            return false;
        }
        return true;
    }


    /**
     * 如果需要显示网络提示，通过此方法
     */
    private void showNoNetDialog(Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**无网络弹框显示统计*/
                NewStatisticUtil.notifyNoNetEvent("no_net");
                // Button 1 opens system settings and button 2 refreshes; the click handler returns
                // false in every case.
                noNetPage = new CustomNoNetPage(context, new CustomAlert.ItemClickListener() {
                    @Override
                    public boolean itemClick(int index, int button) {
                        if (button == 1) {
                            Logger.LogD(TAG, "点击无网络页面设置按钮");
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            context.startActivity(intent);
                            /**无网络弹框设置按钮点击统计**/
                            NewStatisticUtil.notifyNoNetEvent("go_setting");
                        } else if (button == 2) {
                            /**无网络弹框刷新按钮点击统计*/
                            NewStatisticUtil.notifyNoNetEvent("go_refresh");
                            // Refresh proceeds only if the network is validated at the moment of
                            // the click, so taps made while still offline do nothing.
                            boolean enableNet = NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp());
                            if(!enableNet){
                                Logger.LogD(TAG,"当前点击的此刻无网络，直接忽略点击");
                                return false;
                            }
                            refreshNetWork();
                        }

                        return false;
                    }

                    @Override
                    public void viewDismiss() {
                    }
                });


                noNetPage.show();

            }
        });
    }

    private void refreshNetWork() {
        // A non-null executor means a poll is running, so repeated taps cannot start a second
        // poll.
        if (checkNetService != null) {
            Logger.LogD(TAG, "定时器已经启动，请勿重复点击");
            return;
        }
        Logger.LogD(TAG, "点击无网络页面刷新按钮");
        // When config was already fetched at launch, the listener runs directly on the click's
        // thread and the page closes without polling.
        if (OnlineConfigAgent.getHasFetchedNewConfigAtLaunch()) {
            Logger.LogD(TAG, "本次启动已经拿到在线参数，直接进入下一步");
            if (listener != null) {
                listener.netWorkConnected();
            }
            dismissAlert();

        } else {
            Logger.LogD(TAG, "本次启动未获取到在线参数，立即重启在线参数");
            boolean forceUpdate = OnlineConfigAgent.restartNewOnlineConfigImmediately();
            if (forceUpdate) {
                Logger.LogD(TAG, "重启在线参数成功，立即请求");
            } else {
                Logger.LogD(TAG, "重启在线参数失败，在线参数请求中，等待结果...");
            }
            // Polling runs whether or not the restart succeeded, because a request may already be
            // in flight.
            startCheckNetWorkExecutor();
        }
    }


    private CustomNoNetPage noNetPage;

    private void dismissAlert() {
        if (noNetPage != null) {
            noNetPage.dismiss();
            noNetPage = null;
        }
    }

    private OnNetworkChangeListener listener;

    private void startCheckNetWorkExecutor() {
        if (checkNetService != null) {
            return;
        }
        checkNetService = CMWorkManager.newSingleExecutor("certification-all-checkNet");
        // With no initial delay and 200 ms between runs, runs one through nine each check once,
        // and the tenth shuts down, about 1.8 s after the first, leaving the page open so refresh
        // can be tapped again.
        checkNetService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                if (allowQuitNoNetTimerCount >= 9) {
                    shutdownExecutor();
                    return;
                }
                boolean result = OnlineConfigAgent.getHasFetchedNewConfigAtLaunch();
                allowQuitNoNetTimerCount++;
                Logger.LogD(TAG, "第" + allowQuitNoNetTimerCount + "次尝试获取在线参数");
                if (result) {
                    Logger.LogD(TAG, "成功获取在线参数");
                    // The poll runs on the executor thread, so the listener call is posted to the
                    // Activity's UI thread.
                    if (listener != null && context != null) {
                        ((Activity) context.get()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.netWorkConnected();
                            }
                        });
                    }
                    shutdownExecutor();
                    dismissAlert();

                }
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
    }


    private void shutdownExecutor() {
        if (checkNetService != null) {
            // Resetting the counter gives the next refresh a full nine checks.
            allowQuitNoNetTimerCount = 0;
            checkNetService.shutdown();
            checkNetService = null;
        }
    }

    private WeakReference<Context> context;
    private ScheduledExecutorService checkNetService;

    private int allowQuitNoNetTimerCount = 0;
}
