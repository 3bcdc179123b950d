/*
 * Shows one floating "X" button in the top-right corner of the main activity and removes it again.
 * Each show first removes the previous button, so at most one is ever on screen.
 */
package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;

/** A close button floating over the game, shown while ads run in test mode. */
public class FloatCloseButton {
    private static final FloatCloseButton INSTANCE = new FloatCloseButton();
    private TextView button;

    public static FloatCloseButton getInstance() {
        return INSTANCE;
    }

    public void showCloseButton(View.OnClickListener listener) {
        Context ctx = UserAppHelper.getInstance().getMainAct();
        // With no main Activity nothing is shown, and any button already on screen stays.
        if (!(ctx instanceof Activity)) {
            return;
        }
        hiddenCloseButton();
        button = new TextView(ctx);
        button.setText("X");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.DKGRAY);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        // 40 dp converted to pixels: at density 2.0 the button is 80 by 80 pixels.
        int size = (int) (40 * ctx.getResources().getDisplayMetrics().density);
        ((Activity) ctx).addContentView(button, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void hiddenCloseButton() {
        // The parent check covers a button never attached or already removed with its activity;
        // the field is cleared either way.
        if (button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button = null;
    }
}
