/*
 * Background launch task that writes the device score as decimal text to deviceScore.txt in the
 * app's files directory. It does nothing unless the IS_ENABLE_SCORE_FILE constant is true, or once
 * a shared-preferences flag records an earlier successful write.
 */
package com.common.tasks;

import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.tasker.SecondaryThreadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class DeviceScoreFileTask extends SecondaryThreadTask {

    private static final String TAG = "DeviceScoreFileTask";
    private static final String FILE_NAME = "deviceScore.txt";
    private static final String KEY_SP_DEVICE_SCORE = "key_device_score";

    @Override
    public void run() {
        if (!ConstantReader.getAdsContantValueBool("IS_ENABLE_SCORE_FILE", false)) {
            return;
        }

        // The flag is set only after the write succeeds, so a failed attempt is tried again on the
        // next run.
        if (SharedPreferencesUtil.getInstance().getBoolean(KEY_SP_DEVICE_SCORE, false)) {
            Logger.LogD(TAG, "deviceScore file exists");
            return;
        }


        UserApp app = UserApp.curApp();
        File scoreFile = new File(app.getFilesDir(), FILE_NAME);
        // Opening the stream creates or truncates the file before the score is loaded. If loading
        // or writing throws, the error is only logged and the flag stays unset.
        try (FileOutputStream fileOutputStream = new FileOutputStream(scoreFile);) {
            int score = DeviceScoreUtil.loadDeviceScore(UserApp.curApp(), false);
            String scoreStr = String.valueOf(score);
            fileOutputStream.write(scoreStr.getBytes());
            SharedPreferencesUtil.getInstance().setBoolean(KEY_SP_DEVICE_SCORE, true);
            Logger.LogD(TAG, String.format(Locale.ENGLISH, "deviceScore file write success, score:%d", score));
        } catch (Exception e) {
            Logger.LogD(TAG, String.format(Locale.ENGLISH, "deviceScore file write fail : %s", e.getMessage()));
        }

    }
}
