package com.renralin.api.utils;

/** Receiver of one ad request's outcome: the ad to show, or why there is none. */
public interface BaseDataDelegate {
    /**
     * One BaseData.request ends in exactly one of these two calls.
     */
    void onRecieveFailed(String info);

    void onRecieveSuccess(ResponseData data);
}
