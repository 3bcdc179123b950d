package com.common.common.certification.interfaces;

/**
 * 网络改变监听器
 */
public interface OnNetworkChangeListener {
    /**
     * 网络可用，提供给用户继续请求
     */
    void netWorkConnected();
}
