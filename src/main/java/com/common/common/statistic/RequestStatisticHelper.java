/*
 * Singleton that reports network-request lifecycle events (start, success, failure) to
 * StatisticHelper as req_statistic_info events. Each request* method checks its inputs for
 * emptiness and builds the event in sendRequestEventToServer. For the remotecfg business id it
 * also links a start to its end through the hash, using a sequence count, and emits a separate
 * config_net_status_* event. canBizIdUpload combines a sampling decision with a whitelist of
 * business ids. Both are computed lazily, once, and cached for the life of the process.
 */
package com.common.common.statistic;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.HostConstants;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求统计
 */
public class RequestStatisticHelper {

    //在线参数未配置时使用的统计灰度值
    public static final int DEFAULT_LOCAL_FILTER_VALUE = 20;
    //允许上报网络请求统计的 bizid 白名单
    private static List<String> bizIdWhiteList;

    /**
     * Cached sampling result from isStatisticEnabled; null means it has not been computed yet.
     */
    private Boolean statisticFilter;
    //添加默认上传  远程配置 与 归因 统计
    public static final String DEFAULT_FILTER = HostConstants.REMOTECFG.getBizName() + "," + HostConstants.ATTRIBUTION.getBizName();

    static String TAG = "RequestStatisticHelper";


    //请求统计 类型：开始、成功、失败
    public static final String REQUEST_TYPE_START = "start";
    public static final String REQUEST_TYPE_SUCCESS = "success";
    public static final String REQUEST_TYPE_FAIL = "fail";
    //网络请求失败的，原因分类
    public static final String REQUEST_FAIL_TYPE_DEFAULT = "default";
    public static final String REQUEST_FAIL_TYPE_TIMEOUT = "timeout";
    /**
     * Prefix for HTTP status failures, completed with the response code, for example
     * "status_code_404".
     */
    public static final String REQUEST_FAIL_TYPE_CODE_ERROR = "status_code_";
    public static final String REMOTE_CFG = "remotecfg";
    public static final String USER_LOGIN = "userlogin";
    public static final String ADS_CFG = "adscfg";
    public static final String ADS_BINDING = "adsbidding";
    public static final String ADS_API = "adsapi";
    public static final String PAY = "pay";
    private static final RequestStatisticHelper OUR_INSTANCE = new RequestStatisticHelper();
    // <uuid, remote_cfg请求顺序次数>
    private final ConcurrentHashMap<String, Integer> requestCountCache = new ConcurrentHashMap<>();
    /**
     * Sequence of remotecfg request starts in this process, used as the count field.
     */
    private AtomicInteger remoteCfgReqCount = new AtomicInteger();

    private RequestStatisticHelper() {

    }

    public static RequestStatisticHelper getInstance() {
        return OUR_INSTANCE;
    }

    /**
     * Cuts strings to at most 200 characters; null passes through unchanged.
     */
    private String getLimitString(String src) {
        if (null == src) {
            return null;
        }
        return src.substring(0, Math.min(src.length(), 200));
    }

    /**
     * Builds one req_statistic_info event. Host and error message are truncated, and the count
     * field appears only for remotecfg. The duration is added for success and fail, and the error
     * fields only for fail.
     */
    private void sendRequestEventToServer(String host, String bizID, String errorType, String errorDetail, String hash, String isSuc, int useTime) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("host", getLimitString(host));
        hashMap.put("bizid", bizID);
        if (REMOTE_CFG.equals(bizID)) {
            hashMap.put("relation_id", hash);// 相同的请求放在同一个数据中，关联处理
            if (REQUEST_TYPE_START.equals(isSuc)) {
                // Wraps the counter before it would overflow, so the next start gets 1 instead of
                // a negative number.
                if (remoteCfgReqCount.get() == Integer.MAX_VALUE) remoteCfgReqCount.set(0);
                int countSeq = remoteCfgReqCount.incrementAndGet(); // 这里为了让每次请求前的都从1开始计算，用于区分用户连续请求几次
                // Stores the sequence under the request hash so the matching success or fail event
                // reports the same count. Example: the third start with hash h gets count 3, and a
                // later success with h also reports 3.
                requestCountCache.put(hash, countSeq);
                hashMap.put("count", countSeq);
            } else {
                // End event: looks up the count stored at start. A null hash, or no stored entry,
                // reports 0. The entry is removed afterwards, so a second end event for the same
                // hash also reports 0.
                Integer countSeq = 0;
                if (hash != null && (countSeq = requestCountCache.get(hash)) != null) {
                    hashMap.put("count", countSeq);
                } else {
                    hashMap.put("count", 0);
                }
                if (hash != null) requestCountCache.remove(hash);
            }

        }
        // The hash is sent as uuid for every business id, not only remotecfg.
        hashMap.put("uuid", hash);
        hashMap.put("request_status", isSuc);
        // Start events carry no duration.
        if (!REQUEST_TYPE_START.equals(isSuc)) {
            hashMap.put("_duration_ms", useTime);
        }

        //仅在失败时记录错误信息
        if (REQUEST_TYPE_FAIL.equals(isSuc)) {
            hashMap.put("errortype", errorType);
            hashMap.put("errormsg", getLimitString(errorDetail));
        }

        StatisticHelper.onNewEvent("req_statistic_info", hashMap, new int[]{1});
    }

    /**
     * 判断是否需要上传对应的bizId
     */
    public boolean canBizIdUpload(String bizId) {
        // True only when this user is sampled in and the business id is on the whitelist. A null
        // id always gives false.
        boolean result = isStatisticEnabled();
        if (result) {
            result = false;
            RequestStatisticHelper inst = RequestStatisticHelper.getInstance();
            List<String> bizIds = inst.getBizIdWhiteList();
            if (bizId != null && bizIds.contains(bizId)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Parsed from the online parameter net_status_biz_filter, falling back to DEFAULT_FILTER when
     * it is empty. The result is cached, so later changes to the parameter are not seen.
     */
    public List<String> getBizIdWhiteList() {
        if (bizIdWhiteList == null) {
            //获取服务器参数，在线上的
            String statisticBizIdParams = BaseActivityHelper.getOnlineConfigParams("net_status_biz_filter");
            if (TextUtils.isEmpty(statisticBizIdParams)) {
                statisticBizIdParams = DEFAULT_FILTER;
            }
            Logger.LogD(TAG, "Current Fetch statisticBizId = " + statisticBizIdParams);
            if (TextUtils.isEmpty(statisticBizIdParams)) {
                bizIdWhiteList = new ArrayList<>();
            } else {
                // Splitting on commas does not trim. Entries must be listed without spaces, or "
                // pay" will not match "pay".
                String[] strArray = statisticBizIdParams.split(",");
                bizIdWhiteList = new ArrayList<>(Arrays.asList(strArray));
            }
            // The log string is built only when logging is on.
            if (Logger.isShowLog()) {
                StringBuilder sb = new StringBuilder();
                for (String s : bizIdWhiteList) sb.append(s).append(", ");
                Logger.LogD(TAG, "Current Fetch bizIdWhiteList = " + sb.toString());
            }
        }
        return bizIdWhiteList;
    }

    /**
     * Compares this user's sampling ratio with the configured limit, which falls back to 20.
     * Example: user ratio 15 with limit 20 is enabled; 25 is not. The result is computed once and
     * then cached.
     */
    public boolean isStatisticEnabled() {
        if (null == statisticFilter) {
            //获取当前统计的灰度值
            int mRatio = StatisticFilter.getInstance().getUserRatio();

            //网络请求当前开启的灰度值，外部可以设置
            int statisticRatio = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("net_status_statistic_filter"), DEFAULT_LOCAL_FILTER_VALUE);

            //根据后台配置的开关，决定是否需要统计
            Logger.LogD("statisticRatio,mRatio:" + mRatio + ",statisticRatio:" + statisticRatio);
            // A configured limit of 0 disables statistics for every user, whatever their ratio.
            if (statisticRatio == 0) {
                //服务器参数设置为 0， 禁用统计功能
                statisticFilter = false;
            } else if (mRatio > statisticRatio) {
                //不统计当前用户标示
                statisticFilter = false;
            } else {
                statisticFilter = true;
            }
            if (statisticFilter) {
                Logger.LogD(TAG, "statisticFilter" + " = TRUE");
            } else {
                Logger.LogD(TAG, "statisticFilter" + " = FALSE");
            }
        }
        return statisticFilter;
    }

    /**
     * Example: responseCode "500" gives the errorType "status_code_500".
     */
    public void notifyRequestCodeFail(String domain, String bizId, String responseCode, String detail, String hash, int useTime) {
        String status = REQUEST_FAIL_TYPE_CODE_ERROR + responseCode;
        requestFail(domain, bizId, status, detail, hash, useTime);
    }

    public void notifyRequestNormalFail(String domain, String bizId, String detail, String hash, int useTime) {
        String status = REQUEST_FAIL_TYPE_DEFAULT;
        requestFail(domain, bizId, status, detail, hash, useTime);
    }

    /**
     * Supplies a fixed non-empty detail, so the emptiness check in requestFail passes.
     */
    public void notifyRequestTimeoutFail(String domain, String bizId, String hash, int useTime) {
        String status = REQUEST_FAIL_TYPE_TIMEOUT;
        requestFail(domain, bizId, status, "request timeout", hash, useTime);
    }

    /**
     * 请求网络失败
     */
    public void requestFail(String host, String bizid, String errorType, String errorDetail, String hash, int useTime) {
        // All four text fields must be non-empty. An empty detail suppresses the
        // req_statistic_info event, but the hash is not checked here.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizid) && !TextUtils.isEmpty(errorType) && !TextUtils.isEmpty(errorDetail)) {
            sendRequestEventToServer(host, bizid, errorType, errorDetail, hash, REQUEST_TYPE_FAIL, useTime);
        }

        // The remotecfg failure event is sent even when the detail event above was skipped.
        if (REMOTE_CFG.equals(bizid)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("att", true);
            StatisticHelper.onNewEvent("config_net_status_fail", hashMap, new int[]{4});
        }

    }


    /**
     * An empty hash skips the event. For remotecfg this also skips the counter increment, so the
     * next start reuses the sequence.
     */
    public void requestStart(String host, String bizid, String hash) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizid) && !TextUtils.isEmpty(hash)) {
            sendRequestEventToServer(host, bizid, "", "", hash, REQUEST_TYPE_START, 0);
        }

        if (REMOTE_CFG.equals(bizid)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("att", true);
            StatisticHelper.onNewEvent("config_net_status_start", hashMap, new int[]{4});
        }
    }

    /**
     * Same checks as requestStart. Here the stored remotecfg count is read back and removed.
     */
    public void requestSuccess(String host, String bizid, String hash, int useTime) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizid) && !TextUtils.isEmpty(hash)) {
            sendRequestEventToServer(host, bizid, "", "", hash, REQUEST_TYPE_SUCCESS, useTime);
        }
        if (REMOTE_CFG.equals(bizid)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("att", true);
            StatisticHelper.onNewEvent("config_net_status_success", hashMap, new int[]{4});
        }
    }

    /**
     * 直接上报已组装好的请求统计数据
     */
    public void sendRequestEventToServerByMap(HashMap<String, Object> hashMap) {
        // Sends the given map as-is, with no validation, truncation or count handling.
        StatisticHelper.onNewEvent("req_statistic_info", hashMap, new int[]{1});
    }

    @Deprecated
    public static class RequestFailBean {
        public RequestFailBean(String host, String businessId, String hash) {
            mHost = host;
            mHash = hash;
            mBusinessId = businessId;
        }

        private String mHost;
        private String mHash;
        private String mBusinessId;

        public String getBusinessId() {
            return mBusinessId;
        }

        public String getHash() {
            return mHash;
        }

        public String getHost() {
            return mHost;
        }

        public void setBusinessId(String mBusinessId) {
            this.mBusinessId = mBusinessId;
        }

        public void setHash(String mHash) {
            this.mHash = mHash;
        }

        public void setHost(String mHost) {
            this.mHost = mHost;
        }
    }
}
