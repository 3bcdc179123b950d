package com.common.common.utils;

import com.common.common.UserAppHelper;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;

/**
 * Collects the device's performance figures and score (DeviceScoreUtil, cached per app version)
 * once per process, on a worker thread, when the game screen first runs.
 */
public class DevicePerformanceHelper {
    private static final DevicePerformanceHelper sInstance = new DevicePerformanceHelper();
    private boolean mCollected;

    public static DevicePerformanceHelper getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so that two simultaneous first calls schedule only one job.
     */
    public synchronized void collectDevicePerformance() {
        if (mCollected) {
            return;
        }
        // Set before the job runs, so a job that fails is not retried in this process.
        mCollected = true;
        CMWorkManager.runCache(new NamedRunnable("DevicePerformance") {
            @Override
            protected void execute() {
                DeviceScoreUtil.loadDevicePerformanceJson(UserAppHelper.curApp());
                DeviceScoreUtil.loadDeviceScore(UserAppHelper.curApp(), true);
            }
        });
    }
}
