/*
 * Builds a data-only feed ad in a new FrameLayout, recorded as info.parent_view, and hangs it in
 * cocos2dxAdsView at width x height. Small ads, the video slot and the old big ad all go through
 * showPicture. Only showNewBigAds lays out a footer, taking each part's rectangle from
 * gameRectUtils and its colours from gameColorUtil. Both paths end in attach, so show is tracked
 * only once the views sit in the container. Images load asynchronously through Volley and fill
 * their views when they arrive.
 */
package com.common.game.feed.show;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.game.component.FeedNativeProviderImp;
import com.common.game.feed.FeedAdsCommonFun;

/**
 * Builds a feed ad that brings only data (texts, image URLs) into the game's container: the
 * picture over the whole rectangle (small ads and the old big ad, with the title along the
 * bottom), or the new big ad's picture above a footer of icon, title, sub title and action button.
 */
public class DataController extends BaseController {

    /**
     * Each show builds a fresh root and stores it in info, so info.parent_view refers to the views
     * currently built for it.
     */
    private FrameLayout root() {
        FrameLayout root = new FrameLayout(ctx);
        info.parent_view = root;
        return root;
    }

    private ImageView image(String url, FrameLayout.LayoutParams lp, FrameLayout root) {
        final ImageView view = new ImageView(ctx);
        // FIT_XY stretches the bitmap to the view's rectangle. The light gray shows until it
        // arrives, and remains when the URL is empty or the load fails, since the error listener
        // is null.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackgroundColor(Color.LTGRAY);
        root.addView(view, lp);
        if (!TextUtils.isEmpty(url)) {
            // A max width and height of 0 ask Volley for the image at full size. RGB_565 decodes
            // without alpha, at two bytes a pixel.
            VolleySingleton.getInstance(ctx.getApplicationContext()).addToRequestQueue(new ImageRequest(url,
                    view::setImageBitmap, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, null));
        }
        return view;
    }

    private TextView text(String txt, float sp, FrameLayout.LayoutParams lp, FrameLayout root) {
        TextView view = new TextView(ctx);
        view.setText(txt);
        view.setSingleLine();
        // The text is kept to one line and cut with an ellipsis at its end, so a long title never
        // grows past its rectangle.
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Title and sub title both take the VCTitle colour.
        view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle));
        root.addView(view, lp);
        return view;
    }

    private void attach(FrameLayout root) {
        // The ad text goes onto the root before the root is placed, and the show is tracked only
        // after the root is in the container.
        addAdText(ctx, root);
        cocos2dxAdsView.addView(root, new ViewGroup.LayoutParams(width, height));
        info.trackShow(cocos2dxAdsView);
        // The container is passed as both the clicked view and the view the click reports with.
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    /** The picture over the whole rectangle, the title on a light band along its bottom. */
    private void showPicture() {
        FrameLayout root = root();
        info.img_view = image(info.img_url, new FrameLayout.LayoutParams(width, height), root);
        if (!TextUtils.isEmpty(info.title)) {
            // The band spans the full width and takes its text's height, pinned to the bottom by
            // the gravity below.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.BOTTOM;
            info.title_view = text(info.title, 12, lp, root);
            // An alpha of 200 out of 255 leaves the picture faintly visible behind the title.
            info.title_view.setBackgroundColor(Color.argb(200, 255, 255, 255));
        }
        attach(root);
    }

    @Override
    protected void showNewBigAds() {
        FrameLayout root = root();
        // White fills the footer area below the picture.
        root.setBackgroundColor(Color.WHITE);
        info.img_view = image(info.img_url, gameRectUtils.getAdsViewLayoutParams(FeedNativeProviderImp.VNPicture), root);
        FrameLayout.LayoutParams iconLp = gameRectUtils.getIconLayout(ctx);
        // iconRight is where the title may begin. Without an icon URL it is 0, so the title starts
        // 8 dp from the left edge instead of after the icon.
        int iconRight = iconLp.leftMargin + iconLp.width;
        if (!TextUtils.isEmpty(info.icon_url)) {
            info.icon_view = image(info.icon_url, iconLp, root);
        } else {
            iconRight = 0;
        }
        FrameLayout.LayoutParams actionLp = gameRectUtils.getActionLayout();
        // The title's width is what remains up to the action button, less a margin of width/20,
        // and never below 0. For example, with width 640 the button is 160 wide, so the title gets
        // 448 - x.
        info.title_view = text(info.title, 14, gameRectUtils.getTitleLayout(ctx, iconRight, actionLp.width), root);
        info.title_view.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(info.sub_title)) {
            info.sub_title_view = text(info.sub_title, 10, gameRectUtils.getSubTitleLayout(ctx, iconRight, actionLp.width), root);
        }
        Button action = new Button(ctx);
        action.setText(info.getClickButtonTxt(ctx));
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Padding is cleared so the 10 sp label fits a button only 3/5 of the footer's height.
        action.setPadding(0, 0, 0, 0);
        action.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCAction));
        action.setBackground(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VBCAction)));
        // The button handles taps on itself, so it reports the click here directly.
        action.setOnClickListener(v -> info.trackClick(cocos2dxAdsView));
        root.addView(action, actionLp);
        info.active_view = action;
        attach(root);
    }

    @Override
    protected void showOldBigAds() {
        // The old big ad uses the same full-rectangle picture layout as the small slots.
        showPicture();
    }

    @Override
    protected void showSmallAds() {
        showPicture();
    }

    @Override
    protected void showSmallVideoAds() {
        // The video slot shows the picture only; nothing here plays a video.
        showPicture();
    }
}
