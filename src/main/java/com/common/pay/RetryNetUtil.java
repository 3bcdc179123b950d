/*
 * Runs NetUtil.postEcode requests on a Handler held by a lazily created singleton, and re-posts
 * the same request after a delay until a countdown runs out. postDelay retries after a network
 * failure every 60 s. postDelayQuery passes network failures straight through and instead polls an
 * order-status response, with handleSuccessResult turning the first returned order into one of
 * four internal string codes. Each call keeps its own AtomicInteger countdown and a one-slot array
 * holding its runnable, so the network callback can re-post the very runnable that issued it. Only
 * the final outcome reaches the caller's callback.
 */
package com.common.pay;

import android.os.Handler;
import android.text.TextUtils;

import com.common.pay.bean.PayOrderInfoListOutV3;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带延迟重试的网络请求工具
 */
public class RetryNetUtil {
    /**
     * Handler() with no Looper binds to the thread that constructs it, and that thread must have a
     * Looper or construction throws. Here that is the thread that first triggers Holder's
     * initialization through getInstance, and every first request and delayed retry is queued on
     * it.
     */
    private final Handler mHandler = new Handler();
    private static final String TAG = "PayModule-Net";
    /** 订单状态未成功，需延迟后重试 */
    private static final String SERVER_ERROR_RETRY_CODE = "-100";
    /** 服务端未返回订单数据，停止重试，直接走自定义错误码 */
    private static final String SERVER_ERROR_CODE = "-101";
    /** 轮询超时后走自定义错误码 */
    private static final String PAY_FAIL_CODE = "-102";
    /** 支付成功 */
    private static final String PAY_SUCCESS_CODE = "0";
    /** 服务端返回订单成功（v2接口） */
    private static final String PAY_SERVER_STATUS_SUCCESS_V2 = "1";
    /** 服务端返回订单成功（v3接口） */
    private static final int PAY_SERVER_STATUS_SUCCESS_V3_20 = 20;
    /** 服务端返回订单成功（v3接口） */
    private static final int PAY_SERVER_STATUS_SUCCESS_V3_21 = 21;
    /** 基础轮询时间，2s */
    private static final long BASE_DELAY_MS = 2000;
    /** 失败重试间隔，60s */
    private static final long LONG_DELAY_MS = 60000;

    /**
     * Holder is initialized by the JVM on the first call, so the single instance and its Handler
     * are created then, once, under class-loading rules.
     */
    public static RetryNetUtil getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final RetryNetUtil INSTANCE = new RetryNetUtil();
    }

    private RetryNetUtil() {
    }

    /**
     * msg goes through String.format only when arguments are given, so a literal '%' in a
     * concatenated URL or error text is logged as it is.
     */
    private static void log(String msg, Object... objects) {
        PayLogUtil.LogD(TAG, objects == null || objects.length == 0 ? msg : String.format(msg, objects));
    }

    /**
     * 网络请求，请求失败时延迟 60s 重试，直到剩余次数用完后返回错误
     */
    public <T extends NetResultBean> void postDelay(final Object object, final String baseUrl, final String action,
                                                    final Type type, final String verValue, final String verKey,
                                                    int delayTimes, NetCallback<T> callback) {
        log("COMRetryNetUtil---postDelay---start---baseUrl:" + baseUrl + ", action:" + action + ", delayTimes:" + delayTimes);
        // This counts retries, not total requests. With delayTimes 2, failures take it to 1 and
        // then 0 (both retried), and a third failure takes it to -1, which is reported, so up to
        // three requests go out. With 0 or a negative value, one request is sent and its first
        // failure is reported.
        AtomicInteger remainingAttempts = new AtomicInteger(delayTimes);
        // A local Runnable cannot name itself inside its own initializer, so this one-element
        // array is filled after construction and read by the nested callback when it re-posts the
        // same runnable.
        final Runnable[] retryRunnableHolder = new Runnable[1];
        Runnable retryRunnable = new Runnable() {

            @Override
            public void run() {
                NetUtil.postEcode(object, baseUrl, action, type, verValue, verKey, new NetCallback<T>() {
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        // The decrement happens before the check, so attemptsLeft already counts
                        // this failure; a result of exactly 0 still earns the last retry.
                        int attemptsLeft = remainingAttempts.decrementAndGet();
                        log("COMRetryNetUtil---postDelay---onFailed---code:" + code + ", errorMsg:" + errorMsg
                                + ", attemptsLeft:" + attemptsLeft);
                        if (attemptsLeft >= 0) {
                            // 如果还有重试次数，继续执行延迟后重试
                            mHandler.postDelayed(retryRunnableHolder[0], LONG_DELAY_MS);
                        } else {
                            // 如果没有剩余次数了，最终返回错误，直接返回
                            if (callback != null) {
                                // Only the last failure's code and message reach the caller;
                                // earlier ones are only logged.
                                callback.onFailed(code, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(T data) {
                        log("COMRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ", action:" + action);
                        if (callback != null) {
                            // A success on any attempt ends the chain, since nothing further is
                            // posted and the rest of the countdown is dropped.
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        };
        // The nested callback reads this slot when re-posting, so it has to be set before the
        // first post below.
        retryRunnableHolder[0] = retryRunnable;

        // 启动第一次请求
        mHandler.post(retryRunnable);
    }

    /**
     * 网络请求，订单状态未成功时延迟重试后返回，与 postDelay 不同，本方法的剩余重试次数小于 0 时方法中的回调为自定义的错误码
     */
    public <T extends NetResultBean> void postDelayQuery(final Object object, final String baseUrl, final String action,
                                                    final Type type, final String verValue, final String verKey,
                                                    final int delayTimes, NetCallback<T> callback) {
        log("COMRetryNetUtil---postDelayQuery---start---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        // This uses the same countdown rule as postDelay, but only a pending order status uses it
        // up, inside handleSuccessResult; network failures in onFailed end the query without
        // touching it.
        AtomicInteger remainingAttempts = new AtomicInteger(delayTimes);
        final Runnable[] retryRunnableHolder = new Runnable[1];
        Runnable retryRunnable = new Runnable() {

            @Override
            public void run() {
                NetUtil.postEcode(object, baseUrl, action, type, verValue, verKey, new NetCallback<T>() {
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        log("COMRetryNetUtil---postDelayQuery---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                        if (callback != null) {
                            // Unlike postDelay, a network failure is not retried here, and the
                            // caller gets NetUtil's code and message at once.
                            callback.onFailed(code, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(T data) {
                        log("COMRetryNetUtil---postDelayQuery---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                        // handleSuccessResult may decrement remainingAttempts as a side effect, so
                        // the delay below reads the already updated count.
                        String resultCode = handleSuccessResult(data, remainingAttempts);
                        switch (resultCode) {
                            // With delayTimes 3, the first pending status drops the count to 2 and
                            // the next query waits 2000 * (2 + 1) = 6 s, then 4 s, then 2 s. A
                            // fourth pending status drops it to -1 and yields PAY_FAIL_CODE
                            // instead, so the waits shrink as the count runs down.
                            case SERVER_ERROR_RETRY_CODE:
                                // 延迟 (剩余次数 + 1) * 2s 后重试
                                mHandler.postDelayed(retryRunnableHolder[0], BASE_DELAY_MS * (remainingAttempts.get() + 1));
                                break;
                            // Reached when the response has no order entries; there is no retry
                            // and no attempt is used up.
                            case SERVER_ERROR_CODE:
                                // 服务端未返回订单数据，直接返回最终错误
                                if (callback != null) {
                                    // The response is replaced by ErrorCode.SERVER_ERR, so the
                                    // caller never receives the empty payload.
                                    callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                                }
                                break;
                            case PAY_FAIL_CODE:
                                // 轮询超时问题，直接走自定义错误码
                                if (callback != null) {
                                    callback.onFailed(ErrorCode.PAY_FAIL.code, ErrorCode.PAY_FAIL.msg);
                                }
                                break;
                            // Success data is handed on unchanged, including responses of a type
                            // handleSuccessResult does not inspect.
                            case PAY_SUCCESS_CODE:
                            default:
                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                                break;
                        }
                    }
                });
            }
        };
        retryRunnableHolder[0] = retryRunnable;

        // 启动第一次请求
        mHandler.post(retryRunnable);
    }

    /**
     * 处理返回结果，返回当前判定的结果类型
     * @param data 请求的数据
     * @param remainingAttempts 剩余重试次数
     * @return 当前判定的结果类型
     */
    private <T extends NetResultBean> String handleSuccessResult(T data, AtomicInteger remainingAttempts) {
        // Only these two response types are inspected. Any other NetResultBean type, or null data
        // (instanceof is false for null), falls through to PAY_SUCCESS_CODE.
        if (data instanceof PayQryStatusOut) {
            List<PayQryStatus> results = ((PayQryStatusOut) data).getResult();
                if (results == null || results.isEmpty()) {
                    return SERVER_ERROR_CODE;
                }
                // Only the first entry decides the result, and any further orders in the list are
                // ignored.
                PayQryStatus payQryStatus = results.get(0);
                String platStatus = payQryStatus.getPlatStatus();
                String debugInfo = "platStatus: " + platStatus + ", payStatus: "
                        + payQryStatus.getClientStatus() + ", clientPayStatus: "
                        + payQryStatus.getClientPayStatus();

                // 不论结果如何都发送状态统计事件
                PayStatisticUtil.getInstance().queryPayStatusEvent(payQryStatus.getProdId(),
                        payQryStatus.getOrderNo(), debugInfo);
                // TextUtils.equals handles null, so a null platStatus counts as not yet successful
                // and uses up an attempt.
                if (!TextUtils.equals(platStatus, PAY_SERVER_STATUS_SUCCESS_V2)) {
                    int delayTimes = remainingAttempts.decrementAndGet();
                    log("COMRetryNetUtil---postDelayQuery---delayTime:" + delayTimes);
                    return delayTimes >= 0 ? SERVER_ERROR_RETRY_CODE : PAY_FAIL_CODE;
                }
            } else if (data instanceof PayOrderInfoListOutV3) {
                List<PayOrderInfoListOutV3.DataDTO> results = ((PayOrderInfoListOutV3) data).getData();
                if (results == null || results.isEmpty()) {
                    return SERVER_ERROR_CODE;
                }
                PayOrderInfoListOutV3.DataDTO payQryStatus = results.get(0);
                // The long status is compared with the int constants by widening, so exactly 20 or
                // 21 counts as success.
                long payStatus = payQryStatus.getPayStatus();

                // 不论结果如何都发送状态统计事件
                PayStatisticUtil.getInstance().queryPayStatusEvent(payQryStatus.getProdId(),
                        payQryStatus.getOrderNo(), String.valueOf(payStatus));
                // 判断订单状态是否为成功
                if (payStatus != PAY_SERVER_STATUS_SUCCESS_V3_20 && payStatus != PAY_SERVER_STATUS_SUCCESS_V3_21) {
                    // Any other status is treated as pending, with the same countdown rule as the
                    // v2 branch.
                    int delayTimes = remainingAttempts.decrementAndGet();
                    log("COMRetryNetUtil---postDelayQuery---delayTime:" + delayTimes);
                    return delayTimes >= 0 ? SERVER_ERROR_RETRY_CODE : PAY_FAIL_CODE;
                }
            }
        // Reached both when the status is successful and when data is of neither inspected type.
        return PAY_SUCCESS_CODE;
    }
}
