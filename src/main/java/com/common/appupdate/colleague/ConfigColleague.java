/*
 * Fetches the app-upgrade strategy from a remote server and decides whether an upgrade dialog
 * should be offered. getUpdateConfig builds its URL through loadRequestUrl, which packs device and
 * app details into a JSON object, encrypts it and sends it as one query parameter. The reply is
 * decrypted and mapped to an UpdateAppBean by parseJsonToUpdateApp, handed to the mediator, then
 * checked by haveNewVersionCurMode, whose answer goes to the ConfigDialogListener. Each outcome
 * (non-empty reply, empty reply or network error) reports a statistic, calls the listener when one
 * is given and stops the request queue.
 */
package com.common.appupdate.colleague;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.inter.IConfigColleague;
import com.common.appupdate.listener.ConfigDialogListener;
import com.common.appupdate.mediator.IMediator;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：网络请求获取配置信息
 */
public class ConfigColleague extends AbColleague implements IConfigColleague {
    private final String TAG = "Update-ConfigColleague";

    /**
     * Key given to AESCrypt.decrypt in parseJsonToUpdateApp; a reply that does not decrypt to
     * valid JSON ends in the catch there and yields an empty UpdateAppBean.
     */
    private final String DECRYPT_PASSWORD = "YOUR_DECRYPT_PASSWORD";
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 3;
    private static final double API_VERSION = 2.0;
    private String PLATFORM = "1";
    /**
     * Field names of the request JSON built in loadRequestUrl; they must match what the server
     * expects, since the whole object travels encrypted under ENCODE_DATA_KEY.
     */
    private String PKG_KEY = "pkg";
    private String AID_KEY = "aid";
    private String APP_CHANNEL_KEY = "chnl";
    private String PLATFORM_KEY = "platform";
    private String API_VERSION_KEY = "apiVersion";
    private String IS_TEST_MODE_KEY = "isTestMode";
    private String FIRST_PLAY_TIME_KEY = "firstPlayTime";
    private String CURRENT_VERSION_KEY = "currentVersion";
    private String DEVICE_ID_KEY = "deviceId";
    private String ENCODE_DATA_KEY = "ENCODE_DATA";

    /**
     * Instantiates a new config colleague.
     *
     * @param mediator the mediator
     */
    public ConfigColleague(IMediator mediator) {
        super(mediator);
    }

    @Override
    public void getUpdateConfig(final ConfigDialogListener configDialogListener) {
        // Each call builds its own one-thread queue, which both the success and the error
        // callbacks stop once the single request has finished, so no worker thread stays alive
        // between checks.
        RequestQueueConfig requestQueueConfig = new RequestQueueConfig();
        requestQueueConfig.setThreadPoolSize(1);//开启一条线程
        final RequestQueue requestQueue = Volley.newRequestQueue(UserApp.curApp(), requestQueueConfig);
        StringRequest stringRequest = new StringRequest(loadRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.LogD(TAG, "onResponse result before encode : " + response);
                        // Success is reported for any delivered reply, before the empty check and
                        // before decryption, so a reply that later fails to parse still counts as
                        // a successful request.
                        UpdateStatisticUtil.reportRequestConfigSuccess();
                        if (!TextUtils.isEmpty(response)) {
                            //解密后进行json解析
                            UpdateAppBean updateAppBean = parseJsonToUpdateApp(response);
                            //将获取到的更新配置信息同步给中介者
                            mediator.syncConfigData(updateAppBean);
                            //回调控件是否需要更新
                            if (configDialogListener != null) {
                                // Runs after syncConfigData so the mediator already holds the
                                // config when the listener reacts to the boolean.
                                boolean isUpdate = haveNewVersionCurMode(updateAppBean);
                                configDialogListener.onShowUpdateDialog(isUpdate);
                            }
                        } else {
                            Logger.LogD(TAG, "response result is empty");
                            UpdateStatisticUtil.reportRequestConfigFail();
                            //回调控件默认为非更新状态
                            if (configDialogListener != null) {
                                configDialogListener.onShowUpdateDialog(false);
                            }
                        }
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.LogD(TAG, "VolleyError error : " + error);
                UpdateStatisticUtil.reportRequestConfigFail();
                //回调控件默认为非更新状态
                if (configDialogListener != null) {
                    configDialogListener.onShowUpdateDialog(false);
                }
                requestQueue.stop();
            }
        }) {

            @Override
            public String getBizName() {
                // Hooks of this request type: the business name comes from HostConstants.REMOTECFG
                // and the framework encryption flag is switched on for this request.
                return HostConstants.REMOTECFG.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // With a backoff multiplier of 1.0 Volley adds the current timeout to itself on each
        // retry, so the four attempts wait 10000, 20000, 40000 and 80000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, (float) 1.0));
        requestQueue.add(stringRequest);
    }

    /**
     * 根据当前模式判断是否有新版本更新
     * 当前模式:渠道服配置的是否测试模式； 是否拉取到有效配置
     *
     * @return true 有新版本 false 没有新版本
     */
    private boolean haveNewVersionCurMode(UpdateAppBean updateAppBean) {
        // Three gates in order: no upgrade task, the installed version name already equal to the
        // offered one, and a test-mode config on a build whose logging is off; only the first gate
        // and a final true report a statistic.
        if (!updateAppBean.isUpdate()) {
            Logger.LogD(TAG, "当前没有升级任务 不执行后续操作");
            UpdateStatisticUtil.reportNotHaveNewVersion();
            return false;
        }
        String curVersion = VersionUtils.getInstance().getVersionName(UserApp.curApp());
        String newVersion = updateAppBean.getNewVersion();
        // Plain string equality, so "2.3.0" against "2.3" counts as a new version and passes this
        // gate.
        if (curVersion.equals(newVersion)) {
            Logger.LogD(TAG, "已经升级完成，不需要下载!");
            return false;
        }

        //获取当前模式-是否为测试模式
        UpdateAppBean.ControlBean controlBean = updateAppBean.getControl();
        // Logger.isShowLog() serves as the local test-mode flag, the same value sent as isTestMode
        // in loadRequestUrl, so a test config is kept only for builds with logging on.
        if (controlBean != null && controlBean.isIs_test_mode() && !Logger.isShowLog()) {
            //测试模式不匹配，则不升级
            Logger.LogD(TAG, "升级配置为测试模式，本地为正式模式，不需要下载!");
            return false;
        }

        UpdateStatisticUtil.reportHaveNewVersion();
        return true;
    }

    /**
     * load url request
     */
    private String loadRequestUrl() {
        StringBuffer urlSb = new StringBuffer();
        // The query string is added only if building the JSON succeeds; on JSONException the bare
        // base URL is returned and sent.
        urlSb.append("https://upgrade-server.example:8529/AnnouncementServ/appUpgrade/getStrategyInfo");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PLATFORM_KEY, PLATFORM);
            jsonObject.put(API_VERSION_KEY, API_VERSION);
            // Sent as 1 or 0 rather than a boolean.
            jsonObject.put(IS_TEST_MODE_KEY, Logger.isShowLog() ? 1 : 0);
            jsonObject.put(AID_KEY, UnionIdUtils.getInstance().getUmengAppKey());
            jsonObject.put(PKG_KEY, CommonUtil.getAppPkgName(UserAppHelper.curApp()));
            jsonObject.put(APP_CHANNEL_KEY, ChannelUtil.instance().getUmengChannel());
            jsonObject.put(CURRENT_VERSION_KEY, VersionUtils.getInstance().getVersionName(UserAppHelper.curApp()));
            jsonObject.put(FIRST_PLAY_TIME_KEY, AppLuncherDayUtil.getFirstPlayTime(UserAppHelper.curApp()));
            jsonObject.put(DEVICE_ID_KEY, DevicesUtils.getDeviceId());

            String keyValueStr = jsonObject.toString();
            Logger.LogD(TAG, "request json before encode : " + keyValueStr);
            //加密
            String encodedStr = EncryptUtil.DynamicEncrypt(keyValueStr);
            Logger.LogD(TAG, "request json after encode : " + encodedStr);
            urlSb.append("?");
            urlSb.append(ENCODE_DATA_KEY);
            urlSb.append("=");
            urlSb.append(encodedStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return urlSb.toString();
    }

    /**
     * json解析
     */
    private UpdateAppBean parseJsonToUpdateApp(String result) {
        //解密
        String updateConfigResult = AESCrypt.decrypt(result, DECRYPT_PASSWORD, null);
        Logger.LogD(TAG, "onResponse result after decrypt : " + updateConfigResult);
        UpdateAppBean info = new UpdateAppBean();
        try {
            JSONObject json = new JSONObject(updateConfigResult);
            // optInt returns 0 when "code" is absent, so a reply without a code is treated like
            // code 0; a missing "data" object makes getJSONObject throw, which the catch turns
            // into the empty default bean.
            int code = json.optInt("code");
            if (0 == code) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    info = new Gson().fromJson(data.toString(), UpdateAppBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogE(TAG, "parseJson error" + e.getMessage());
        }
        return info;
    }
}
