package com.common.common.baseview.basealert;

import android.app.Activity;

/**
 * A {@link BaseAlert} whose buttons report to an {@link ItemClickListener}.
 */
public abstract class CustomAlert extends BaseAlert {
    protected ItemClickListener mItemClick;

    public CustomAlert(Activity context, ItemClickListener itemClick) {
        super(context);
        mItemClick = itemClick;
    }

    @Override
    protected Size getDesireDialogSize() {
        return new Size(0, 0);
    }

    /** Click callback: button is the pressed button's number; returning true closes the alert. */
    public interface ItemClickListener {
        /**
         * index is the clicked view's id (View.NO_ID for views made in code without one); button
         * is the caller's own number.
         */
        boolean itemClick(int index, int button);

        void viewDismiss();
    }
}
