/*
 * Callbacks a video adapter makes to its controller. DAURealVideoController implements them,
 * starts playback on a load and passes the reward string on unchanged.
 */
package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

/** What a video adapter tells its controller. */
public interface DAUVideoCoreListener {
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoAdClicked(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String reward);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}
