/*
 * Sends real-name certification statistics to several analytics back ends and gates some of them
 * on online config switches. isCertificationCheckOpen turns com_certification_check_open into a
 * flag. That flag decides whether failure events are sent and whether the Base64 of ID number plus
 * name is attached to results. newStatisticCallOnlyOnce keeps a per-key boolean in
 * SharedPreferences so an event is reported at most once while that flag stays stored, and the
 * success path routes its main event through it. The remaining helpers wrap single events with a
 * type or action field.
 */
package com.common.util;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.certification.tools.CheckIdCardUtils;
import com.common.common.helper.GravityEngineHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.TypeUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStatisticUtil {
    private static final String DBT_CERTIFICATION_KEY = "DBT-Certification";// app实名认证相关统计

    /**
     * 在线参数开关 控制是否调用实名认证方法
     */
    public static boolean isCertificationCheckOpen() {
        // The config value is converted to int with default 0; any non-zero value, such as 1 or
        // -1, turns the switch on.
        int configOpen = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("com_certification_check_open"), 0);
        return configOpen != 0;
    }

    /**
     * 在线参数开关，控制是否累计未成年游戏时长
     */
    public static boolean isLimitUnderagePlayTime() {
        // Same rule for invalidUnderageTimeLimit: any non-zero value means on.
        int configOpen = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("invalidUnderageTimeLimit"), 0);
        return configOpen != 0;
    }

    /**
     * 基于sp，统计只需要调用一次的方法
     *
     * @param key          sp中key:保证唯一性
     * @param statisticKey 统计脚本对应的key
     * @param dataMap      统计数据
     */
    public static void newStatisticCallOnlyOnce(String key, String statisticKey, HashMap<String, Object> dataMap) {
        // The prefix namespaces the flag, so key "abc" is stored as "DBT-Certificationabc".
        key = DBT_CERTIFICATION_KEY + key;
        if (SharedPreferencesUtil.getInstance().getBoolean(key, false)) {
            return;
        }
        if (dataMap != null) {
            BaseActivityHelper.onNewEvent(statisticKey, dataMap);
        } else {
            BaseActivityHelper.onNewEvent(statisticKey);
        }
        // The flag is written only after the event is sent, so a second call with the same key
        // returns at the check above.
        SharedPreferencesUtil.getInstance().setBoolean(key, true);
    }

    /**
     * 防沉迷Body统计--实名认证失败
     */
    public static void notifyCertificationFailInfo(String name, String identifyCard) {
        // Failure events are sent on every call rather than once, and only while the switch is on;
        // otherwise nothing is sent.
        if (isCertificationCheckOpen()) {
            String panduanResult = "check_fail";
            HashMap<String, Object> dataMap1 = new HashMap<>();
            dataMap1.put("name", "open1");
            dataMap1.put("result", panduanResult);
            // The payload is the ID number directly followed by the name, as bytes in the platform
            // default charset, Base64-encoded. This path uses the key "_desc", while the success
            // path uses "desc".
            dataMap1.put("_desc", AESCrypt.base64Encode((identifyCard + name).getBytes()));
            BaseActivityHelper.onNewEvent("shimin_tankuang_jieguo", dataMap1);

            HashMap<String, Object> dataMap2 = new HashMap<>();
            dataMap2.put("type", panduanResult);
            GravityEngineHelper.getInstance().onEvent("shimin_tankuang", dataMap2);
        }
    }

    /**
     * 防沉迷Body统计--实名认证成功 是否成年的统计结果
     */
    public static void notifyCertificationSuccessInfo(String name, String identifyCard, boolean isAdult) {
        HashMap<String, Object> dataMap = new HashMap<>();
        String panduanResult = isAdult ? "chengnian" : "weichengnian";// chengnian,weichengnian
        dataMap.put("name", "open1");
        dataMap.put("result", panduanResult);
        // The identity payload is attached only when the switch is on; the result event itself is
        // sent either way.
        if (isCertificationCheckOpen()) {//上传身份证与姓名的Base64编码
            dataMap.put("desc", AESCrypt.base64Encode((identifyCard + name).getBytes()));
        }
        // The once-only key becomes "shimin_tankuang_jieguoopen1", so only the first success on
        // this install reaches that event, whatever isAdult is on later calls.
        newStatisticCallOnlyOnce("shimin_tankuang_jieguo" + "open1", "shimin_tankuang_jieguo", dataMap);

        HashMap<String, Object> dataMap2 = new HashMap<>();
        // The GravityEngine event is named by the result itself and is sent on every call with an
        // empty map.
        GravityEngineHelper.getInstance().onEvent(panduanResult, dataMap2);

        // Profile data is derived only when both name and ID number are non-empty.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(identifyCard)) {
            String gender = CheckIdCardUtils.getGenderByIdCard(identifyCard);
            String gender_str = "unknown";
            // gender must be non-null here; any value other than "F" or "M" leaves "unknown".
            if (gender.equals("F")) {
                gender_str = "female";
            }
            if (gender.equals("M")) {
                gender_str = "male";
            }
            int age = CheckIdCardUtils.getAgeByIdCard(identifyCard);
            JSONObject dataObject = new JSONObject();
            try {
                dataObject.put("is_adult", isAdult);
                dataObject.put("age", age);
                dataObject.put("gender", gender_str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON carries is_adult, age and gender, for example
            // {"is_adult":true,"age":30,"gender":"male"}.
            NDStatisticHelper.flushCurrentUserInfo(4, dataObject.toString());
        }
    }

    /**
     * GravityEngine统计事件
     */
    public static void notifyGravityEvent(String panduan, String result) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", result);
        GravityEngineHelper.getInstance().onEvent(panduan, dataMap);
    }

    /**
     * 无网络下调用
     */
    public static void notifyNoNetEvent(String dataType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", dataType);
        // Offline experience events go to shimin_tiyan, carrying the caller's value under "type".
        BaseActivityHelper.onNewEvent("shimin_tiyan", map, new int[]{1});
    }

    /**
     * 其他调用pt统计的调用
     */
    public static void notifyStatisticEvent(String dataTag, String dataAction) {
        // The map holds exactly one action entry and is sent through StatisticUtils under the
        // caller's tag.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("action", dataAction);
        StatisticUtils.onNewEvent(dataTag, map, new int[]{1});
    }
}
