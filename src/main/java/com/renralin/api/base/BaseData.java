/*
 * Runs one ad request for a position type. request first fires the optional track URL, then sends
 * the ad request. A good answer, an answer that fails to decode or save, and a failed request all
 * end in deliver. deliver takes one stored ad for the API id and position and hands the delegate
 * either that ad, parsed, or the error text.
 */
package com.renralin.api.base;

import android.content.Context;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.renralin.api.utils.BaseDataDelegate;
import com.renralin.api.utils.Logger;
import com.renralin.api.utils.RequestUtil;
import com.renralin.api.utils.ResponseUtil;
import com.renralin.api.utils.SDKCommonFunc;
import com.renralin.api.utils.SqliteHelper;

import org.json.JSONObject;

/**
 * One ad request of a position: asks the ad server (RequestUtil.getURL), keeps the ads of its
 * answer in the store (ResponseUtil.saveResponseData) and hands on the oldest stored one, parsed.
 * An answer without ads, or a failed request, still hands on an ad left from an earlier answer.
 */
public class BaseData {
    private final Context ctx;
    private final String positionType;

    public BaseData(Context ctx, String positionType) {
        this.ctx = ctx;
        this.positionType = positionType;
    }

    public void request(final int apiID, String appID, String locationID, String trackUrl, final BaseDataDelegate delegate) {
        VolleySingleton queue = VolleySingleton.getInstance(ctx.getApplicationContext());
        // The track URL is sent with no listeners, so nothing here waits for its answer or reads
        // it.
        if (SDKCommonFunc.isUrl(trackUrl)) {
            queue.addToRequestQueue(new StringRequest(trackUrl, null, null));
        }
        String url = new RequestUtil().getURL(ctx, positionType, apiID, appID, locationID);
        StringRequest request = new StringRequest(url, response -> {
            String error = null;
            // A decode or save failure keeps its message, which is used only when no stored ad is
            // left to hand on.
            try {
                ResponseUtil.saveResponseData(ResponseUtil.getDecryptConfig(response), ctx);
            } catch (Exception e) {
                error = e.getMessage();
            }
            deliver(apiID, delegate, error);
        }, volleyError -> deliver(apiID, delegate, "ad request failed: " + volleyError.getMessage())) {
            @Override
            public String getBizName() {
                return "";
            }
        };
        queue.addToRequestQueue(request);
    }

    private void deliver(int apiID, BaseDataDelegate delegate, String error) {
        String ad = SqliteHelper.getInstance(ctx).takeAdData(apiID, positionType);
        if (ad == null) {
            delegate.onRecieveFailed(error != null ? error : "no ad");
            return;
        }
        // Stored ads are JSON text; an entry that no longer parses becomes a failure callback
        // instead of an exception.
        try {
            delegate.onRecieveSuccess(ResponseUtil.getAdvResponseData(new JSONObject(ad)));
        } catch (Exception e) {
            Logger.LogW(positionType, "stored ad unreadable: " + e.getMessage());
            delegate.onRecieveFailed("ad unreadable: " + e.getMessage());
        }
    }
}
