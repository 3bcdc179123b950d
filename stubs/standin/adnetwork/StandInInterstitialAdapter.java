package standin.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/** The stand-in network's interstitial adapter: a full-screen placeholder with a close button. */
public class StandInInterstitialAdapter extends DAUInterstitialAdapter {
    public static final int ADPLAT_ID = StandInAdNetwork.PLAT_ID;
    public static final int ADPLAT_ID2 = StandInAdNetwork.FAIL_PLAT_ID;
    private boolean loaded;
    private View shown;

    public StandInInterstitialAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig platConfig, DAUInterstitialCoreListener listener) {
        super(ctx, config, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        loaded = false;
        StandInAdNetwork.load("inters", adPlatConfig.platId, () -> {
            loaded = true;
            notifyRequestAdSuccess();
        }, this::notifyRequestAdFail);
        return true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void startShowAd() {
        loaded = false;
        shown = StandInAdNetwork.showFullScreen((Activity) ctx, v -> notifyClickAd(), v -> {
            StandInAdNetwork.remove(shown);
            notifyCloseAd();
        });
        notifyShowAd();
    }

    @Override
    public void onFinishClearCache() {
        StandInAdNetwork.remove(shown);
    }
}
