package com.jh.adapters;

import android.app.Application;
import android.content.Context;

/** The app-wide state the ad platforms share: the application and the activity ads show in. */
public class DAUAdsApp {
    /**
     * Created eagerly, so getInstance never returns null; the fields stay null until
     * initApplication and resume are called.
     */
    private static final DAUAdsApp INSTANCE = new DAUAdsApp();
    private Application application;
    private Context activity;

    public static DAUAdsApp getInstance() {
        return INSTANCE;
    }

    public void initApplication(Application application) {
        this.application = application;
    }

    /**
     * Keeps only the last context passed in.
     */
    public void resume(Context activity) {
        this.activity = activity;
    }

    public Application getApplication() {
        return application;
    }

    public Context getActivity() {
        return activity;
    }
}
