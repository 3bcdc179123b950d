/*
 * Shared base for ad controllers that maps numeric ad-platform ids to adapter classes and sends
 * tracking reports. init reads the static ADPLAT_ID to ADPLAT_ID4 fields of each class in adapters
 * into mAdapterPlatId, so a subclass must fill adapters before calling init. Each report method
 * builds the same config fields twice and tags both with an upType code: once as a query string
 * for DAUConstant.reportSever, and once as a map for DAUEventConstant.reportEventSever.
 * startRotaTime is shared state: reportRotaRequestAd resets it, and the fail and success reports
 * measure elapsed seconds from it.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.jh.adapters.AdvApiAdapterConfig;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUConstant;
import com.jh.sdk.DAUEventConstant;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class DAUBaseController {

    private String TAG = DAUBaseController.class.getSimpleName();
    protected String AdType;

    protected List<Class<?>> adapters = null;//广告提供商适配器类集合
    protected DAUAdsAdapter adapter;
    protected DAUAdzBaseConfig config;
    /**
     * Maps platform id to adapter class and is filled by init. When two classes declare the same
     * id, the class later in adapters wins because put overwrites.
     */
    private HashMap<Integer, Class<?>> mAdapterPlatId = new HashMap<>();

    /**
     * Epoch milliseconds held as a double, so the elapsed-time subtraction in the fail and success
     * reports divides in floating point. It holds construction time until reportRotaRequestAd
     * resets it.
     */
    protected double startRotaTime = System.currentTimeMillis();
    /**
     * Upper cap, in seconds, on the reported backTime and fillTime.
     */
    private final double limitTime = 300;


    /**
     * Ids above 10000 are divided once by 100 using integer division before lookup, e.g. 12345
     * becomes 123 and 1234567 becomes 12345. An id with no mapped class but known to
     * AdvApiAdapterConfig falls back to the class under id 0, which is null if no adapter declared
     * 0. Anything else returns null.
     */
    Class<?> getClassByAdPlatId(int adId) {
        int newId = adId;
        if (newId > 10000) {
            newId = adId / 100;
        }
        if (mAdapterPlatId.containsKey(newId)) {
            return mAdapterPlatId.get(newId);
        } else if (AdvApiAdapterConfig.getApiIds(newId) != null) {
            return mAdapterPlatId.get(0);
        }
        return null;
    }

    /**
     * Must run after adapters is assigned; otherwise the map stays empty and every
     * getClassByAdPlatId call returns null.
     */
    public void init(Context ctx) {
        setClassPlatIdMap();
    }

    private void setClassPlatIdMap() {
        if (adapters == null) return;
        for (Class<?> mClass : adapters) {
            Field[] mFields = mClass.getDeclaredFields();
            // This skips only a class with no declared fields, so adapters listed after it are
            // still mapped.
            if (mFields == null || mFields.length < 1) {
                continue;
            }
            for (Field mField : mFields) {
                // getInt(null) reads a static field, and setAccessible lets private constants be
                // read. A matching non-static field or a failed read throws; the exception is
                // printed and that field is skipped.
                mField.setAccessible(true);
                if ("ADPLAT_ID".equals(mField.getName()) || "ADPLAT_ID2".equals(mField.getName())
                        || "ADPLAT_ID3".equals(mField.getName()) || "ADPLAT_ID4".equals(mField.getName())) {
                    int mId;
                    try {
                        mId = mField.getInt(null);
                        mAdapterPlatId.put(mId, mClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void log(String str) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + str);
    }

    /**
     * Returns an empty string when config is null, so callers then send only their appended upType
     * suffix. platformSdkVer is included only when it is set and is not "0.0".
     */
    private String getParam(int platformId) {
        String param = "";
        if (config != null) {
            HashMap<String, Object> hasMapParam = new HashMap<>();
            hasMapParam.put("adzType", config.adzType);
            hasMapParam.put("platformId", platformId);
            hasMapParam.put("adzId", config.adzId);
            hasMapParam.put("setId", config.setId);
            hasMapParam.put("flowGroupId", config.flowGroupId);
            hasMapParam.put("rotaId", config.rotaId);
            hasMapParam.put("adzReserved", config.adzReserved);
            hasMapParam.put("setReserved", config.setReserved);
            hasMapParam.put("flowGroupReserved", config.flowGroupReserved);
            hasMapParam.put("rotaReserved", config.rotaReserved);
            hasMapParam.put("sdkVer", 7.53);
            String platformSdkVer = DAUConstant.PLATFORM_SDK_VERSION;
            if (!TextUtils.isEmpty(platformSdkVer) && !"0.0".equals(platformSdkVer)) {
                hasMapParam.put("platformSdkVer", platformSdkVer);
            }
            hasMapParam.put("device_memory_size", AppUtil.getDevMemory());
            hasMapParam.put("day_of_week", AppUtil.getDayOfWeek());
            hasMapParam.put("life_first", AppUtil.isNewUser());
            // DAUConstant turns the map into the string that the report methods pass to
            // reportSever.
            param = DAUConstant.getInstance().getParam(hasMapParam);
        }
        return param;
    }

    /**
     * Holds the same fields as getParam but keeps them as a map for the event channel. An empty
     * map is returned when config is null. Each call makes a new map, so callers may add keys such
     * as backTime.
     */
    private HashMap<String, Object> getHasMapParam(int platformId) {
        HashMap<String, Object> hasMapParam = new HashMap<>();
        if (config != null) {
            hasMapParam.put("adzType", config.adzType);
            hasMapParam.put("platformId", platformId);
            hasMapParam.put("adzId", config.adzId);
            hasMapParam.put("setId", config.setId);
            hasMapParam.put("flowGroupId", config.flowGroupId);
            hasMapParam.put("rotaId", config.rotaId);
            hasMapParam.put("adzReserved", config.adzReserved);
            hasMapParam.put("setReserved", config.setReserved);
            hasMapParam.put("flowGroupReserved", config.flowGroupReserved);
            hasMapParam.put("rotaReserved", config.rotaReserved);
            hasMapParam.put("sdkVer", 7.53);
            String platformSdkVer = DAUConstant.PLATFORM_SDK_VERSION;
            if (!TextUtils.isEmpty(platformSdkVer) && !"0.0".equals(platformSdkVer)) {
                hasMapParam.put("platformSdkVer", platformSdkVer);
            }
            hasMapParam.put("device_memory_size", AppUtil.getDevMemory());
            hasMapParam.put("day_of_week", AppUtil.getDayOfWeek());
            hasMapParam.put("life_first", AppUtil.isNewUser());
        }
        return hasMapParam;
    }

    /**
     * Puts upType into the caller's own map, so the map passed in is changed.
     */
    private void reportEventSever(HashMap<String, Object> hasMapParam, int upType) {
        hasMapParam.put("upType", upType);
        DAUEventConstant.getInstance().reportEventSever(hasMapParam);
    }

    // 请求
    public void reportPlatformRequest() {
        // Video ad zones (adzType 4) skip the upType 5 report on both channels.
        if (config != null && config.adzType == 4) {
            DAULogger.LogDByDebug("video uptype 5 not report");
            return;
        }
        String param = getParam(0);
        param = param + "&upType=5";
        if (config != null) {
            log(" 游戏位请求 5 adzType : " + config.adzType);
        }
        DAUConstant.getInstance().reportSever(param);
        reportEventSever(getHasMapParam(0), 5);
    }

    // 展示成功
    public void reportPlatformBack() {
        if (config != null && config.adzType == 4) {
            DAULogger.LogDByDebug("video uptype 6 not report");
            return;
        }
        String param = getParam(0);
        param = param + "&upType=6";
        if (config != null) {
            log(" 游戏位成功 6 adzType : " + config.adzType);
        }
        DAUConstant.getInstance().reportSever(param);
        reportEventSever(getHasMapParam(0), 6);
    }

    // 点击
    public void reportPlatformClick() {
        String param = getParam(0);
        param = param + "&upType=12";
        log(" 游戏位点击 12 param : ");
        DAUConstant.getInstance().reportSever(param);
        reportEventSever(getHasMapParam(0), 12);
    }

    // 广告位总请求
    public void reportRotaRequestAd() {
        // Resets the timer read by reportRotaRequestAdFail and the no-argument
        // reportRotaRequestAdSuccess. Calling those first measures from construction or from the
        // previous reset.
        startRotaTime = System.currentTimeMillis();
        String param = getParam(0);
        param = param + "&upType=7";
        DAUConstant.getInstance().reportSever(param);
        reportEventSever(getHasMapParam(0), 7);
    }

    // 广告位全部播完
    public void reportlLastAdShow() {
        String param = getParam(0);
        param = param + "&upType=8";
        DAUConstant.getInstance().reportSever(param);
        reportEventSever(getHasMapParam(0), 8);
    }

    // 广告位总请求失败
    public void reportRotaRequestAdFail() {
        // Elapsed seconds capped at limitTime, e.g. a start 2500 ms ago gives 2.5, sent as "2.5".
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        double backTime = (System.currentTimeMillis() - startRotaTime) / 1000;
        if (backTime > limitTime) {
            backTime = limitTime;
        }
        String backTimeA = String.format(Locale.US, "%.1f", backTime);
        String param = getParam(0);
        param = param + "&upType=9&backTime=" + backTimeA;
        DAULogger.LogE("广告位总请求失败111 backTime : " + backTimeA);
        DAULogger.LogE("广告位总请求失败111 param : " + param);
        DAUConstant.getInstance().reportSever(param);
        HashMap<String, Object> reportParam = getHasMapParam(0);
        // The event map gets the unrounded double, while the query string gets the one-decimal
        // text.
        reportParam.put("backTime", backTime);
        reportEventSever(reportParam, 9);
    }

    // 广告位总请求成功
    public void reportRotaRequestAdSuccess() {
        double fillTime = (System.currentTimeMillis() - startRotaTime) / 1000;
        // A negative span, which happens if the system clock moved back, is reported as -1.
        if (fillTime < 0) {
            fillTime = -1;
        }

        if (fillTime > limitTime) {
            fillTime = limitTime;
        }

        String fillTimeA = String.format(Locale.US, "%.1f", fillTime);
        String param = getParam(0);
        param = param + "&upType=21&fillTime=" + fillTimeA;
        DAULogger.LogD("广告位总请求成功111 21 fillTime : " + fillTimeA);
        DAUConstant.getInstance().reportSever(param);
        HashMap<String, Object> paramHash = getHasMapParam(0);
        paramHash.put("fillTime", fillTime);
        reportEventSever(paramHash, 21);
    }

    // 广告位总请求成功
    public void reportRotaRequestAdSuccess(double startRotaTime) {
        double fillTime = (System.currentTimeMillis() - startRotaTime) / 1000;
        if (fillTime < 0) {
            fillTime = -1;
        }

        if (fillTime > limitTime) {
            fillTime = limitTime;
        }

        String fillTimeA = String.format(Locale.US, "%.1f", fillTime);
        String param = getParam(0);
        param = param + "&upType=21&fillTime=" + fillTimeA;
        DAULogger.LogD("广告位总请求成功222 21 fillTime : " + fillTimeA);
        DAUConstant.getInstance().reportSever(param);
        HashMap<String, Object> paramHash = getHasMapParam(0);
        paramHash.put("fillTime", fillTime);
        reportEventSever(paramHash, 21);
    }

    public void reportReqOutAdFail() {
        String param = getParam(0);
        param = param + "&upType=11";
        DAUConstant.getInstance().reportSever(param);
        reportEventSever(getHasMapParam(0), 11);
    }

    // 重新设置广告配置
    public void reSetConfig(DAUAdzBaseConfig config) {
        // Later reports read the new config. The platform id map built by init is not rebuilt.
        this.config = config;
        log("reSetConfig : " + this.config);
    }


    public DAUBaseController() {

    }

}
