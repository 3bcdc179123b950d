/*
 * Limit dialog that, unlike its parent, can always be closed: the close button is shown
 * unconditionally, and nextBTN dismisses instead of reporting a click and gets a different label.
 * Its message comes from CERTIFICATION_LIMIT_RESULT, falling back to a string resource when that
 * is empty.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.certification.R;
import com.common.common.certification.ConstantValue;

public class LimitPlayerWindow extends LimitPlayTimeZoneWindow {

    public LimitPlayerWindow(Context context, BasePopUpWindow.ItemClickListener itemClick) {
        super(context, itemClick);

        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void afterLayoutAlertContent(int contentX, int contentY) {
        // Must run after the parent's layout, because nextBTN only exists once the parent inflates
        // it; setting a new listener replaces the parent's bindingClickWithView handler.
        super.afterLayoutAlertContent(contentX, contentY);

        nextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        nextBTN.setText(R.string.com_certification_alert_btn_gogame);
    }

    @Override
    protected String getAlertString() {
        String title = ConstantValue.getValue("CERTIFICATION_LIMIT_RESULT");
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(
                    R.string.com_certification_alert_underage_xainzhi_protocol);
        }
        return title;
    }

    @Override
    protected boolean isAllowBackPress() {
        return true;
    }
}
