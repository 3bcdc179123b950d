/*
 * Lays out a native feed ad inside a game-supplied container view. showAds stores its arguments in
 * the shared protected fields and reads the container size. It then checks the context and size,
 * and routes to one of four abstract display methods. The route depends on the ad's big/small
 * flag, the new-big layout flag and the button type. Subclasses use addAdText, addAdsClickListener
 * and removeView as helpers while building their views.
 */
package com.common.game.feed.show;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserApp;
import com.common.game.R;
import com.common.game.feed.FeedAdsGameColorUtil;
import com.common.game.feed.FeedAdsGameInfo;
import com.common.game.feed.FeedAdsGameRectUtils;
import com.common.game.feed.GameAdsBtnType;

public abstract class BaseController {
    /**
     * Static, so it is shared by every instance of every subclass; each constructor overwrites it,
     * so log tags follow the most recently constructed controller.
     */
    protected static String TAG = "";
    protected ViewGroup cocos2dxAdsView;
    protected FeedAdsGameInfo info;
    protected Context ctx;
    protected int width, height;
    protected FeedAdsGameRectUtils gameRectUtils;
    protected FeedAdsGameColorUtil gameColorUtil;

    public BaseController() {
        TAG = "ADV-Feed-" + this.getClass().getSimpleName();
    }

    /**
     * Must run before any show method because subclasses read every field set here;
     * cocos2dxAdsView must be non-null since its size is read at once.
     */
    private void initData(Context ctx, ViewGroup cocos2dxAdsView, FeedAdsGameInfo info,
                          FeedAdsGameRectUtils gameRectUtils, FeedAdsGameColorUtil gameColorUtil) {
        this.ctx = ctx;
        this.info = info;
        this.cocos2dxAdsView = cocos2dxAdsView;
        this.gameRectUtils = gameRectUtils;
        this.gameColorUtil = gameColorUtil;

        width = this.cocos2dxAdsView.getWidth();
        height = this.cocos2dxAdsView.getHeight();

        // getWidth/getHeight return 0 until the view has been laid out, so the requested params
        // size is used instead. MATCH_PARENT or WRAP_CONTENT there are negative, not zero, so they
        // pass the later zero check unchanged.
        if (width == 0 || height == 0) {
            width = this.cocos2dxAdsView.getLayoutParams().width;
            height = this.cocos2dxAdsView.getLayoutParams().height;
        }
    }

    /**
     * 展示广告
     */
    public void showAds(Context ctx, ViewGroup cocos2dxAdsView, FeedAdsGameInfo info,
                        FeedAdsGameRectUtils gameRectUtils, FeedAdsGameColorUtil gameColorUtil) {
        initData(ctx, cocos2dxAdsView, info, gameRectUtils, gameColorUtil);

        // ctx is cast to Activity, so it must be one; a finishing Activity gets nothing added.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            UserApp.LogD(TAG, "ctx为空");
            return;
        }

        if (width == 0 || height == 0) {
            UserApp.LogD(TAG, "添加广告View, 布局广告时宽高为空，直接返回了。");
            return;
        }

        UserApp.LogE(TAG, "开始展示" + info.gameAdsBtnType + "广告");
        // For a big ad, isNewBigAds repeats the big check and adds the rect utility's flag. A
        // small ad with button type OVER_SCENE_VIDEO goes to the video block, and any other small
        // ad goes to showSmallAds.
        if (info.isBigGameAds()) {
            if (isNewBigAds()) {
                showNewBigAds();
            } else {
                showOldBigAds();
            }
        } else {
            if (info.gameAdsBtnType.equals(GameAdsBtnType.OVER_SCENE_VIDEO)) {
                showSmallVideoAds();
            } else {
                showSmallAds();
            }
        }
    }

    /**
     * 是否是新型的中图
     */
    protected boolean isNewBigAds() {
        return gameRectUtils.newBigAds() && info.isBigGameAds();
    }

    /**
     * 展示新型的中图
     */
    protected abstract void showNewBigAds();

    /**
     * 展示旧型的中图
     */
    protected abstract void showOldBigAds();

    /**
     * 展示小图
     */
    protected abstract void showSmallAds();

    /**
     * 展示“跳转视频场景”的块
     */
    protected abstract void showSmallVideoAds();

    /**
     * 添加广告标识
     */
    protected void addAdText(Context ctx, ViewGroup adsViewGroup) {
        // Adds a grey-on-translucent label pinned to the bottom-right corner. The params type must
        // match the container, so a RelativeLayout gets alignment rules and any other group gets
        // FrameLayout gravity.
        String adsTxt = ctx.getResources().getString(R.string.api_ad);
        TextView textView = new TextView(ctx);
        textView.setText(adsTxt);
        textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        textView.setTextColor(Color.rgb(180, 180, 180));
        textView.setTextSize(9f);

        if (adsViewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams textLayout =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textLayout.setMargins(0, 0, 0, 0);
            adsViewGroup.addView(textView, textLayout);
        } else {
            FrameLayout.LayoutParams textLayout =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayout.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            textLayout.setMargins(0, 0, 0, 0);
            adsViewGroup.addView(textView, textLayout);
        }
    }

    /**
     * 给广告添加点击监听
     */
    protected void addAdsClickListener(FeedAdsGameInfo finalInfo, ViewGroup clickTriggerView, ViewGroup trackClickView) {
        // 点击触发View
        clickTriggerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApp.LogD(TAG, String.format("点击%d号广告", finalInfo.index));
                finalInfo.trackClick(trackClickView);
            }
        });
    }

    protected void removeView(View v) {
        // A view that still has a parent cannot be added to another group, so callers detach it
        // here first; a parentless view is left alone.
        ViewGroup views = (ViewGroup) v.getParent();
        if (null != views) {
            views.removeView(v);
        }
    }
}
