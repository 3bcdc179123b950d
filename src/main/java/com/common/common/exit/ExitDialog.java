/*
 * Builds the exit confirmation dialog entirely in code: a centred message above a row of two
 * buttons, cancel on the left and exit on the right. Cancel always dismisses. Exit hands the click
 * to the positive listener if one is set and otherwise only dismisses. onStart and onStop pass the
 * dialog's show and hide on to the dialog listener after the framework's own handling.
 */
package com.common.common.exit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "quit the game?" dialog: the positive button runs the caller's listener, the other one
 * closes the dialog. The dialog listener hears when it shows and when it goes.
 */
public class ExitDialog extends Dialog {
    /**
     * Read at click time, not when the button is built, so setPositiveListener can be called any
     * time before the click; null makes the exit button behave like cancel.
     */
    private View.OnClickListener mPositiveListener;
    private ExitDialogListener mDialogListener;

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 24);
        TextView message = new TextView(context);
        message.setText("确定要退出游戏吗？");
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.BLACK);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button exit = new Button(context);
        exit.setText("退出");
        // With a positive listener set, this handler does not dismiss the dialog, so the listener
        // must close it if the dialog should go away.
        exit.setOnClickListener(v -> {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            } else {
                dismiss();
            }
        });
        // A width of 0 with weight 1 in the default horizontal row splits the free width equally
        // between the two buttons. The exit button gets a copy of the params so the two views do
        // not share one LayoutParams object.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, half);
        buttons.addView(exit, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        setContentView(root);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setDialogListener(ExitDialogListener listener) {
        mDialogListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart(); with no dialog listener set, showing the dialog notifies no
        // one.
        if (mDialogListener != null) {
            mDialogListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialogListener != null) {
            mDialogListener.onStop();
        }
    }
}
