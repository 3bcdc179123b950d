package com.common.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.common.common.UserApp;
import com.common.common.act.v2.ActManager;
import com.common.common.performance.PerformanceManager;
import com.common.common.policy.PrivacyHelper;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.Logger;
import com.common.common.utils.TaskDispatcher;
import com.common.route.privacy.PrivacyProvider;
import com.common.route.upgrade.UpgradeProvider;
import com.fendarel.Router;

/**
 * The splash screen a game's launcher activity extends. It shows the welcome picture, asks for
 * privacy consent when the app shows it, a privacy module is registered and the user has not yet
 * agreed (quitting there closes the app), then runs the SDK's
 * after-consent and start tasks, loads the upgrade config, and calls initSuccess() once the tasks
 * and the upgrade step are done, or initFail() if the start broke.
 */
public abstract class WelcomeGameAct extends Activity {
    private static final String TAG = "COM-WelcomeGameAct";

    /** The start finished: go on to the game. */
    public abstract void initSuccess();

    /** The start broke. */
    public abstract void initFail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking starts before anything is shown, so the traces cover the whole splash,
        // including consent.
        EventTimeTracker.getInstance().startTrackTime("start_act");
        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_STRATACT);
        ImageView welcome = new ImageView(this);
        welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
        welcome.setImageResource(R.drawable.drawable_welcome);
        setContentView(welcome);
        // Registered so the SDK can find the splash; onDestroy clears it only while it still
        // points here.
        ActManager.getInstance().registerStartAct(this);

        // The provider is looked up only when the app shows privacy; no registered provider means
        // no consent is asked.
        PrivacyProvider privacy = PrivacyHelper.isShowPrivacy(this)
                ? Router.getInstance().getSingleProvider(PrivacyProvider.class) : null;
        if (privacy != null && !privacy.isAgreePrivacy()) {
            Logger.LogD(TAG, "privacy consent");
            privacy.showPrivacy(this, (code, msg) -> {
                Logger.LogD(TAG, "privacy result " + code);
                // 0: the user quit instead of agreeing, so nothing starts
                if (code == 0) {
                    finish();
                } else {
                    startAfterPrivacy();
                }
            });
        } else {
            startAfterPrivacy();
        }
    }

    /**
     * Order matters: initAfterPrivacy runs before onAppStart. The upgrade config is requested
     * before waiting on the start tasks, so it loads meanwhile.
     */
    private void startAfterPrivacy() {
        try {
            UserApp.curApp().initAfterPrivacy();
            UserApp.curApp().onAppStart();
            UpgradeProvider upgrade = Router.getInstance().getSingleProvider(UpgradeProvider.class);
            if (upgrade != null) {
                upgrade.onWelcomeLoadConfig();
            }
            TaskDispatcher.runAfterTasks(() -> {
                Logger.LogD(TAG, "start tasks done");
                if (upgrade == null) {
                    initSuccess();
                } else {
                    // goes on once the upgrade step is over (at once while its config is on the way)
                    upgrade.showUpgradeDialog(code -> initSuccess());
                }
            });
        } catch (Exception e) {
            // Only failures during this setup reach initFail; an exception inside the task
            // callback does not.
            Logger.LogE(TAG, "start failed: " + e);
            initFail();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer splash may already be registered; only this activity's own entry is cleared.
        if (ActManager.getInstance().getStartTemplate() != null
                && ActManager.getInstance().getStartTemplate().getAct() == this) {
            ActManager.getInstance().registerStartAct(null);
        }
        super.onDestroy();
    }
}
