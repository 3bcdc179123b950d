/*
 * Delivers online-config outcomes to the game, to registered listeners and to statistics.
 * Statistic events go through StatisticHelper only when the constant
 * isReportDBTOnlineConfigSyncResult is true. callbackResult forwards a result code to
 * UserGameHelperRoute right away once the game has initialised; until then it keeps the latest
 * code and onGameFirstSceneLoad replays it. requestUUID, set by the network service per config
 * request, is attached to OSS download events.
 */
package com.common.common.onlineconfig.framework;

import com.common.common.ConstantReader;
import com.common.common.onlineconfig.OnConfigSuccessListener;
import com.common.common.statistic.RequestStatisticHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对外通知接口类。
 */
class OCNotifier {
    /**
     * RESULT_DEFAULT means no result yet. Only codes 0–2 are passed to callbackResult by the
     * network service.
     */
    public static final int RESULT_DEFAULT = -1;  //默认
    public static final int RESULT_FAIL = 0;        // 获取失败
    public static final int RESULT_SUCCESS = 1;      // 获取成功
    public static final int RESULT_SUCCESS_SAME = 2; // 无新的配置

    /**
     * Set to true only by onGameFirstSceneLoad and never reset.
     */
    private boolean hasGameInit = false;
    private int callBackCode = RESULT_DEFAULT;  //【对外接口】存放本次回调结果，当游戏未初始化时候，游戏初始化时候修改该值。
    /**
     * Empty until the network service sets it, so an OSS event sent earlier carries an empty
     * relation_id.
     */
    private String requestUUID = "";

    /**
     * Created lazily. Add and remove are synchronized on this notifier.
     */
    private List<OnConfigSuccessListener> listeners;

    public void setRequestUUID(String requestUUID) {
        this.requestUUID = requestUUID;
    }

    /**
     * 新增onconfig加载成功回调
     *
     * @param listener listener
     */
    public synchronized void addConfigSuccessListener(OnConfigSuccessListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        listeners.add(listener);
    }

    /**
     * 移除onconfig加载成功回调
     *
     * @param listener listener
     */
    public synchronized void removeConfigSuccessListener(OnConfigSuccessListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 上报在线参数请求开始事件
     * name=start
     */
    public void reportStart() {
        if (!isReport()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "start");
        // Start, success and failure share the event name DBTOnlineConfig2 and are told apart by
        // their name/result parameters.
        StatisticHelper.onNewEvent("DBTOnlineConfig2", params, new int[]{1});
    }

    /**
     * 上报在线参数拉取成功事件
     * result=success & count=总的重试次数
     *
     * @param retryCount 重试次数
     */
    public void reportSuccess(int retryCount) {
        if (!isReport()) {
            return;
        }
        OCUtils.printGame("在线参数拉取成功，上报打点OnlineConfig2");
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "success");
        params.put("count", retryCount);
        StatisticHelper.onNewEvent("DBTOnlineConfig2", params, new int[]{1});
    }

    /**
     * Same gate as the other reports. Sent when the scheduler aborts after its retries.
     */
    public void reportFailed() {
        if (!isReport()) {
            return;
        }
        OCUtils.printGame("在线参数拉取失败，上报打点DBTOnlineConfig2");
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "failed");
        StatisticHelper.onNewEvent("DBTOnlineConfig2", params, new int[]{1});
    }


    /**
     * 通知在线参数配置请求结果
     *
     * @param code 请求结果code
     *             0-失败，1-成功且有新配置需要更新并应用、2-成功但是版本号一致，无需更新
     */
    public void callbackResult(int code) {
        // Before initialisation a later result overwrites an earlier stored one, so only the last
        // code is replayed.
        if (hasGameInit) {
            OCUtils.printGame("游戏已初始化，直接上报事件，code = " + code);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(code);
        } else {
            OCUtils.printGame("游戏还未初始化，添加事件，code = " + code);
            callBackCode = code;
        }

        //通知处理回调
        if (listeners != null && !listeners.isEmpty() && code != 0) {
            // 使用副本遍历
            ArrayList<OnConfigSuccessListener> localListeners = new ArrayList<>
                    (listeners);
            // Listeners run for every code except RESULT_FAIL, so both 1 and 2 trigger
            // onConfigSuccess. Iterating a copy lets a listener remove itself during the loop.
            for (OnConfigSuccessListener listener : localListeners) {
                listener.onConfigSuccess();
            }
        }
    }

    public boolean isReport() {
        // Defaults to false when the constant is absent, which turns off all three report methods.
        return ConstantReader.getAdsContantValueBool("isReportDBTOnlineConfigSyncResult", false);
    }

    /**
     * 在游戏中，当首帧到达时候，此时可以回调。
     */
    public void onGameFirstSceneLoad() {
        //标记为游戏首次进入。
        hasGameInit = true;
        // If no result has arrived yet, nothing is sent here; a later callbackResult sends
        // directly because hasGameInit is now true.
        if (callBackCode != RESULT_DEFAULT) {
            OCUtils.printGame("首帧到达，回调结果：" + callBackCode);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(callBackCode);
        }
    }

    public void notifyOssDownloadEvent(boolean isSuccessful, String host, String url, int state,
                                       int costTime) {
        // 上报一些打点事件
        if (!RequestStatisticHelper.getInstance().canBizIdUpload("remotecfg")) {
            OCUtils.print("OSS EVENT BLOCKED");
            return;
        }
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        requestParamsMap.put("host", host); //设置请求的host
        requestParamsMap.put("bizid", "remotecfg_oss");
        requestParamsMap.put("uuid", url);//记录url地址
        // The caller's state value is stored under "count".
        requestParamsMap.put("count", state);
        requestParamsMap.put("relation_id", requestUUID);

        // 上报请求结果状态
        requestParamsMap.put("request_status", isSuccessful ? "success" : "fail");
        // 请求返回时间时间
        requestParamsMap.put("_duration_ms", costTime);
        RequestStatisticHelper.getInstance().sendRequestEventToServerByMap(requestParamsMap);
    }
}
