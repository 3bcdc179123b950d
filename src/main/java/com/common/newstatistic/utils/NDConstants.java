/*
 * Defines the shared field keys, value tags, trigger-type codes, time patterns and request paths
 * for the statistics code, so that event records and user-info records use the same names. Every
 * value except two is a literal constant. KEY_COM_ID and KEY_INFO_COMID are computed by
 * TypeUtil.reverseOriginString when the class initializes. Several keys share one string: DATA_ID,
 * KEY_UUID and KEY_INFO_UUID are all "_uuid", and KEY_DATE and KEY_UPLOAD_DATE are both "_date".
 * Entries written under either name of such a pair end up in the same field.
 */
package com.common.newstatistic.utils;

public class NDConstants {
    /**
     * Same string as KEY_UUID and KEY_INFO_UUID, so any of the three addresses one map entry.
     */
    public static final String DATA_ID = "_uuid";
    //设备唯一标识id
    public static final String KEY_COM_ID = TypeUtil.reverseOriginString("di_tbd_");
    public static final String KEY_COM_USER_ID = "_user_id";
    public static final String KEY_COM_DEV_ID = "_dev_id";
    //gaid
    public static final String KEY_GAID = "_gaid";
    //uuId信息key
    public static final String KEY_UUID = "_uuid";
    //广告trackingID key
    public static final String KEY_ADID = "_ad_id";
    //andrioid id
    public static final String KEY_ANDROID_ID = "_andr_id";
    //idfa
    public static final String KEY_IDFA = "_idfa";
    //idfv
    public static final String KEY_IDFV = "_idfv";
    //用户首次安装时间戳
    public static final String KEY_FIRST_TIME = "_fst_time";
    //用户安装app版本号
    public static final String KEY_INSTALL_VERSION = "_inst_ver";
    /**
     * Values for this key are separate from the tags KEY_EVENT_TYPE_NDS, KEY_EVENT_TYPE_APM and
     * KEY_EVENT_TYPE_ADS declared below. The key itself is the field name, not a type.
     */
    public static final String KEY_EVENT_TYPE = "_event_type";
    public static final String KEY_EVENT_NAME = "_event_name";
    public static final String KEY_DURATION = "_duration";
    public static final String KEY_IMEI = "_imei";
    public static final String KEY_MAC = "_mac";
    public static final String KEY_DEVICE_MODEL = "_dev_model";
    public static final String KEY_ZONE_OFFSET = "_zone_offset";
    /**
     * Holds the event time. The report time has its own key, KEY_REPORT_TIME ("_report_time").
     */
    public static final String KEY_TIME = "_event_time";
    //本地时间
    public static final String KEY_DATE = "_date";
    public static final String KEY_DAY = "_day";
    public static final String KEY_EVENT_DATA_VER = "_data_ver";
    public static final String KEY_APP_VERSION = "_app_ver";
    public static final String KEY_BRAND = "_brand";
    public static final String KEY_MANUFACTURER = "_mfr";
    public static final String KEY_DEV_TYPE = "_dev_type";
    public static final String KEY_OS_VERSION = "_os_ver";
    public static final String KEY_OS_TYPE = "_os_type";
    public static final String KEY_PKG = "_pkg";
    public static final String KEY_IMSI = "_imsi";
    public static final String KEY_CARRIER = "_carrier";
    public static final String KEY_CHNL = "_chnl";
    public static final String KEY_REPORT_TIME = "_report_time";
    public static final String KEY_NETWORK_TYPE = "_network_type";
    /**
     * Same text as KEY_DATE. If one map receives both keys, the later put overwrites the earlier
     * value.
     */
    public static final String KEY_UPLOAD_DATE = "_date";
    //渠道flag标签
    public static final String KEY_CHNL_FLAG = "_chnl_flag";
    //原始渠道
    public static final String KEY_ORI_CHNL = "_ori_chnl";
    //国家网络编号
    public static final String KEY_CHNL_COUNTRY = "_chnl_country";
    //a/b渠道判定
    public static final String KEY_CHNL_AB = "_chnl_ab";
    //a/b z 渠道判定
    public static final String KEY_CHNL_AZB = "_chnl_azb";
    //设备oaid
    public static final String KEY_OAID = "_oaid";
    //静态广告校准时间key
    public static final String KEY_CALIBRATION_TIME = "_calibration_time";
    //静态广告数据分类来源
    public static final String KEY_DATA_SOURCE = "_data_source";
    //静态广告数据分类value 事件跟踪
    public static final String KEY_DATA_SOURCE_EVENT = "event";
    //静态广告数据分类 广告
    public static final String KEY_DATA_SOURCE_ADS = "ads";
    //静态广告数据分类 apm
    public static final String KEY_DATA_SOURCE_APM = "apm";
    public static final String KEY_SCREEN_WIDTH = "_scr_width";
    public static final String KEY_SCREEN_HEIGHT = "_scr_height";
    public static final String KEY_CPU_ABI = "_cpu_abi";
    /**
     * Unlike most keys here this one has no leading underscore, as with "serial", "properties",
     * "zone", "lang", "afid", "apiver" and "report_type".
     */
    public static final String KEY_INSTALL_REF = "install_reference";
    /**
     * These three are values, not keys. KEY_DATA_SOURCE_EVENT, KEY_DATA_SOURCE_ADS and
     * KEY_DATA_SOURCE_APM are a separate lowercase set of values.
     */
    public static final String KEY_EVENT_TYPE_NDS = "NDS";
    public static final String KEY_EVENT_TYPE_APM = "APM";
    public static final String KEY_EVENT_TYPE_ADS = "ADS";
    public static final String TYPE_TRACK = "track";
    public static final String KEY_SERIAL = "serial";
    public static final String KEY_PROPERTIES = "properties";
    public static final String KEY_DEVSN = "_devsn";//设备序列号
    /**
     * Event names written as values, not field keys.
     */
    public static final String KEY_APP_RUN = "app_run";
    public static final String KEY_APP_START = "app_open";
    public static final String KEY_APP_END = "app_close";
    public static final String KEY_UNINSTALL = "uninstall";
    //用户进入后台
    public static final String KEY_APP_ENTER_HOME = "app_home";
    /**
     * Same derivation and same input as KEY_COM_ID, so both hold equal strings.
     */
    public static final String KEY_INFO_COMID = TypeUtil.reverseOriginString("di_tbd_");
    public static final String KEY_INFO_IMEI = "_imei";
    public static final String KEY_INFO_MAC = "_mac";
    public static final String KEY_INFO_AD_ID = "_ad_id";
    public static final String KEY_INFO_IMSI = "_imsi";
    public static final String KEY_INFO_INST_VER = "_inst_ver";
    /**
     * The info keys do not always match the event keys. Here "_inst_time" differs from
     * "_fst_time". Other pairs differ too: "_os_version" against "_os_ver", "_manufacturer"
     * against "_mfr", and "_app_version" against "_app_ver".
     */
    public static final String KEY_INFO_INST_TIME = "_inst_time";
    public static final String KEY_INFO_OS_VERSION = "_os_version";
    public static final String KEY_INFO_OS_TYPE = "_os_type";
    public static final String KEY_INFO_DEV_TYPE = "_dev_type";
    public static final String KEY_INFO_ZONE = "zone";
    public static final String KEY_INFO_PKG = "_pkg";
    public static final String KEY_INFO_CHNL = "_chnl";
    public static final String KEY_INFO_UUID = "_uuid";
    public static final String KEY_INFO_GAID = "_gaid";
    public static final String KEY_INFO_OAID = "_oaid";
    public static final String KEY_INFO_DEVICEID = "_dev_id";
    public static final String KEY_INFO_CHNL_FLAG = "_chnl_flag";
    public static final String KEY_INFO_CHNL_COUNTRY = "_chnl_country";
    public static final String KEY_INFO_CHNL_AB = "_chnl_ab";
    public static final String KEY_INFO_CHNL_AZB = "_chnl_azb";
    public static final String KEY_INFO_ORI_CHNL = "_ori_chnl";
    public static final String KEY_INFO_LANG = "lang";
    //用户时区UTC时间差字段
    public static final String KEY_INFO_USERTIME = "_user_time";
    //安卓唯一标识符
    public static final String KEY_INFO_ADR_ID = "_andr_id";
    //af_id唯一标识字段
    public static final String KEY_INFO_AF_ID = "afid";
    //上报参数版本号
    public static final String KEY_INFO_API_VERSION = "apiver";
    //报表行为类型
    public static final String KEY_INFO_REPORT_TYPE = "report_type";
    //品牌机型参数
    public static final String KEY_INFO_PROPERTY = "properties";
    //渠道APK触发类型
    public static final int KEY_INFO_TRIGGER_TYPE_DEFAULT = 0;
    /**
     * Trigger codes are 0, 1, 3 and 5, with gaps between them, so compare against these constants
     * rather than assume a contiguous range.
     */
    public static final int KEY_INFO_TRIGGER_TYPE_FIRST_INSTALL = 1;
    public static final int KEY_INFO_TRIGGER_TYPE_AF = 3;
    public static final int KEY_INFO_TRIGGER_TYPE_UPDATE = 5;
    public static final String KEY_INFO_TRIGGER_TYPE = "_trigger_type";
    //设备品牌型号
    public static final String KEY_INFO_DEVICE_MODEL = "_dev_model";
    public static final String KEY_INFO_BRAND = "_brand";
    public static final String KEY_INFO_MANUFACTURE = "_manufacturer";
    public static final String KEY_INFO_APP_VERSION = "_app_version";
    public static final String KEY_INFO_REGION = "_region";
    /**
     * The patterns without "INFO" write the date as eight digits with no separators. The INFO
     * patterns put dashes between year, month and day. The _MM variants add ".SSS" milliseconds,
     * and TIME_PATTERN_YMD keeps the date digits only.
     */
    public static final String TIME_PATTERN = "yyyyMMdd HH:mm:ss";
    public static final String TIME_INFO_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_PATTERN_MM = "yyyyMMdd HH:mm:ss.SSS";
    public static final String TIME_INFO_PATTERN_MM = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String TIME_PATTERN_YMD = "yyyyMMdd";
    /**
     * The literal text "NULL", not a null reference. The two "1.0" constants that follow are
     * equal.
     */
    public static final String EVENT_DATA_VER = "NULL";
    public static final String EVENT_DATA_VER_1 = "1.0";
    public static final String EVENT_CURRENT_DATA_VER = "1.0";
    /**
     * Relative paths with no host, so they must be appended to a base address before use.
     */
    public static final String NDS_EVENT_REQUEST_PATH = "/EventStatServ/reportByBody.do";
    public static final String NDS_INFO_REQUEST_PATH = "/UserStatServ/reportV2";
}
