package standin.adnetwork;

import android.content.Context;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;

import java.util.ArrayList;
import java.util.List;

/** The stand-in network's native ads: the asked count of placeholder ads with a title and text. */
public class StandInNativeAdapter extends DAUNativeAdapter {
    public static final int ADPLAT_ID = StandInAdNetwork.PLAT_ID;
    public static final int ADPLAT_ID2 = StandInAdNetwork.FAIL_PLAT_ID;
    private boolean loaded;

    public StandInNativeAdapter(Context ctx, DAUNativeConfig config, DAUAdPlatDistribConfig platConfig, DAUNativeCoreListener listener) {
        super(ctx, config, platConfig, listener);
    }

    @Override
    public boolean startRequestAd(final int adsCounts) {
        StandInAdNetwork.load("native", adPlatConfig.platId, () -> {
            List<DAUNativeAdsInfo> infos = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adsCounts); i++) {
                infos.add(new DAUNativeAdsInfo("AD " + (i + 1), "stand-in native ad",
                        StandInAdNetwork.adView(ctx, v -> notifyClickAd())));
            }
            loaded = true;
            notifyRequestAdSuccess(infos);
        }, this::notifyRequestAdFail);
        return true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void startShowAd() {
        notifyShowAd();
    }

    @Override
    public void onFinishClearCache() {
        loaded = false;
    }
}
