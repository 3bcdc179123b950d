/*
 * Holds the constants for client-to-server requests (data version, request type codes, location
 * lookup path) and a helper that resolves a backup URL.
 */
package com.common.common.net;

import com.common.common.BaseActivityHelper;

/**
 * 客户端向服务端请求数据链接
 */
public class UrlConstants {

    /**
     * 数据版本
     */
    public static final String DATA_VER = "1";

    /**
     * 正常类型Type = 1
     */
    public static final int COMMON_TYPE = 1;
    /**
     * 核心类型Type =2
     */
    public static final int NET_TYPE = 2;
    /**
     * Shares the value 2 with NET_TYPE, so code that compares type values cannot tell these two
     * apart.
     */
    public static final int DBTSDK_TYPE = 2;

    /**
     * 获取地区码
     */
    public static final String ONLINE_COUNTRY_CODE_PATH_ENCRYPT = "/LocationServ/getLocation";

    /**
     * Passes the URL to BaseActivityHelper, which produces the backup address.
     */
    public static String getUrlWithBackup(String url) {
        return BaseActivityHelper.getBackupUrlStatic(url);
    }
}
