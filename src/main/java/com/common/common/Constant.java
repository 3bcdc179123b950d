package com.common.common;

/**
 * Process-wide settings of the common SDK: build mode, app type, and the publishing channels
 * (tags found in the channel name) with the package of each channel's app market, index for index.
 */
public class Constant {
    public static boolean DEBUGMODE = false;

    public static AppType sAppType = AppType.APP;

    /**
     * Entry i pairs with entry i of PUB_CHANNEL_APPS, so both arrays must keep the same length and
     * order.
     */
    public static final String[] PUB_CHANNEL_TAGS = {"huawei", "xiaomi", "oppo", "vivo", "wdj", "tencent", "baidu", "google", "meizu"};

    public static final String[] PUB_CHANNEL_APPS = {"com.huawei.appmarket", "com.xiaomi.market", "com.oppo.market",
            "com.bbk.appstore", "com.wandoujia.phoenix2", "com.tencent.android.qqdownloader",
            "com.baidu.appsearch", "com.android.vending", "com.meizu.mstore"};
}
