package com.common.game.feed;

import android.graphics.Color;

import com.common.game.component.FeedNativeProviderImp;

import java.util.HashMap;
import java.util.Map;

/** The colours of a feed ad's parts as the game sets them (FeedNativeProviderImp.VBCAction, VCAction, VCTitle). */
public class FeedAdsGameColorUtil {
    private final Map<String, Integer> colors = new HashMap<>();

    public FeedAdsGameColorUtil() {
        // Defaults until the game sets its own: blue action background, white action text, dark
        // grey title.
        colors.put(FeedNativeProviderImp.VBCAction, Color.rgb(33, 150, 243));
        colors.put(FeedNativeProviderImp.VCAction, Color.WHITE);
        colors.put(FeedNativeProviderImp.VCTitle, Color.rgb(51, 51, 51));
    }

    public void setAdsViewColor(String name, int color) {
        colors.put(name, color);
    }

    /** The part's colour; black for a part without one. */
    public int getAdsViewRect(String name) {
        // A name that was never set gives black instead of null, so callers always get a colour.
        Integer c = colors.get(name);
        return c == null ? Color.BLACK : c;
    }
}
