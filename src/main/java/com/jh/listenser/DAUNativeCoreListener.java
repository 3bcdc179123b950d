/*
 * Callbacks a native adapter makes to its controller; a success carries the list of loaded ad
 * infos along with the adapter.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

/** What a native adapter tells its controller. */
public interface DAUNativeCoreListener {
    void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> infos);

    void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error);

    void onShowNativeAd(DAUNativeAdapter adapter);

    void onClickNativeAd(DAUNativeAdapter adapter);
}
