package com.common.game.feed.show;

import android.view.ViewGroup;

/**
 * Places a feed ad whose view the ad network built (info.parent_view, holding its media and
 * texts) into the game's container, over the whole rectangle, whatever the slot.
 */
public class DataViewController extends BaseController {

    private void place() {
        // The network's view is detached from any earlier parent first, because a view can have
        // only one parent.
        removeView(info.parent_view);
        cocos2dxAdsView.addView(info.parent_view, new ViewGroup.LayoutParams(width, height));
        addAdText(ctx, cocos2dxAdsView);
        // No click listener is added here; clicks are left to the network's view.
        info.trackShow(cocos2dxAdsView);
    }

    @Override
    protected void showNewBigAds() {
        place();
    }

    @Override
    protected void showOldBigAds() {
        place();
    }

    @Override
    protected void showSmallAds() {
        place();
    }

    @Override
    protected void showSmallVideoAds() {
        place();
    }
}
