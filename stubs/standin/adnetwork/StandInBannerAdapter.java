package standin.adnetwork;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;

/** The stand-in network's banner adapter (see {@link StandInAdNetwork}). */
public class StandInBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = StandInAdNetwork.PLAT_ID;
    public static final int ADPLAT_ID2 = StandInAdNetwork.FAIL_PLAT_ID;
    public static final int ADPLAT_ID3 = StandInAdNetwork.SILENT_PLAT_ID;
    private View adView;

    public StandInBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig config, DAUAdPlatDistribConfig platConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, config, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        StandInAdNetwork.load("banner", adPlatConfig.platId, () -> {
            adView = StandInAdNetwork.adView(ctx, v -> notifyClickAd());
            notifyRequestAdSuccess();
        }, this::notifyRequestAdFail);
        return true;
    }

    @Override
    public boolean isLoaded() {
        return adView != null;
    }

    @Override
    public void startShowAd() {
        StandInAdNetwork.post(() -> addAdView(adView));
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        StandInAdNetwork.remove(adView);
        adView = null;
    }
}
