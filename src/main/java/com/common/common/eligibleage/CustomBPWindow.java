/*
 * Wraps the view a subclass builds in a non-cancelable Dialog with a transparent background.
 * showPopupWindow, isShowing and dismiss pass straight to that dialog, and each dismissal reports
 * viewDismiss to the listener when one is set.
 */
package com.common.common.eligibleage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * A modal pop-up over an activity: its subclass gives the content view; the listener hears the
 * clicks on its items and when it goes.
 */
public abstract class CustomBPWindow {
    public interface ItemClickListener {
        boolean itemClick(int id, int position);

        void viewDismiss();
    }

    private final Dialog mDialog;
    protected final ItemClickListener mListener;

    public CustomBPWindow(Activity activity, ItemClickListener listener) {
        mListener = listener;
        mDialog = new Dialog(activity);
        // Because the dialog is not cancelable, the back key and outside touches don't close it.
        mDialog.setCancelable(false);
        // onCreateContentView runs from this constructor, before a subclass's own constructor has
        // set its fields.
        mDialog.setContentView(onCreateContentView(activity));
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setOnDismissListener(d -> {
            if (mListener != null) {
                mListener.viewDismiss();
            }
        });
    }

    protected abstract View onCreateContentView(Activity activity);

    public void showPopupWindow() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
