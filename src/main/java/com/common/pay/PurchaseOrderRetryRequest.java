/*
 * Sends one JSON verify request and, on a network or third-party pay error, re-sends the same
 * request six seconds later on the main looper until a retry limit is reached, then calls
 * onOrderFailed. The limit is chosen at each failure from connectivity: three retries while a
 * validated connection exists, ten while offline, with a toast shown on every offline failure.
 * URL, path, params and callback are kept in fields so that retryRequest can replay request() with
 * them. mCurrentRetryCount counts retries from both branches for the life of the instance.
 */
package com.common.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PurchaseOrderRetryRequest {
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Applies only when the connection is validated; it is compared against the shared
     * mCurrentRetryCount, so with a working connection a request gets the first try plus three
     * retries, four posts in total.
     */
    private static final int WITH_NET_DELAY_TIME = 3;//有网络错误时重试次数

    private int mCurrentRetryCount = 0; // 当前重试次数
    private static final long RETRY_DELAY_MILLIS = 6 * 1000;// Delay time (in milliseconds) for retry attempts

    private String mUrl;
    private String mPath;
    private Map<String, Object> mRequestParams;
    /**
     * Bound to the main looper, so delayed retries and the new posts they trigger start on the UI
     * thread.
     */
    private Handler mHandler;
    private VerifyNetCallback<PayVerifyOrderNoResponse> mNetCallback;

    public PurchaseOrderRetryRequest() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void request(final String baseUrl, final String action, Map<String, Object> requestParams, VerifyNetCallback<PayVerifyOrderNoResponse> netCallback) {
        this.mUrl = baseUrl;
        this.mPath = action;
        this.mRequestParams = requestParams;
        this.mNetCallback = netCallback;

        NetUtil.postJsonEcode(requestParams, baseUrl, action, new TypeToken<PayVerifyOrderNoResponse>() {
        }.getType(), new NetCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                // Handle failure, check if it's a NET_ERROR code and if it's connected to the network
                PayLogUtil.LogD("PayModule-IPayExperience", "request fail--- code = " + code + ", errorMsg = " + errorMsg + "retryCount:" + mCurrentRetryCount);
                // Only NET_ERR and THIRD_SERVER_PAY_ERR are retried; any other code fails at once.
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code) || TextUtils.equals(ErrorCode.THIRD_SERVER_PAY_ERR.code, code)) {
                    if (NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp())) {
                        if (mCurrentRetryCount < WITH_NET_DELAY_TIME) {
                            retryRequest();
                        } else {
                            if (mNetCallback != null) {
                                mNetCallback.onOrderFailed(code, errorMsg);
                            }
                        }
                    } else {
                        ToastUtils.getInstances().showToastInThread(UserAppHelper.getTopAct(), UserAppHelper.curApp().getString(R.string.base_pay_network_error), true);
                        // Example: offline the whole time, failures at counts 0 to 9 retry and the
                        // failure at count 10 ends it, eleven posts in all; if five offline
                        // retries are followed by a failure while connected, count 5 already
                        // exceeds 3 and that failure ends it at once.
                        if (mCurrentRetryCount >= MAX_RETRY_COUNT) {
                            if (mNetCallback != null) {
                                mNetCallback.onOrderFailed(code, errorMsg);
                            }
                        } else {
                            retryRequest();
                        }
                    }
                } else {
                    if (mNetCallback != null) {
                        mNetCallback.onOrderFailed(code, errorMsg);
                    }
                }
            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(PayVerifyOrderNoResponse payVerifyOrderNoResponse) {
                // A null successful response fires neither callback.
                if (payVerifyOrderNoResponse != null) {
                    PayLogUtil.LogD("PayModule-IPayExperience", "request success---baseUrl:" + baseUrl + ",action:" + action + "retryCount:" + mCurrentRetryCount);
                    if (mNetCallback != null) {
                        mNetCallback.onOrderSuccess(payVerifyOrderNoResponse);
                    }
                }
            }

        });
    }

    private void retryRequest() {
        // Incremented before scheduling, and never reset, so reusing this instance for a new
        // request starts from the old count.
        mCurrentRetryCount++;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request(mUrl, mPath, mRequestParams, mNetCallback);
            }
        }, RETRY_DELAY_MILLIS);
    }


}
