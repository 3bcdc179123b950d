/*
 * Places a native ad into the game container, supporting only the big-picture layouts.
 * showNewBigAds pads the ad root by the picture rectangle's offset. For huawei ads with showType 2
 * or 3, it also repositions the icon, title, subtitle and action views relative to that padded
 * origin. It then attaches the root to the container, records the show and wires clicks.
 * showOldBigAds lets the media fill the root and hides the text views. updateInfo swaps in new ad
 * data and views, then redraws through showNewBigAds.
 */
package com.common.game.feed.show;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ad.FeedAdsType;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.TypeUtil;
import com.common.game.component.FeedNativeProviderImp;
import com.common.game.feed.FeedAdsCommonFun;
import com.common.game.feed.FeedAdsGameInfo;

import java.util.HashMap;

public class HWController extends BaseController {

    @Override
    protected void showNewBigAds() {
        UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本");

        // The picture rect's top-left offset becomes the root's padding, so every child margin
        // below subtracts left and top to stay relative to the padded origin. For example, a rect
        // at margins 40,120 gives padding 40,120 and a media margin of 0,0.
        FrameLayout.LayoutParams adsLayoutForOtherCompany = gameRectUtils.getAdsViewLayoutParams(FeedNativeProviderImp.VNPicture);
        final int left = adsLayoutForOtherCompany.leftMargin;
        final int top = adsLayoutForOtherCompany.topMargin;
        info.parent_view.setPadding(left, top, 0, 0);

        ViewGroup media_view = info.media_view;
        // Only ads whose company matches huawei are rearranged; other ads keep their own child
        // layout but still get the padding and are attached below.
        if (info.isCompanyAds("huawei")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    adsLayoutForOtherCompany.width, adsLayoutForOtherCompany.height);
            layoutParams.leftMargin = adsLayoutForOtherCompany.leftMargin - left;
            layoutParams.topMargin = adsLayoutForOtherCompany.topMargin - top;
            media_view.setLayoutParams(layoutParams);
            // 给华为广告添加标识
            addAdText(ctx, media_view);

            // 下面对广告内容做处理
            if (info.showType == 2 || info.showType == 3) {
                View icon_view = info.icon_view;
                TextView title_view = info.title_view;
                TextView sub_title_view = info.sub_title_view;
                Button active_view = info.active_view;

                UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本 iconView : " + icon_view);
                UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本 actionView : " + active_view);

                // The action rect is the anchor for the icon, title and subtitle positions below.
                FrameLayout.LayoutParams adsIconLayout = gameRectUtils.getIconLayout(ctx);
                FrameLayout.LayoutParams adsActionLayout = gameRectUtils.getActionLayout();

                // The icon sits up and left of the action rect. With the action rect at 300,500,
                // padding 40,120 and dip2px returning 30 for 10 and 18 for 6, it lands at 230,362.
                // It is detached first and re-added to the root.
                if (icon_view != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = adsActionLayout.leftMargin - left - CommonUtil.dip2px(ctx, 10);
                    lp.topMargin = adsActionLayout.topMargin - top -  CommonUtil.dip2px(ctx, 6);
                    icon_view.setLayoutParams(lp);
                    removeView(icon_view);
                    info.parent_view.addView(icon_view);
                }

                // The button gets only new params, colours from the VBCAction and VCAction
                // entries, zero padding and the click text; it is not moved to another parent.
                if (active_view != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adsActionLayout.width, adsActionLayout.height);
                    lp.leftMargin = adsActionLayout.leftMargin - left;
                    lp.topMargin = adsActionLayout.topMargin - top;
                    Drawable btnBg = FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VBCAction));
                    active_view.setBackgroundDrawable(btnBg);
                    active_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCAction));
                    active_view.setPadding(0, 0, 0, 0);
                    active_view.setLayoutParams(lp);
                    active_view.setText(info.getClickButtonTxt(ctx));
                    active_view.setTextSize(10f);
                }

                // Width is first the title rect width, then reset to that width minus 10dp. The
                // title sits 8dp above the action rect's top and 9dp right of the title rect, on
                // one bold line cut with an ellipsis.
                if (title_view != null) {
                    FrameLayout.LayoutParams adsTitleLayout = gameRectUtils.getTitleLayout(ctx, 0, adsActionLayout.width);
                    gameRectUtils.getAdsViewRect(FeedNativeProviderImp.VNFooter);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            adsTitleLayout.width, adsTitleLayout.height);
                    lp.width = adsTitleLayout.width - CommonUtil.dip2px(ctx, 10);
                    lp.leftMargin = adsTitleLayout.leftMargin - left + CommonUtil.dip2px(ctx, 9);
                    lp.topMargin = adsActionLayout.topMargin - top - CommonUtil.dip2px(ctx, 8);
                    title_view.setLayoutParams(lp);
                    title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle));
                    removeView(title_view);
                    info.parent_view.addView(title_view);
                    title_view.getPaint().setFakeBoldText(true);
                    title_view.setSingleLine();
                    title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    title_view.setMaxEms(30);
                    title_view.setEllipsize(TextUtils.TruncateAt.END);
                    title_view.setMaxLines(1);
                }

                if (sub_title_view != null) {
                    // The returned params object is changed in place and set directly; its margins
                    // shift by the padding like the others, plus 4dp to the right.
                    FrameLayout.LayoutParams adsSubTitleLayout = gameRectUtils.getSubTitleLayout(ctx, 0, adsActionLayout.width);
                    adsSubTitleLayout.leftMargin = adsSubTitleLayout.leftMargin  - left + CommonUtil.dip2px(ctx, 4);
                    adsSubTitleLayout.topMargin = adsSubTitleLayout.topMargin   - top;
                    sub_title_view.setLayoutParams(adsSubTitleLayout);
                    sub_title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle));
                    removeView(sub_title_view);
                    info.parent_view.addView(sub_title_view);
                    sub_title_view.setSingleLine();
                    sub_title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    sub_title_view.setMaxEms(30);
                    sub_title_view.setEllipsize(TextUtils.TruncateAt.END);
                    sub_title_view.setMaxLines(1);
                }
            }
        }

        // 先从原父布局中移除，才能添加到广告容器中
        if(info.parent_view != null && info.parent_view.getParent() != null){
            if(info.parent_view.getParent() instanceof ViewGroup) {
                ViewGroup adParent = (ViewGroup) info.parent_view.getParent();
                if (null != adParent) {
                    adParent.removeView(info.parent_view);
                }
            }
        }

        // The root fills the container at the size read in initData. trackShow reports the
        // impression on the container, and the whole container becomes the click target.
        cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    /**
     * 展示旧型的中图
     */
    @Override
    protected void showOldBigAds() {
        UserApp.LogD(TAG, "添加广告View, huawei广告");
        FeedAdsGameInfo info = this.info;
        View mediaView = info.media_view;

        View adIconView = info.icon_view;
        View adTitleView = info.title_view;
        View adSubTitleView = info.sub_title_view;
        View adActionView = info.active_view;

        if (info.isCompanyAds("huawei")) {
            CommonUtil.dip2px(ctx, 8);

            // The media fills the root, and the icon, title, action and subtitle views are set to
            // GONE so they take no space; absent views are skipped.
            RelativeLayout.LayoutParams mediaViewLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mediaView.setLayoutParams(mediaViewLp);

            if(adIconView != null) {
                adIconView.setVisibility(View.GONE);
            }
            if(adTitleView != null) {
                adTitleView.setVisibility(View.GONE);
            }

            if(adActionView != null){
                adActionView.setVisibility(View.GONE);
            }

            if(adSubTitleView != null){
                adSubTitleView.setVisibility(View.GONE);
            }
        }

        // White shows behind the ad root, which is sized to the container as in the new layout.
        cocos2dxAdsView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cocos2dxAdsView.addView(this.info.parent_view, new RelativeLayout.LayoutParams(width, height));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    @Override
    protected void showSmallAds() {
        // Small slots only log an error; nothing is attached, tracked or made clickable.
        UserApp.LogE(TAG, "不支持小图广告位");
    }

    @Override
    protected void showSmallVideoAds() {
        UserApp.LogE(TAG, "不支持豆腐块视频广告位");
    }

    /**
     * info is set only by initData, so before any showAds call this returns without effect. The
     * old root is detached first because a parent_view entry may replace it, and the redraw
     * detaches only the new root.
     */
    public void updateInfo(HashMap<String, Object> data) {
        if (info == null) {
            return;
        }
        // 从原父布局中移除
        if(info.parent_view != null && info.parent_view.getParent() != null) {
            if(info.parent_view.getParent() instanceof ViewGroup) {
                ViewGroup adParent = (ViewGroup) info.parent_view.getParent();

                if (null != adParent) {
                    adParent.removeView(info.parent_view);
                }
            }
        }

        // The type entry is cast directly, so a value of another class throws ClassCastException;
        // the text entries go through TypeUtil.ObjectToString.
        if (data.containsKey("type")) {
            info.type = (FeedAdsType) data.get("type");
        }
        if (data.containsKey("icon_url")) {
            info.icon_url = TypeUtil.ObjectToString(data.get("icon_url"));
        }
        if (data.containsKey("img_url")) {
            info.img_url = TypeUtil.ObjectToString(data.get("img_url"));
        }
        if (data.containsKey("title")) {
            info.title = TypeUtil.ObjectToString(data.get("title"));
        }
        if (data.containsKey("sub_title")) {
            info.sub_title = TypeUtil.ObjectToString(data.get("sub_title"));
        }
        if (data.containsKey("click_button_txt")) {
            info.click_button_txt = TypeUtil.ObjectToString(data.get("click_button_txt"));
        }
        // View entries are taken only when they have the expected class; a missing key, null or
        // wrong type keeps the current view.
        if (data.containsKey("parent_view")) {
            Object parent_view = data.get("parent_view");
            if (null != parent_view && parent_view instanceof ViewGroup) {
                info.parent_view = (ViewGroup) parent_view;
            }
        }
        if (data.containsKey("active_view")) {
            Object active_view = data.get("active_view");
            if (null != active_view && active_view instanceof Button) {
                info.active_view = (Button) active_view;
            }
        }

        if (data.containsKey("media_view")) {
            Object media_view = data.get("media_view");
            if (null != media_view && media_view instanceof ViewGroup) {
                info.media_view = (ViewGroup) media_view;
            }
        }
        if (data.containsKey("img_view")) {
            Object img_view = data.get("img_view");
            if (null != img_view && img_view instanceof ImageView) {
                info.img_view = (ImageView) img_view;
            }
        }
        if (data.containsKey("icon_view")) {
            Object icon_view = data.get("icon_view");
            if (null != icon_view && icon_view instanceof View) {
                info.icon_view = (View) icon_view;
            }
        }
        if (data.containsKey("title_view")) {
            Object title_view = data.get("title_view");
            if (null != title_view && title_view instanceof TextView) {
                info.title_view = (TextView) title_view;
            }
        }
        // The key is subtitle_view while the field is sub_title_view.
        if (data.containsKey("subtitle_view")) {
            Object subtitle_view = data.get("subtitle_view");
            if (null != subtitle_view && subtitle_view instanceof TextView) {
                info.sub_title_view = (TextView) subtitle_view;
            }
        }
        if (data.containsKey("text_view")) {
            Object text_view = data.get("text_view");
            if (null != text_view && text_view instanceof TextView) {
                info.text_view = (TextView) text_view;
            }
        }

        if (data.containsKey("company")) {
            Object company = data.get("company");
            info.company = TypeUtil.ObjectToString(company);
        }

        // Always redraws with the new-style big layout, whatever isNewBigAds reports, reusing the
        // container, size and utilities stored by the last showAds.
        showNewBigAds();
    }


}
