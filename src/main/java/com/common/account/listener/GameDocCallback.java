/*
 * Receives results of uploading and downloading user data; the state constants are 1 for success
 * and 0 for failure.
 */
package com.common.account.listener;

public interface GameDocCallback {

    int STATE_SUS = 1;
    int STATE_FAIL = 0;

    void uploadDataSus(String msg);

        void uploadDataFail(String msg);

    void downloadDataSus(String key, String msg);

    void downloadDataFail(String msg);


}
