package standin.adnetwork;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.adapters.DAUSplashAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

/** The stand-in network's splash: the placeholder in the splash view; a click on it clicks, then closes. */
public class StandInSplashAdapter extends DAUSplashAdapter {
    public static final int ADPLAT_ID = StandInAdNetwork.PLAT_ID;
    public static final int ADPLAT_ID2 = StandInAdNetwork.FAIL_PLAT_ID;
    private final ViewGroup rootView;
    private View shown;
    private boolean loaded;

    public StandInSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig config, DAUAdPlatDistribConfig platConfig, DAUSplashCoreListener listener) {
        super(rootView, ctx, config, platConfig, listener);
        this.rootView = rootView;
    }

    @Override
    public boolean startRequestAd() {
        StandInAdNetwork.load("splash", adPlatConfig.platId, () -> {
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
        StandInAdNetwork.post(() -> {
            shown = StandInAdNetwork.adView(ctx, v -> {
                notifyClickAd();
                StandInAdNetwork.remove(shown);
                notifyCloseAd();
            });
            rootView.addView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            notifyShowAd();
        });
    }

    @Override
    public void onFinishClearCache() {
        StandInAdNetwork.remove(shown);
    }
}
