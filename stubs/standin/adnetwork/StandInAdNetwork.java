package standin.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stands in for an outside ad network (not rebuilt): platform {@link #PLAT_ID} "loads" a plain
 * placeholder ad after {@link #LOAD_DELAY_MS}, platform {@link #FAIL_PLAT_ID} always fails to
 * load, platform {@link #SILENT_PLAT_ID} never answers (its request can only time out). Ads are solid shapes with the word "AD" (a close button "X" on full-screen ones). Each
 * load asked is noted in {@link #REQUESTS} as "type:platId".
 */
public final class StandInAdNetwork {
    public static final int PLAT_ID = 901;
    public static final int FAIL_PLAT_ID = 902;
    public static final int SILENT_PLAT_ID = 903;
    public static final long LOAD_DELAY_MS = 300;
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /** Set only by a test's own call: then every platform of the network has no fill. */
    public static volatile boolean noFill;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAdNetwork() {
    }

    /** Answers a load on the main thread after the network's delay: onLoaded, or onFailed with why. */
    public static void load(String type, final int platId, Runnable onLoaded, Consumer<String> onFailed) {
        REQUESTS.add(type + ":" + platId);
        if (platId == SILENT_PLAT_ID) {
            return;
        }
        MAIN.postDelayed(() -> {
            if (platId == FAIL_PLAT_ID || noFill) {
                onFailed.accept("stand-in network: no fill");
            } else {
                onLoaded.run();
            }
        }, LOAD_DELAY_MS);
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A placeholder ad: a solid blue shape with "AD", clicking it clicks the ad. */
    public static TextView adView(Context ctx, View.OnClickListener onClick) {
        TextView ad = new TextView(ctx);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(30, 90, 200));
        ad.setBackground(shape);
        ad.setMinimumHeight((int) (50 * ctx.getResources().getDisplayMetrics().density));
        ad.setOnClickListener(onClick);
        return ad;
    }

    /** A full-screen ad over the activity: the placeholder and a close button "X". */
    public static FrameLayout showFullScreen(Activity act, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(act);
        frame.addView(adView(act, onClick), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(act);
        close.setText("X");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(onClose);
        int size = (int) (40 * act.getResources().getDisplayMetrics().density);
        frame.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        act.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
