/*
 * Background launch task that initializes Firebase when the local config marks the user as
 * foreign, then asks for an update of the online configuration, so Firebase comes first.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.LocationUtils;
import com.common.tasker.SecondaryThreadTask;

public class OnlineConfigTask extends SecondaryThreadTask {
    private String TAG = "Launch-OnlineConfigTask";
    @Override
    public void run() {
        if (LocationUtils.isLocalConfigInForeign()) {
            FirebaseHelper.firebaseInit(UserApp.curApp());
        }
        OnlineConfigAgent.updateOnlineConfig();
    }
}
