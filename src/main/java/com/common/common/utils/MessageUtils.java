/*
 * Builds and shows AlertDialogs through one shared instance: showMessage and showMessage2 show the
 * dialog at once on the calling thread, while showMessageUiThread hands the same dialog to the
 * activity's UI thread.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain system message boxes: one with an OK button, one with a named button and Cancel.
 */
public class MessageUtils {
    private static final MessageUtils sInstance = new MessageUtils();

    public static MessageUtils getInstance() {
        return sInstance;
    }

    public void showMessage(Context context, String title, String msg) {
        // A null listener on OK means the button only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** btnText names the button that calls listener; Cancel calls listener2. */
    public void showMessage2(Context context, String title, String msg, String btnText,
                             DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(btnText, listener)
                .setNegativeButton(android.R.string.cancel, listener2).show();
    }

    public void showMessageUiThread(Activity act, String title, String msg, String btnText,
                                    DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        act.runOnUiThread(() -> {
            // Checked when the posted code runs, not when it is posted, so an activity that began
            // finishing in between shows no dialog.
            if (!act.isFinishing()) {
                showMessage2(act, title, msg, btnText, listener, listener2);
            }
        });
    }
}
