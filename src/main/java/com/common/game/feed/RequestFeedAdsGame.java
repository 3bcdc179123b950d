/*
 * Asks the own ad API for one game slot's feed ads and passes them to the delegate as
 * FeedAdsGameInfo objects. The answered ad is always index 0. Further ads come from SqliteHelper's
 * stored ad data until maxCount is reached or the store gives no more. All ads of one answer share
 * one TrackUtils, so their show, click and close reports go through the same tracker.
 */
package com.common.game.feed;

import android.content.Context;

import com.android.volley.VolleySingleton;
import com.common.ad.FeedAdsType;
import com.renralin.api.base.BaseData;
import com.renralin.api.utils.BaseDataDelegate;
import com.renralin.api.utils.Constant;
import com.renralin.api.utils.RequestUtil;
import com.renralin.api.utils.ResponseData;
import com.renralin.api.utils.ResponseUtil;
import com.renralin.api.utils.SqliteHelper;
import com.renralin.api.utils.TrackUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of feed ads for a game slot, from the own ad API (position "feeds", adapter 21,
 * the slot's location id): up to maxCount ads of the answer, each as a FeedAdsGameInfo of the
 * slot (gameAdsId = the slot's ordinal + 1) with its tracker.
 */
public class RequestFeedAdsGame {

    public interface ReuqestFeedAdsGameDelegate {
        void onRequestFeedAdFail(String msg, int status);

        void onRequestFeedAdSuccess(List<FeedAdsGameInfo> listInfo);
    }

    private final Context ctx;

    public RequestFeedAdsGame(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * maxCount caps the list only after the first ad is in it, so a maxCount of 0 or 1 still gives
     * a list holding just the answered ad.
     */
    public void start(final GameAdsBtnType type, String locationId, final int maxCount, final ReuqestFeedAdsGameDelegate delegate) {
        final String position = Constant.PostionType.NATIVE;
        String trackUrl = RequestUtil.getTrackURL(ctx, position, "Track_request", Constant.Adv_AdapterID);
        new BaseData(ctx, position).request(Constant.Adv_AdapterID, ctx.getPackageName(), locationId, trackUrl, new BaseDataDelegate() {
            @Override
            public void onRecieveFailed(String info) {
                // Every failure reaches the delegate with status 2, whatever cause info reports.
                delegate.onRequestFeedAdFail(info, 2);
            }

            @Override
            public void onRecieveSuccess(ResponseData data) {
                // The tracker is made only on success, so a failed request creates none.
                TrackUtils tracker = new TrackUtils(ctx, VolleySingleton.getInstance(ctx.getApplicationContext()), Constant.Adv_AdapterID, position);
                List<FeedAdsGameInfo> list = new ArrayList<>();
                list.add(toInfo(data, type, tracker, 0));
                // A null from takeAdData ends the loop early, so the list can be shorter than
                // maxCount. For example, maxCount 3 with one stored ad gives two ads.
                for (String more; list.size() < maxCount
                        && (more = SqliteHelper.getInstance(ctx).takeAdData(Constant.Adv_AdapterID, position)) != null; ) {
                    try {
                        // index is the list's size before the add, and a stored ad that throws is
                        // never added. So indices stay 0, 1, 2 without gaps even when an entry is
                        // skipped.
                        list.add(toInfo(ResponseUtil.getAdvResponseData(new JSONObject(more)), type, tracker, list.size()));
                    } catch (Exception e) {
                        // an unreadable stored ad is dropped
                    }
                }
                // The list handed over is never empty, because the answered ad was added before
                // the loop.
                delegate.onRequestFeedAdSuccess(list);
            }
        });
    }

    private static FeedAdsGameInfo toInfo(ResponseData data, GameAdsBtnType type, TrackUtils tracker, int index) {
        FeedAdsGameInfo info = new FeedAdsGameInfo();
        info.type = FeedAdsType.DATA;
        info.gameAdsBtnType = type;
        // gameAdsId is one more than the ordinal: START_SCENE 1, OVER_SCENE 2, OVER_SCENE_BIG 3
        // and OVER_SCENE_VIDEO 4.
        info.gameAdsId = type.ordinal() + 1;
        info.index = index;
        info.title = data.getTitle();
        info.sub_title = data.getText();
        info.img_url = data.getUrl();
        info.icon_url = data.getIconUrl();
        // The first missing piece decides showType. With no image URL it is 0 whatever the texts;
        // an image without a title gives 1, and a title without a sub title gives 2. Only null
        // counts as missing, an empty string does not.
        info.showType = info.img_url == null ? 0 : info.title == null ? 1 : info.sub_title == null ? 2 : 3;
        info.data = data;
        info.tracker = tracker;
        return info;
    }
}
