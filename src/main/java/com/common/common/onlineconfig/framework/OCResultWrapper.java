/*
 * Holds one sync's outcome: whether it succeeded and whether the config was unchanged.
 */
package com.common.common.onlineconfig.framework;

class OCResultWrapper {
    public boolean success; //记录本次请求是否成功
    public boolean isSameConfig; //本次是否下发的和缓存一样的配置

    public OCResultWrapper(boolean success, boolean isSameConfig) {
        this.success = success;
        this.isSameConfig = isSameConfig;
    }
}
