/*
 * Fetches the remote online configuration and reports matched events back to the same server.
 * requestOnlineConfig builds one OCTaskScheduler the first time it is called. Its task runs the
 * blocking, encrypted syncGetOnlineData and passes the decrypted text to OCParser, while the
 * scheduler listener routes start, success and abort to OCNotifier and cacheMgr.
 * downloadFileContent is a blocking plain GET on the same one-thread Volley queue.
 * notifyEventMatch reads the event maps from cacheMgr and sends an encrypted callback POST per
 * event; failed callbacks are re-posted on the main looper after 10s until the cached retry count
 * reaches 3, then the event is dropped.
 */
package com.common.common.onlineconfig.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.common.common.performance.PerformanceManager;
import com.common.common.utils.EncryptUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器接口调用类
 */
class OCNetService {


    private final Context context;
    private final OCCacheMgr cacheMgr;

    /**
     * Built in the constructor with a thread pool size of 1 and shared by config fetches, CDN
     * downloads and event callbacks.
     */
    private final RequestQueue requestQueue;

    /**
     * The parser holds a reference back to this service as well as to the cache and notifier.
     */
    private final OCParser parser;

    private OCRequestBuilder requestBuilder;

    private final OCNotifier notifier;

    /**
     * Null until the first requestOnlineConfig call, so resetOnlineConfigRequestImmediately
     * returns false before then.
     */
    private OCTaskScheduler scheduler;

    /**
     * Caps how long future.get blocks in both synchronous calls. Each request's own retry policy
     * uses a 5000 ms timeout with no retries.
     */
    private static final int TIME_OUT = 10000; //超时设置10s

    private static final String CONFIG_HOST = "https://remotecfg.onlineconfig.example:8508";
    private static final String ACTION_URL = "/DbtRemoteConfig/getParameter/obtain";
    private static final String NOTIFY_CALLBACK_PATH = "/DbtRemoteConfig/getParameter/callback";

    public OCNetService(Context context, OCCacheMgr cacheMgr, OCNotifier notifier) {
        this.context = context;
        this.cacheMgr = cacheMgr;
        this.notifier = notifier;
        this.requestBuilder = new OCRequestBuilder();
        this.parser = new OCParser(this, cacheMgr, notifier);

        RequestQueueConfig config = new RequestQueueConfig();
        // Only one worker thread, so requests added to this queue are handled one after another.
        config.setThreadPoolSize(1);
        this.requestQueue = Volley.newRequestQueue(context, config);
        this.requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
    }

    private String getFullUrl(String path) {
        String curBaseUrl = CONFIG_HOST + path;
        OCUtils.print("getFullUrl  curBaseUrl:" + curBaseUrl);
        return curBaseUrl;
    }

    /**
     * 请求配置。
     */
    public void requestOnlineConfig() {
        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_ONLINE_TIME_CONFIG);
        // The scheduler and its listener are created only once; later calls just start the same
        // scheduler again.
        if (scheduler == null) {
            scheduler = new OCTaskScheduler(() -> {
                // Blocking network call. Any exception it throws (timeout, Volley error, decrypt
                // failure) ends this run of the task inside the scheduler.
                String onlineData = syncGetOnlineData(requestQueue);
                return parser.parseResultData(context, onlineData);
            });
            scheduler.setListener(new OCTaskScheduler.SchedulerListener() {
                @Override
                public void onTaskStarted() {
                    OCUtils.print("在线参数请求任务开始执行~");
                    notifier.reportStart();
                }

                @Override
                public void onTaskSuccess(OCResultWrapper result) {
                    // The retry count is read from the scheduler at success time and sent to the
                    // statistic event as "count".
                    int retryCnt = scheduler.getRetryCount();
                    OCUtils.print("同步成功, retryCount:" + retryCnt +
                            " 30min 后再次同步数据");
                    notifier.reportSuccess(retryCnt);
                    // The parser's isSameConfig flag picks the code: true gives
                    // RESULT_SUCCESS_SAME (2), false gives RESULT_SUCCESS (1).
                    notifier.callbackResult(result.isSameConfig ? OCNotifier.RESULT_SUCCESS_SAME : OCNotifier.RESULT_SUCCESS);
                    PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_ONLINE_TIME_CONFIG);
                    // The cache is told only on success; an aborted run never reaches this call.
                    cacheMgr.notifyLoadedOnlineConfigAtLaunch();
                }

                @Override
                public void onTaskFailed(int runCount) {
                    OCUtils.print("同步失败，重试runCount:" + runCount + "--当前时间:"
                            + System.currentTimeMillis());
                }

                @Override
                public void onTaskAborted() {
                    OCUtils.print("同步失败，重复" +
                            scheduler.getRetryCount() + "次，30min 后再次同步数据");
                    notifier.callbackResult(OCNotifier.RESULT_FAIL);
                    notifier.reportFailed();
                }
            });
        }
        scheduler.start();
    }

    /**
     * 主动重新请求在线参数
     *
     * @return 是否执行成功
     */
    public boolean resetOnlineConfigRequestImmediately() {
        OCUtils.print("重置在线参数请求");
        // Returns false while a request is in flight, so a running fetch is never interrupted by a
        // reset.
        if (scheduler == null || scheduler.isRequestIng()) {
            return false;
        }
        // Stopping before starting restarts the scheduler's cycle from the beginning instead of
        // waiting for the next scheduled run.
        scheduler.stop();
        scheduler.start();
        return true;
    }


    /**
     * 获取在线参数，（同步请求）
     * 不允许耗时操作在主线程执行。
     *
     * @return 在线参数结果字符串
     */
    private String syncGetOnlineData(RequestQueue queue) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        //对请求参数进行加密
        final Map<String, Object> requestBean = requestBuilder.createRequestBean(context, cacheMgr
                .getOnlineParamHashCode());
        // The same JSON string is encrypted for ENCODE_DATA and hashed for the sign, so both
        // describe identical content.
        String jsonMap = new Gson().toJson(requestBean);
        OCUtils.print("请求参数为 == " + jsonMap);
        String encrypt = EncryptUtil.EasyEncrypt(jsonMap);
        //签名(签名要用加密前数据拼接）
        String sign = EncryptUtil.getMD5String(jsonMap);
        String scVer = "1.1";
        // The parameters travel in the query string even though the method is POST; no body is set
        // here.
        String param = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s",
                encrypt, sign, scVer);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getFullUrl(ACTION_URL +
                param), future, future) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }
        };
        // The notifier later attaches this UUID as relation_id to OSS download statistics, linking
        // them to this request.
        notifier.setRequestUUID(stringRequest.getRequestUUID());
        stringRequest.setTag("OnlineConfigNewThread");
        // Caching is disabled so every sync reaches the server.
        stringRequest.setShouldCache(false);
        // 5000 ms timeout, zero retries, no backoff: retrying is left to OCTaskScheduler rather
        // than Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0f));
        queue.add(stringRequest);
        // Blocks the calling thread for up to 10 s. A timeout throws TimeoutException, and a
        // Volley error arrives wrapped in ExecutionException.
        String jString = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        String decrypt = OCUtils.decrypt(jString);
        OCUtils.print("json解密成功：" + decrypt);
        return decrypt;
    }


    /**
     * 下载 oss CDN 文件内容
     *
     * @param url url
     * @return 远端文件内容
     * @throws Exception by future.get()
     */
    public String downloadFileContent(String url) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        // Unlike the config call, this GET turns off framework encryption and reports under the
        // CDN biz name.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, future, future) {
            @Override
            protected boolean useFrameworkEncryption() {
                return false;
            }

            @Override
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }
        };
        stringRequest.setTag("OnlineConfigNewThread");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0f));
        requestQueue.add(stringRequest);
        // Returns the raw body without decryption. It blocks, so it must not run on the main
        // thread.
        return future.get(TIME_OUT, TimeUnit.MILLISECONDS);
    }

    /**
     * 检测所有的事件，判断是否需要进行上报。
     */
    public void notifyEventMatch() {
        List<String> adKeyList = cacheMgr.getAdKeyList();
        if (adKeyList != null) {
            for (String eventName : adKeyList) {
                notifyEventMatch(eventName);
            }
        }
    }

    /**
     * 对指定事件上报
     *
     * @param eventName 事件名称
     */
    public void notifyEventMatch(String eventName) {
        Map<String, String> adValueMap = cacheMgr.getAdValueMap();
        // Events without an entry in the value map are ignored.
        if (adValueMap != null && adValueMap.containsKey(eventName)) {
            OCUtils.print("【callback】匹配到事件名称 = " + eventName);
            String retryKey = eventName + "_RETRY_COUNT";
            // The retry marker works as a sent flag. For event "E", the key "E_RETRY_COUNT" is put
            // to "0" before sending, so a later call for "E" only logs and never sends a
            // duplicate.
            if (adValueMap.containsKey(retryKey)) {
                OCUtils.print("匹配到事件名称 = " + eventName + " 当前重试次数 = " + adValueMap.get
                        (retryKey));
            } else {
                OCUtils.print("【callback】上报事件名称 = " + eventName);
                adValueMap.put(retryKey, "0");
                String eventData = adValueMap.get(eventName);
                sendCallBackRequestToServer(eventName, eventData);
            }
        }
    }

    /**
     * 上报服务器方法
     *
     * @param eventName      事件名称
     * @param eventFormatStr 事件值
     */
    private void sendCallBackRequestToServer(final String eventName, final String eventFormatStr) {
        // A null event value sends nothing and leaves the retry marker in place.
        if (eventFormatStr != null) {
            //组装 getData 数据
            String getData;
            //参数类似 ENCODE_DATA=#####################&sign=0CC417990C77DAF480CF23FE5444272D
            String fullUrl = getFullUrl(NOTIFY_CALLBACK_PATH);
            String encode_data = EncryptUtil.EasyEncrypt(eventFormatStr);
            String sign = null;
            try {
                // If hashing throws, sign stays null and String.format writes the text "null" into
                // the URL.
                sign = EncryptUtil.getMD5String(eventFormatStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", encode_data, sign);
            String urlString = fullUrl + getData;
            OCUtils.print("【callback】上报事件名称 = " + eventName + " 上报数据 = " +
                    eventFormatStr + " 上报地址 = " + urlString);
            // Volley delivers this response. Code "0000" removes the event with the true flag, any
            // other code goes to the retry path, and a JSON parse error is only printed, so no
            // retry follows.
            final Response.Listener<String> sucListener = response -> {
                String jsonResult = OCUtils.decrypt(response);
                OCUtils.print("【callback】json解密成功：" + jsonResult);
                if (jsonResult != null) {
                    try {
                        JSONObject json = new JSONObject(jsonResult);
                        String code = json.getString("code");
                        if ("0000".equals(code)) {
                            cacheMgr.removeEvent(eventName, true);
                            OCUtils.print("【callback】" + eventName + " 上报成功，移除缓存。");
                        } else {
                            onSendCallbackFailed(eventName, eventFormatStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Network or server errors take the same retry path as a non-"0000" code.
            final Response.ErrorListener errListener = error -> onSendCallbackFailed(eventName,
                    eventFormatStr);

            StringRequest request = new StringRequest(Request.Method.POST, urlString,
                    sucListener, errListener) {

                @Override
                protected boolean useFrameworkEncryption() {
                    return true;
                }

                @Override
                public String getBizName() {
                    return HostConstants.REMOTECFG.getBizName();
                }
            };
            // The tag differs from the config fetch tag, so the two kinds of request can be told
            // apart on the shared queue.
            request.setTag("OnlineConfigNewCallbackThread");
            requestQueue.add(request);
        }
    }

    /**
     * 回调接口请求失败时候。
     */
    private void onSendCallbackFailed(String eventName, String eventFormatStr) {
        OCUtils.print("【callback】" + eventName + " 10s 后重试上报。");
        // Trace of the counter: failures with count 0, 1 and 2 store 1, 2 and 3 and retry. The
        // next failure sees 3 and removes the event with the false flag, giving at most four
        // attempts.
        int retryCount = cacheMgr.getRetryCount(eventName);
        if (retryCount < 3) {
            retryCount++;
            cacheMgr.plusRetryCount(eventName, String.valueOf(retryCount));
            // The retry is posted to the main looper; it only builds and enqueues a new request
            // there, and the network work stays on the queue thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> sendCallBackRequestToServer
                    (eventName, eventFormatStr), 10000L);
        } else {
            //重试3次，清除数据
            cacheMgr.removeEvent(eventName, false);
        }
    }


}
