/*
 * Builds a white, centred no-network page in code, with a tip and two buttons. Each button passes
 * its number (1 or 2) to the listener. The page closes only when the listener returns true; it
 * then tells the listener viewDismiss first and dismisses itself after.
 */
package com.common.common.basealert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.baseview.basealert.CustomAlert;

/**
 * Full page shown while the certification checks have no network: button 1 opens the settings,
 * button 2 retries; the page stays until the caller dismisses it.
 */
public class CustomNoNetPage extends CustomAlert {

    public CustomNoNetPage(Context context, ItemClickListener itemClick) {
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException.
        super((Activity) context, itemClick);
    }

    @Override
    public View onCreateContentView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        TextView tip = new TextView(context);
        tip.setText(R.string.com_certification_no_net_tip);
        tip.setGravity(Gravity.CENTER);
        page.addView(tip);
        page.addView(button(context, R.string.com_certification_no_net_setting, 1));
        page.addView(button(context, R.string.com_certification_no_net_refresh, 2));
        return page;
    }

    private View button(Context context, int text, final int number) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons get no id, so v.getId() is View.NO_ID and listeners must tell the
                // buttons apart by their number. A null listener leaves the page open.
                if (mItemClick != null && mItemClick.itemClick(v.getId(), number)) {
                    mItemClick.viewDismiss();
                    dismiss();
                }
            }
        });
        return button;
    }
}
