package com.common.appupdate.colleague;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.listener.ShowDialogListener;
import com.common.appupdate.mediator.IMediator;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.common.R;
import com.common.common.utils.Logger;

/**
 * The upgrade dialog: the new version's title and notes, "later" and "update". Update records the
 * version chosen and opens where the new version is had (the strategy's download URL, else the app
 * store's page); a normal dialog then closes, a forced one has no "later", does not close on back
 * and stays up.
 */
public class DialogColleague extends AbColleague {
    private final String TAG = "Update-DialogColleague";
    private Dialog dialog;

    public DialogColleague(IMediator mediator) {
        super(mediator);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(final Activity act, final UpdateAppBean bean, final boolean force, final ShowDialogListener listener) {
        final String version = bean.getNewVersion();
        dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.com_update_dialog);
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(bean.getTitle())) {
            ((TextView) dialog.findViewById(R.id.update_title)).setText(bean.getTitle());
        }
        ((TextView) dialog.findViewById(R.id.update_content)).setText(bean.getContent());
        View later = dialog.findViewById(R.id.update_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> {
            UpdateStatisticUtil.reportClickLater(version);
            close(listener);
        });
        dialog.findViewById(R.id.update_now).setOnClickListener(v -> {
            UpdateStatisticUtil.reportClickUpdate(version);
            UpdateCommonUtils.saveTargetVersion(version);
            String url = bean.getDownloadUrl();
            if (TextUtils.isEmpty(url)) {
                url = "market://details?id=" + act.getPackageName();
            }
            try {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Logger.LogD(TAG, "cannot open " + url + ": " + e);
            }
            if (!force) {
                close(listener);
            }
        });
        dialog.show();
        UpdateStatisticUtil.reportShowDialog(version);
    }

    private void close(ShowDialogListener listener) {
        dialog.dismiss();
        listener.showDialogResult();
    }
}
