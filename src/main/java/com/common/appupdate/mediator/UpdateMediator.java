package com.common.appupdate.mediator;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.appupdate.colleague.ConfigColleague;
import com.common.appupdate.colleague.DialogColleague;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.listener.ConfigDialogListener;
import com.common.appupdate.listener.ShowDialogListener;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;

/**
 * Joins the upgrade's parts: the config colleague fetches the strategy and syncs it here, the
 * dialog colleague shows it on the screen that is up (the game, else the start screen). A normal
 * upgrade dialog shows once a launch; a forced one whenever asked, but never twice at a time.
 */
public class UpdateMediator implements IMediator {
    private final String TAG = "Update-UpdateMediator";
    private final ConfigColleague configColleague = new ConfigColleague(this);
    private final DialogColleague dialogColleague = new DialogColleague(this);
    private UpdateAppBean updateAppBean;
    private boolean shown;

    public void getUpdateConfig(ConfigDialogListener configDialogListener) {
        configColleague.getUpdateConfig(configDialogListener);
    }

    @Override
    public void syncConfigData(UpdateAppBean updateAppBean) {
        this.updateAppBean = updateAppBean;
    }

    public void showUpdateDialog(ShowDialogListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // the dialog and its checks on the UI thread
            new Handler(Looper.getMainLooper()).post(() -> showUpdateDialog(listener));
            return;
        }
        if (dialogColleague.isShowing()) {
            Logger.LogD(TAG, "upgrade dialog already up");
            return;
        }
        UpdateAppBean bean = updateAppBean;
        boolean force = bean != null && bean.getControl() != null && bean.getControl().isIs_force();
        Activity act = hostActivity();
        if (bean == null || act == null || (shown && !force)) {
            Logger.LogD(TAG, "no upgrade dialog: shown " + shown + ", screen " + act);
            listener.showDialogResult();
            return;
        }
        shown = true;
        dialogColleague.show(act, bean, force, listener);
    }

    private static Activity hostActivity() {
        Object main = UserAppHelper.getInstance().getMainAct();
        if (main instanceof Activity && !((Activity) main).isFinishing()) {
            return (Activity) main;
        }
        if (ActManager.getInstance().getStartTemplate() != null) {
            Activity start = ActManager.getInstance().getStartTemplate().getAct();
            return start == null || start.isFinishing() ? null : start;
        }
        return null;
    }
}
