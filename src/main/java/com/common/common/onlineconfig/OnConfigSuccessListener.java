/*
 * Callback that runs when online parameters have been fetched successfully.
 */
package com.common.common.onlineconfig;

/**
 * 在线参数拉取成功回调接口
 */
public interface OnConfigSuccessListener {
    void onConfigSuccess();
}
