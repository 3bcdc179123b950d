/*
 * Shows a privacy-policy or terms-of-service page in the inherited web view. The isPrivacyPage
 * extra picks which one, and its address is read from online config. getIntentData reads the
 * extras. initData then either loads at once or, in always-online mode, waits for the launch
 * config fetch by polling on a background Timer that hands the reload back to the UI thread. A
 * failed load falls back once to the offline URL. The timer fields, the counter and isTimerFiring
 * are shared between the timer thread, refresh and onDestroy.
 */
package com.common.privacy.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.webview.BaseWebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PrivacyActivity extends BaseWebViewActivity {

    public static final String OFFLINE_URL_KEY = "offlineUrl";

    public static final String IS_PRIVACY_PAGE_KEY = "isPrivacyPage";
    public static final String ALWAYS_ONLINE_MODE_KEY = "alwaysOnlineMode";

    private static final String TAG = "PrivacyActivity";

    public static final String PRIVACY_POLICY_URL_KEY = "PrivacyPolicyUrl";

    public static final String TERMS_SERVICE_URL_KEY = "TermsServiceUrl";

    private String offlineUrl;
    /**
     * Set after the first reloadUrl pass, so later passes reuse the existing web view instead of
     * calling loadUrl again.
     */
    private boolean alreadyLoaded = false;

    private boolean isPrivacyPage = false;
    private boolean isAlwaysOnlineMode = false;
    /**
     * True from startNoNetCheckTimer until stopTimer; refresh reads it to refuse to start a second
     * timer.
     */
    boolean isTimerFiring =false;


    //定时器检测次数，超过上限就终止检测
    private int allowQuitNoNetTimerCount = 1;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }



    private void reloadUrl(){
        // Overwrites any offline URL chosen in initData with the online address; this is reached
        // only once the launch config is found to be fetched.
        mUrl = BaseActivityHelper.getOnlineConfigParams(isPrivacyPage?PRIVACY_POLICY_URL_KEY: TERMS_SERVICE_URL_KEY);
        // Called from the timer thread as well as from the UI thread, so all web view work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alreadyLoaded) {
                    if (mWebView != null) {
                        mWebView.loadUrl(mUrl, headers);
                    } else if (NetUtil.isConnect(getApplicationContext()) && !TextUtils.isEmpty(mUrl)) {
                        showWebView(mUrl);
                    }
                } else {
                    loadUrl();
                    alreadyLoaded = true;
                }
            }
        });
    }


    private void startNoNetCheckTimer() {
        isTimerFiring = true;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.LogD(TAG,"定时器load....params...>"+allowQuitNoNetTimerCount);
                // The counter starts at 1 and rises once per tick while config is unfetched, so
                // ticks at counts 1 to 8 (0 to 1400 ms) check, and the ninth tick at 1600 ms gives
                // up.
                if (allowQuitNoNetTimerCount < 9) {
                    if (OnlineConfigAgent.getHasFetchedNewConfigAtLaunch()) {
                        Logger.LogD(TAG,"定时器检测到参数已经获取到");
                        // Stopping before reloading resets the counter and ensures no later tick
                        // issues a second reload.
                        stopTimer();
                        reloadUrl();
                    } else {
                        allowQuitNoNetTimerCount++;
                    }
                } else {
                    Logger.LogD(TAG,"超时，定时器终止检测网络获取状态");
                    stopTimer();
                }
            }
        };
        Logger.LogD(TAG,"start  timer");
        // The first run is immediate, then one run every 200 ms, all on the Timer's own thread.
        mTimer.schedule(mTimerTask, 0, 200);


    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Resetting the counter gives a later refresh a fresh full polling window.
        allowQuitNoNetTimerCount = 1;
        isTimerFiring=false;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        offlineUrl = getIntent().getStringExtra(OFFLINE_URL_KEY);
        isPrivacyPage = getIntent().getBooleanExtra(IS_PRIVACY_PAGE_KEY, false);
        isAlwaysOnlineMode = getIntent().getBooleanExtra(ALWAYS_ONLINE_MODE_KEY, false);

        Logger.LogD(TAG,"offlineUrl : " + offlineUrl + "isPrivacyPage : " + isPrivacyPage + "alwaysOnlineMode : " + isAlwaysOnlineMode);
    }

    @Override
    protected void initData() {

        // The offline URL replaces mUrl when none is set or the device is offline; in
        // always-online mode reloadUrl later replaces it again.
        if (!TextUtils.isEmpty(offlineUrl) && (TextUtils.isEmpty(mUrl) || !NetUtil.isConnect(this))) {
            mUrl = offlineUrl;
        }
        if (isAlwaysOnlineMode) {
            if (OnlineConfigAgent.getHasFetchedNewConfigAtLaunch()) {
                reloadUrl();
            } else {
                // The error view stays up while the timer waits for the config fetch.
                showError();
                startNoNetCheckTimer();
            }
        } else {
            loadUrl();
        }
    }


    @Override
    public void loadWebViewError() {
        if (mWebView == null) {
            return;
        }

        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        // Once mUrl already equals offlineUrl, a second failure goes to the base error handling
        // instead of looping on the same address.
        if (TextUtils.isEmpty(offlineUrl) || TextUtils.equals(mUrl, offlineUrl)) {
            super.loadWebViewError();
        } else {
            mUrl = offlineUrl;
            mWebView.loadUrl(mUrl);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending tick from posting a reload to a destroyed activity.
        stopTimer();
    }

    @Override
    protected void refresh() {
        Logger.LogD(TAG,"点击刷新....>");
        isRetry = true;
        isError = false;

        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }

        if (isAlwaysOnlineMode){
            // Guards against repeated taps while polling runs, since each start would replace
            // mTimer and leave the previous timer running.
            if( isTimerFiring){
                Logger.LogD(TAG,"定时器已经启动，请勿重复点击");
                return;
            }else {
                if (!OnlineConfigAgent.getHasFetchedNewConfigAtLaunch()){
                    boolean result = OnlineConfigAgent.restartNewOnlineConfigImmediately();
                    if (result) {
                        Logger.LogD(TAG,"重启在线参数请求成功");
                    } else {
                        Logger.LogD(TAG,"重启在线参数请求失败，请求中");
                    }
                }

                // The timer starts even when config is already fetched; its immediate first tick
                // then reloads.
                startNoNetCheckTimer();
            }
        }else {
            if (mWebView != null) {
                mWebView.reload();
            } else if (NetUtil.isConnect(this) && !TextUtils.isEmpty(mUrl)) {
                showWebView(mUrl);
            }
        }

    }
}
