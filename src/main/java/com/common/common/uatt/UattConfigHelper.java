/*
 * Static entry points that delegate each call to the single UattConfigAgent instance.
 */
package com.common.common.uatt;

/**
 * uatt工具类
 */
public class UattConfigHelper {
    /**
     * Support can be set within the fifteen-second delay, since the flags are checked only when
     * the delayed fetch runs.
     */
    public static void requestConfig(){
        UattConfigAgent.getInstance().requestConfig();
    }

    // 同步返回uatt配置数据，如果有则返回，否则为空
    public static String getUatt(){
        return UattConfigAgent.getInstance().getUatt();
    }

    /**
     * 注册callback，会在收到归因数据后回调
     * @param callback callback
     */
    public static void registerCallback(UattCallback callback){
        UattConfigAgent.getInstance().registerCallback(callback);
    }

    /**
     * 设置是否开启归因
     * @param flag 是否开启
     */
    public static void setSupportUatt(boolean flag){
        UattConfigAgent.getInstance().setSupportUatt(flag);
    }
}
