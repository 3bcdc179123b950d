package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the game screen for the soft keyboard: when the visible part of the window shrinks by
 * more than a fifth of the screen the keyboard popped up (with that height), when it grows back
 * it closed.
 */
public class KeyboardHelper {
    public interface OnKeyboardStatusChangeListener {
        void onKeyboardPop(int keyboardHeight);

        void onKeyboardClose(int keyboardHeight);
    }

    private final Activity mActivity;
    private OnKeyboardStatusChangeListener mListener;
    private int mKeyboardHeight;
    /**
     * Kept in a field so that onDestroy removes the same listener object that onCreate added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::onLayout;

    public KeyboardHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        mListener = listener;
    }

    /**
     * Pair with onDestroy, or the listener keeps the activity reachable from its view tree.
     */
    public void onCreate() {
        decor().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void onDestroy() {
        decor().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }

    private View decor() {
        return mActivity.getWindow().getDecorView();
    }

    private void onLayout() {
        Rect visible = new Rect();
        decor().getWindowVisibleDisplayFrame(visible);
        // Example: root height 2000, visible bottom 1200: 800 hidden, more than 400, so open with
        // height 800. Smaller covered strips count as closed.
        int screen = decor().getRootView().getHeight();
        int hidden = screen - visible.bottom;
        boolean open = hidden > screen / 5;
        // A pop is reported again when the height changes while open. A close reports the last
        // open height.
        if (open && hidden != mKeyboardHeight) {
            mKeyboardHeight = hidden;
            if (mListener != null) {
                mListener.onKeyboardPop(hidden);
            }
        } else if (!open && mKeyboardHeight != 0) {
            int h = mKeyboardHeight;
            mKeyboardHeight = 0;
            if (mListener != null) {
                mListener.onKeyboardClose(h);
            }
        }
    }
}
