/*
 * Holds shared certification constants: request endpoints, tracking event ids, result codes, keys
 * for stored limit data, and a small process-wide string map filled through addValue and read
 * through getValue.
 */
package com.common.common.certification;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量类
 */
public class ConstantValue {

    public static final String API_KEY = "YOUR_API_KEY";//特殊API_KEY
    public static final String GAME_CERT_KEY = "Game_Cert_Key";    //游戏实现类区分
    public static final String GAME_CERT_VERSION_KEY = "Game_Cert_Version_Key";    //游戏实现类版本号区分

    //实名认证完善信息时的key
    public static final String CERTIFICATION_ID_NAME_KEY = "Certification_ID_Name_Key";    //用户真实姓名
    public static final String CERTIFICATION_ID_IDENTIFIER_KEY = "Certification_ID_Identifier_Key"; //身份证号
    public static final String GOVERNMENT_GUEST_ID = "DBTCertification_GUSET_VALUE";
    public static final String GOVERNMENT_SI_ID = "DBTCertification_SI_VALUE";

    /**
     * Each request path begins with a slash and this host has no trailing slash, so appending a
     * path to the host yields a full URL.
     */
    public static final String RN_HOST = "https://rn.certification.example:8510";

    public static final String REQUEST_PATH = "/RNServ/rn/verify.do";//旧版本实名认证接口
    public static final String REQUEST_PATH_CERTIFICATION = "/RNServ/rn/newverify.do";//新版本实名认证接口
    public static final String REQUEST_PATH_LOGIN_OR_OUT = "/RNServ/rn/dataUpload.do";//新版本登入或登出接口
    public static final String UNDERAGE_ONLINE_REQUEST_PATH = "/RNServ/rn/timeCount.do";

    //打点事件
    public static final String ND_EVENT_ID_TIYAN = "shimin_tiyan";//体验模式
    public static final String ND_EVENT_ID_LIMIT = "shimin_xianzhi";//限制游戏模式
    public static final String ND_EVENT_ID_TANKUANG = "shimin_tankuang";//弹出实名认证弹框
    public static final String ND_EVENT_ID_TANKUANG_JIEGUO = "shimin_tankuang_jieguo";//实名认证弹框结果
    public static final String CERTIFICATION_FAIL_NO_NETWORK_TIPS = "网络连接失败";
    /**
     * Result codes: zero means certified, one means in progress, and each negative value is a
     * distinct failure.
     */
    public static final int CERTIFICATION_FAIL = -1;    //认证失败,需要提交信息
    public static final int CERTIFICATION_SUCCESS = 0;  //认证成功
    public static final int CERTIFICATION_ING = 1;  //认证中
    public static final int CERTIFICATION_DATA_ERROR = -11;  //认证信息异常
    public static final int CERTIFICATION_NO_INTERNET = -10;  //认证异常无网络


    //true.已认证人员;false.提交信息有误,需要请求数据
    public static final String CERTIFICATION_LIMIT_RESULT = "CERTIFICATION_LIMIT_RESULT";
    //成年未成年区别
    public static final String CERTIFICATION_LIMIT_TIME_AREA = "CERTIFICATION_LIMIT_TIME_AREA";
    //成年人按时扣除
    public static final String CERTIFICATION_LIMIT_TIME_DURATION = "CERTIFICATION_LIMIT_TIME_DURATION";
    //成年人起始时间,将时间(s)扣除出来
    public static final String CERTIFICATION_LIMIT_START = "CERTIFICATION_LIMIT_START";

    /**
     * The last segment of this version string equals CertificationImpVersionCode.
     */
    public static final String CertificationVersion = "3.0.0.16";
    public static final String CertificationImpVersionCode = "16";

    /**
     * Static, so every caller in the process shares one map for its whole lifetime.
     */
    private static Map<String, String> hashMap = new HashMap<>();

    public static void addValue(String key, String value) {
        // Null or empty keys and values are dropped silently, so an empty value can never
        // overwrite or clear an existing entry; a repeated key replaces the previous value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            hashMap.put(key, value);
    }

    public static String getValue(String key) {
        // Returns null for any key that was never added.
        return hashMap.get(key);
    }
}
