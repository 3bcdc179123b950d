package com.common.route.other;

/**
 * Progress and result of downloading an asset pack module.
 */
public interface GoogleAssetDownloadCallBack {

    void downloadSuccessCallBack(String moduleName, String path);

    void downloadFailCallBack(String moduleName, int errorCode);

    void downloadScheduleCallBack(String moduleName, long curStatus, long totalBytesToDownload);
}
