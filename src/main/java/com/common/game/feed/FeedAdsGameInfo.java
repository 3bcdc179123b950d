package com.common.game.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ad.FeedAdsType;
import com.common.game.R;
import com.renralin.api.act.InAppWebViewAct;
import com.renralin.api.utils.Constant;
import com.renralin.api.utils.ResponseData;
import com.renralin.api.utils.SDKCommonFunc;
import com.renralin.api.utils.TrackUtils;

/**
 * One feed ad held for the game: its slot and state, its texts and image URLs, the views an ad
 * network built for it (if any) and, for an ad of the own ad API, its data and tracker. The
 * track* calls move its state on and report to the ad's tracking (a shown ad marks its view: the
 * view's tag); a click opens the ad's page.
 */
public class FeedAdsGameInfo {

    public enum GameAdsStatus {
        UNKNOW, SHOW, CLICK, CLOSE
    }

    /**
     * Starts at UNKNOW and changes only through the track* calls; nothing here resets it.
     */
    public GameAdsStatus status = GameAdsStatus.UNKNOW;
    public int index;
    public int gameAdsId;
    /** 0: not showable; 1: image only; 2: image with title; 3: image with title and sub title. */
    public int showType;
    public FeedAdsType type = FeedAdsType.DATA;
    public String company = "";
    public GameAdsBtnType gameAdsBtnType;

    public String icon_url, img_url, title, sub_title, click_button_txt;
    public ViewGroup parent_view, media_view;
    public View icon_view;
    public TextView title_view, sub_title_view, text_view;
    public Button active_view;
    public ImageView img_view;

    ResponseData data;
    TrackUtils tracker;

    public boolean isBigGameAds() {
        return gameAdsBtnType == GameAdsBtnType.OVER_SCENE_BIG;
    }

    public boolean isCompanyAds(String name) {
        // Case-insensitive, and a null company never matches.
        return company != null && company.equalsIgnoreCase(name);
    }

    public String getClickButtonTxt(Context ctx) {
        // Null or empty button text falls back to the app's string resource.
        return TextUtils.isEmpty(click_button_txt) ? ctx.getString(R.string.feed_ads_click) : click_button_txt;
    }

    public void trackShow(ViewGroup adsView) {
        status = GameAdsStatus.SHOW;
        // The view's tag leads from a shown view back to the ad it holds.
        adsView.setTag(this);
        track(Constant.TrackType.SHOW);
    }

    public void trackClick(ViewGroup adsView) {
        status = GameAdsStatus.CLICK;
        track(Constant.TrackType.CLICK);
        // The page is the "atu" entry of the ad's URL action. With no data or no action map there
        // is no page.
        String url = data == null || data.getUrlAction() == null ? null : (String) data.getUrlAction().get("atu");
        // The click is tracked even when no page opens, because the URL is invalid or there is no
        // view.
        if (SDKCommonFunc.isUrl(url) && adsView != null) {
            adsView.getContext().startActivity(new Intent(adsView.getContext(), InAppWebViewAct.class).putExtra("url", url));
        }
    }

    public void trackClose(ViewGroup adsView) {
        status = GameAdsStatus.CLOSE;
        track(Constant.TrackType.CLOSE);
    }

    private void track(String type) {
        // Ads from ad networks have no data or tracker. Their status still changes, but nothing is
        // reported here.
        if (tracker != null && data != null) {
            tracker.doTrack(data, type);
        }
    }

    @Override
    public String toString() {
        return "FeedAdsGameInfo{id=" + gameAdsId + ", index=" + index + ", type=" + type + ", showType=" + showType
                + ", status=" + status + ", title=" + title + "}";
    }
}
