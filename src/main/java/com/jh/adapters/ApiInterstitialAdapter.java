/*
 * Runs one interstitial per request of the own ad API. startRequestAd builds an InsertView from
 * the platform's ids and loads it on the main thread. The view's delegate turns its fill, failure,
 * display, click and close into the base class's notify calls. startShowAd adds the view over the
 * activity's content. A close or a cache clear detaches it again.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.renralin.api.utils.AdvDelegate;
import com.renralin.api.view.InsertView;

/**
 * The interstitial adapter of the publisher's own ad API (ADPLAT_ID 0, for the platforms
 * registered in {@link AdvApiAdapterConfig}): it loads an {@link InsertView} and shows it over
 * the activity.
 */
public class ApiInterstitialAdapter extends DAUInterstitialAdapter {
    public static final int ADPLAT_ID = 0;

    static {
        // This runs in case the banner adapter's class has not been loaded: apiParams reads the
        // list from AdvApiAdapterConfig, whose getApiIds gives null for an unregistered platform.
        AdvApiAdapterConfig.register(ApiBannerAdapter.API_PLAT_ID, ApiBannerAdapter.API_IDS);
    }

    private InsertView insertView;
    private boolean loaded;

    public ApiInterstitialAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig platConfig, DAUInterstitialCoreListener listener) {
        super(ctx, config, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // Cleared so isLoaded stays false until onRecieveSuccess reports a fill.
        loaded = false;
        // Holds the API id, app id and position id; adIdVals "123,456" gives app id 123 and
        // position id 456.
        Object[] params = ApiBannerAdapter.apiParams(adPlatConfig);
        insertView = new InsertView(ctx, (Integer) params[0], (String) params[1], (String) params[2], new AdvDelegate() {
            public void onClicked(View view) {
                notifyClickAd();
            }

            public void onClosedAd(View view) {
                // The view leaves the activity before the close is reported, so a later show can
                // add the next view.
                removeView();
                notifyCloseAd();
            }

            public void onDisplayed(View view) {
                notifyShowAd();
            }

            public void onRecieveFailed(View view, String info) {
                notifyRequestAdFail(info);
            }

            public void onSpreadPrepareClosed() {
            }

            public void onRecieveSuccess(View view) {
                loaded = true;
                notifyRequestAdSuccess();
            }

            public void onCompleted(View view) {
            }
        });
        new Handler(Looper.getMainLooper()).post(insertView::load); // the view's handler needs the main looper
        return true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void startShowAd() {
        // Cleared at show time so the same ad cannot show twice; ctx must be an Activity, since
        // the view is added full size over its content.
        loaded = false;
        ((Activity) ctx).addContentView(insertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        insertView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first request no view exists, and results are dropped.
        if (insertView != null) {
            insertView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFinishClearCache() {
        // Only detaches the view; insertView keeps its reference until the next request replaces
        // it.
        removeView();
    }

    private void removeView() {
        // A view that was never added, or is already removed, is left alone.
        if (insertView != null && insertView.getParent() != null) {
            ((ViewGroup) insertView.getParent()).removeView(insertView);
        }
    }
}
