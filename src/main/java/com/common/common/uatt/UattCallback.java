package com.common.common.uatt;

/**
 * 接收到归因数据的回调
 * 子线程会调用 需要自己做线程转换
 */
public interface UattCallback {
    /**
     * Called on a worker thread with the saved data as a JSON string; registrations are cleared
     * after one delivery.
     */
    void result(String s);
}
