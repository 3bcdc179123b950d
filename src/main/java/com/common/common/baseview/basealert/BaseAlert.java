/*
 * Base for alerts shown over an Activity: the constructor builds one BaseFullPageDialog, sizes and
 * styles its window from subclass hooks, sets the content from onCreateContentView and applies
 * immersive flags, after which callers use show, dismiss and setOnDismissListener. Full screen is
 * the default; a subclass that overrides getIsFullScreenDialog to return false gets a window as
 * wide as getDesireDialogSize gives. The other hooks decide whether back press or an outside touch
 * cancels the dialog.
 */
package com.common.common.baseview.basealert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.baseview.R;

import java.lang.ref.WeakReference;

public abstract class BaseAlert {

    /**
     * Weak, so a lingering alert does not keep a finished Activity alive.
     */
    protected WeakReference<Activity> mContext;
    public BaseFullPageDialog mAlertDialogue;


    /**
     * All hooks run inside this super constructor, before subclass fields are initialized, so
     * overrides must not rely on those fields.
     */
    public BaseAlert(Activity context) {
        mContext = new WeakReference<>(context);
        mAlertDialogue = new BaseFullPageDialog(context);
        Window dialogWindow = mAlertDialogue.getWindow();
        // Must come before setContentView below, since Android rejects feature requests once
        // content has been set.
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (getIsFullScreenDialog()) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            int androidVersion = Build.VERSION.SDK_INT;
            // Draws under a transparent status bar, hides it, and on Android P or later extends
            // into the short-edge display cutout.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.setStatusBarColor(Color.TRANSPARENT);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (androidVersion >= Build.VERSION_CODES.P) {
                CutoutModeHelper.applyCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }

            // 改变窗口动画
            dialogWindow.setWindowAnimations(R.style.PageNoQuitAnimation);
        } else {
            // Only the width of the Size is read here; the height always wraps the content.
            lp.width = getDesireDialogSize().getWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialogWindow.setAttributes(lp);

        mAlertDialogue.setContentView(getLayoutView(context));
        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());
        mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fullScreenImmersive(dialogWindow.getDecorView());
    }

    /**
     * 沉浸模式
     */
    private void fullScreenImmersive(View view) {
        // Hides the status and navigation bars with content laid out behind them; sticky mode
        // re-hides bars that a swipe has revealed.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * 设置弹窗Item布局
     */
    public abstract View onCreateContentView(Context context);

    /**
     * alert的尺寸
     */
    protected abstract Size getDesireDialogSize();

    /**
     * 默认是全屏弹窗，如果不需要全屏，请重写该方法
     */
    protected boolean getIsFullScreenDialog() {
        return true;
    }

    /**
     * 点击背景是否可以关闭
     */
    protected boolean clickBackgroundDismiss() {
        return false;
    }

    /**
     * 是否允许返回键操作
     */
    protected boolean allowBackPress() {
        return false;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 弹窗内容尺寸
     */
    public final static class Size {
        private final int mWidth;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        private final int mHeight;

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }

    protected View getLayoutView(Context context) {
        return onCreateContentView(context);
    }

    /**
     * Returns null once the Activity has been garbage-collected, so callers must check the result.
     */
    protected Activity getContext() {
        if (mContext != null) {
            return mContext.get();
        }
        return null;
    }

    public void show() {
        // Repeated show calls while the dialog is already showing do nothing.
        if (mAlertDialogue != null && !mAlertDialogue.isShowing()) {
            mAlertDialogue.show();
        }
    }

    public void dismiss() {
        if (mAlertDialogue != null) {
            mAlertDialogue.dismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        // The wrapper forwards every dismissal, including back press or outside touch when those
        // are enabled, to the stored callback.
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseAlert.this.onDismissListener.onDismiss();
            }
        });
    }
}
