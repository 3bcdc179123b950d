package com.common.game.feed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.common.common.utils.CommonUtil;
import com.common.game.component.FeedNativeProviderImp;

/**
 * The parts of a feed ad in the rectangle the game gives (width x height, in pixels, positions
 * relative to its top left): the picture (16:9, full width, at most the rectangle) and, below it
 * when there is room, the footer with the icon at its left, the action button at its right and
 * the title and sub title between them.
 */
public class FeedAdsGameRectUtils {
    private final int width, height;

    public FeedAdsGameRectUtils(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private int pictureHeight() {
        // 16:9 of the width, capped by the height. For 640 x 480 this gives min(480, 360) = 360,
        // leaving a 120-pixel footer.
        return Math.min(height, width * 9 / 16);
    }

    /** The new big ad (picture and footer) when a footer fits below the picture. */
    public boolean newBigAds() {
        // False when the rectangle is 16:9 or wider: 640 x 360 leaves no footer.
        return height - pictureHeight() > 0;
    }

    private static FrameLayout.LayoutParams rect(int x, int y, int w, int h) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = x;
        lp.topMargin = y;
        return lp;
    }

    /** The rectangle of the part (FeedNativeProviderImp.VNPicture or VNFooter); other names: the whole ad. */
    public FrameLayout.LayoutParams getAdsViewLayoutParams(String name) {
        if (FeedNativeProviderImp.VNPicture.equals(name)) {
            return rect(0, 0, width, pictureHeight());
        }
        if (FeedNativeProviderImp.VNFooter.equals(name)) {
            return rect(0, pictureHeight(), width, height - pictureHeight());
        }
        return rect(0, 0, width, height);
    }

    public FrameLayout.LayoutParams getAdsViewRect(String name) {
        return getAdsViewLayoutParams(name);
    }

    private int footerHeight() {
        return height - pictureHeight();
    }

    public FrameLayout.LayoutParams getIconLayout(Context ctx) {
        // A square icon 4/5 of the footer high, centred vertically: a 120 footer gives 96, with 12
        // above.
        int size = footerHeight() * 4 / 5;
        return rect(CommonUtil.dip2px(ctx, 4), pictureHeight() + (footerHeight() - size) / 2, size, size);
    }

    public FrameLayout.LayoutParams getActionLayout() {
        int w = width / 4, h = footerHeight() * 3 / 5;
        // A quarter of the width, 3/5 of the footer high, with a 1/40-width gap at the right.
        // Width 640 and footer 120 give 160 x 72 at x 464.
        return rect(width - w - width / 40, pictureHeight() + (footerHeight() - h) / 2, w, h);
    }

    /** The title: right of the icon (iconWidth) up to the action button (actionWidth), top half of the footer. */
    public FrameLayout.LayoutParams getTitleLayout(Context ctx, int iconWidth, int actionWidth) {
        int x = iconWidth + CommonUtil.dip2px(ctx, 8);
        // The width clamps at 0 when icon and button leave no room. The extra width / 20 keeps a
        // gap before the button.
        return rect(x, pictureHeight(), Math.max(0, width - x - actionWidth - width / 20), footerHeight() / 2);
    }

    public FrameLayout.LayoutParams getSubTitleLayout(Context ctx, int iconWidth, int actionWidth) {
        FrameLayout.LayoutParams title = getTitleLayout(ctx, iconWidth, actionWidth);
        title.topMargin += footerHeight() / 2;
        return title;
    }
}
