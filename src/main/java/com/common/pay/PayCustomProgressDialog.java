package com.common.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The pay module's loading dialog, shown while an order is being made and paid: a spinner alone.
 */
public class PayCustomProgressDialog extends Dialog {

    public PayCustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set after super.onCreate; the spinner is the only view, and the theme decides
        // the look.
        setContentView(new ProgressBar(getContext()));
    }
}
