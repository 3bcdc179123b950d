/*
 * Base for simple dialogs that inflate getMainLayoutId directly, without the page setup, and
 * forward every dismissal to the listener's viewDismiss.
 */
package com.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class CommonUserDialog extends BaseAlertWindow {

    /**
     * Hides the base field of the same name; both are assigned the same listener.
     */
    protected ItemClickListener mItemClick;

    @Override
    public View onCreateContentView(Context context) {
        //加载视图
        return View.inflate(context, getMainLayoutId(), null);
    }

    public CommonUserDialog(Context aContext, BaseAlertWindow.ItemClickListener bindListener) {
        super((Activity) aContext, bindListener);
        mItemClick = bindListener;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mItemClick.viewDismiss();
            }
        });
    }
}
