package com.common.common.baseview.basealert;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog behind {@link BaseAlert}: a plain dialog whose window the alert sizes (full page by default).
 */
public class BaseFullPageDialog extends Dialog {
    /**
     * No theme id is passed, so the context's default dialog theme applies.
     */
    public BaseFullPageDialog(Context context) {
        super(context);
    }
}
