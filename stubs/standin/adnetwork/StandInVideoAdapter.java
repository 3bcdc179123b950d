package standin.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;

/**
 * The stand-in network's rewarded video: a full-screen placeholder that "plays" for
 * {@link #PLAY_MS}, then completes and rewards; its close button closes it.
 */
public class StandInVideoAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_ID = StandInAdNetwork.PLAT_ID;
    public static final int ADPLAT_ID2 = StandInAdNetwork.FAIL_PLAT_ID;
    public static final long PLAY_MS = 500;
    private boolean loaded;
    private View shown;

    public StandInVideoAdapter(Context ctx, DAUVideoConfig config, DAUAdPlatDistribConfig platConfig, DAUVideoCoreListener listener) {
        super(ctx, config, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        loaded = false;
        StandInAdNetwork.load("video", adPlatConfig.platId, () -> {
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
            notifyCloseVideoAd();
        });
        notifyVideoStarted();
        shown.postDelayed(() -> {
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }, PLAY_MS);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        StandInAdNetwork.remove(shown);
    }
}
