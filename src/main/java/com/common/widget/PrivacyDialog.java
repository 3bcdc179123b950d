package com.common.widget;

import android.app.Activity;
import android.app.Dialog;

import com.common.privacyv2.R;

/**
 * The dialog the privacy pages draw in: a plain Dialog on the activity, themed without a title
 * (policy_dialog_style); the pages set its window, content and listeners themselves.
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Activity activity) {
        // The dialog is tied to the activity's window, so dismiss it before the activity finishes.
        super(activity, R.style.policy_dialog_style);
    }
}
