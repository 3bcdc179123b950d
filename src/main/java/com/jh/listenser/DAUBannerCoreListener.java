/*
 * Callbacks a banner adapter makes to its controller; each passes the adapter itself so the
 * controller knows which one spoke.
 */
package com.jh.listenser;

import com.jh.adapters.DAUBannerAdapter;

/** What a banner adapter tells its controller. */
public interface DAUBannerCoreListener {
    void onReceiveAdSuccess(DAUBannerAdapter adapter);

    void onReceiveAdFailed(DAUBannerAdapter adapter, String error);

    void onShowAd(DAUBannerAdapter adapter);

    void onClickAd(DAUBannerAdapter adapter);

    void onCloseAd(DAUBannerAdapter adapter);
}
