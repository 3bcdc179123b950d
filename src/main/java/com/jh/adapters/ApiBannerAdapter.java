package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.renralin.api.utils.AdvDelegate;
import com.renralin.api.view.BannerView;

import java.util.Collections;
import java.util.List;

/**
 * The banner adapter of the publisher's own ad API: the mediation hands it each platform
 * registered in {@link AdvApiAdapterConfig} (ADPLAT_ID 0). It loads a {@link BannerView} for the
 * platform's API id, with the app and position ids of the platform's adIdVals ("appId,posId").
 */
public class ApiBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 0;
    /** The mediation's platform id of the own ad API, and the API id it requests. */
    public static final int API_PLAT_ID = 700;
    public static final List<Integer> API_IDS = Collections.singletonList(21);

    static {
        // The platform is known only once this class or ApiInterstitialAdapter has loaded; before
        // that, getApiIds(700) returns null.
        AdvApiAdapterConfig.register(API_PLAT_ID, API_IDS);
    }

    private BannerView bannerView;
    private boolean loaded;

    public ApiBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig config, DAUAdPlatDistribConfig platConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, config, platConfig, listener);
    }

    /** The API id, app id and position id the platform asks the own ad API for. */
    static Object[] apiParams(DAUAdPlatDistribConfig platConfig) {
        // The appended comma and the limit -1 keep at least two entries. "12" gives ["12", ""], so
        // the position id is "". "12,34" gives ["12", "34", ""].
        String[] ids = (platConfig.adIdVals + ",").split(",", -1);
        // The platform must be registered, or apiIds is null here. Only the first API id is
        // requested.
        List<Integer> apiIds = AdvApiAdapterConfig.getApiIds(platConfig.platId);
        return new Object[]{apiIds.get(0), ids[0], ids[1]};
    }

    @Override
    public boolean startRequestAd() {
        // Reset so isLoaded reports false while the new view loads.
        loaded = false;
        Object[] params = apiParams(adPlatConfig);
        // A new view is built for every request.
        bannerView = new BannerView(ctx, (Integer) params[0], (String) params[1], (String) params[2], new AdvDelegate() {
            public void onClicked(View view) {
                notifyClickAd();
            }

            public void onClosedAd(View view) {
                notifyCloseAd();
            }

            public void onDisplayed(View view) {
            }

            public void onRecieveFailed(View view, String info) {
                notifyRequestAdFail(info);
            }

            public void onSpreadPrepareClosed() {
            }

            public void onRecieveSuccess(View view) {
                // Set before notifying, so the mediation sees isLoaded true while it handles the
                // success.
                loaded = true;
                notifyRequestAdSuccess();
            }

            public void onCompleted(View view) {
            }
        });
        new Handler(Looper.getMainLooper()).post(bannerView::load); // the view's handler needs the main looper
        return true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void startShowAd() {
        // Shows the view built by the most recent startRequestAd.
        addAdView(bannerView);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        if (bannerView != null) {
            // Close first, then detach the view from any parent, then drop the reference, so a
            // later show needs a new request.
            bannerView.close();
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView = null;
        }
    }
}
