package com.common.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Type;

/**
 * Order verification requests (v2 API): a network error, or the server not yet having the
 * channel's confirmation, is retried after a delay until the retries run out; any other answer
 * goes to the caller at once.
 */
public class VerifyRetryNetUtil {
    private static final String TAG = "PayModule-Net";
    /**
     * Wait between tries: with 3 retries, a lasting failure reaches the caller after 4 requests
     * and at least 18 s of waiting.
     */
    private static final long RETRY_DELAY_MS = 6000;
    private static final VerifyRetryNetUtil INSTANCE = new VerifyRetryNetUtil();
    /**
     * Retries are posted to the main looper, so every retry starts on the main thread, whichever
     * thread reported the failure.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static VerifyRetryNetUtil getInstance() {
        return INSTANCE;
    }

    /**
     * delayTimes is how many retries remain; 0 or less means a single try, and the same params
     * object is sent again on every try.
     */
    public <T extends NetResultBean> void postDelay(final Object params, final String baseUrl, final String action,
                                                    final Type type, final int delayTimes, final VerifyNetCallback<T> callback) {
        PayLogUtil.LogD(TAG, "VerifyRetryNetUtil---postDelay---action:" + action + ", retries left:" + delayTimes);
        NetUtil.postEcode(params, baseUrl, action, type, new NetCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onOrderSuccess(result);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Only these two codes are retried; every other failure goes to the caller at
                // once.
                boolean retry = TextUtils.equals(ErrorCode.NET_ERR.code, code) || TextUtils.equals(ErrorCode.THIRD_SERVER_PAY_ERR.code, code);
                if (retry && delayTimes > 0) {
                    mHandler.postDelayed(() -> postDelay(params, baseUrl, action, type, delayTimes - 1, callback), RETRY_DELAY_MS);
                } else if (callback != null) {
                    callback.onOrderFailed(code, msg);
                }
            }
        });
    }
}
