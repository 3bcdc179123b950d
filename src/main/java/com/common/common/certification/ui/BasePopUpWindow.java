package com.common.common.certification.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Certification window base on top of {@link BasePopUpAlert}: inflates the layout a subclass names
 * and reports button clicks to an {@link ItemClickListener}.
 */
public abstract class BasePopUpWindow extends BasePopUpAlert {

    protected ItemClickListener mItemClick;

    public BasePopUpWindow(Context context, ItemClickListener itemClick) {
        // The context must be an Activity; anything else throws ClassCastException here.
        super((Activity) context);
        mItemClick = itemClick;
    }

    /** Hook run before the content view is inflated. */
    protected void configuration() {
    }

    /**
     * A subclass must override this, because inflating id 0 throws.
     */
    protected int getMainLayoutId() {
        return 0;
    }

    protected int getOrientation() {
        // Portrait when there is no context.
        return getContext() == null ? Configuration.ORIENTATION_PORTRAIT
                : getContext().getResources().getConfiguration().orientation;
    }

    @Override
    public View onCreateContentView(Context context) {
        // Runs before inflating, so a subclass can set up state, such as the layout choice, first.
        configuration();
        return View.inflate(context, getMainLayoutId(), null);
    }

    /** Click callback of a window's buttons; returning true closes the window. */
    public interface ItemClickListener {
        boolean itemClick(int resourceId, int type);

        void viewDismiss();
    }
}
