package com.common.common.certification.tools;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a layout listener that follows the soft keyboard on a window's root view until cleared.
 */
public class KeyboardUtilsTemp {
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    public KeyboardUtilsTemp(View root, ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.root = root;
        this.listener = listener;
        // The listener stays registered, and keeps root and listener referenced, until
        // clearListener is called.
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void clearListener() {
        // A second call does nothing, because root is already null.
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            root = null;
            listener = null;
        }
    }
}
