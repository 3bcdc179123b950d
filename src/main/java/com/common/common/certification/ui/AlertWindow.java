/*
 * Alert window that keeps all sizing and layout from BaseAlertWindow and only chooses the content
 * background: one image for portrait, another for landscape.
 */
package com.common.common.certification.ui;

import android.content.Context;

import com.common.certification.R;

public class AlertWindow extends BaseAlertWindow {
    public AlertWindow(Context pContext, ItemClickListener pItemClick) {
        super(pContext, pItemClick);
    }

    @Override
    protected void setBackgroundResource() {
        contentView.setBackgroundResource(isPortrait() ? R.mipmap.certificationalertbg : R.mipmap.certificationalertbg_l);
    }

}
