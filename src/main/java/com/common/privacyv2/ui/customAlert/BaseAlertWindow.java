/*
 * Wraps a PrivacyDialog bound to an Activity that is held weakly, configures its window in the
 * constructor, and exposes show, dismiss and listener setup. The constructor calls overridable
 * hooks (getIsFullScreenDialog, getDesireDialogSize, getLayoutView, clickBackgroundDismiss,
 * allowBackPress) before any subclass constructor body runs, so overrides must not rely on
 * subclass fields assigned in constructors. Full-screen mode fills the screen with no status bar
 * and a transparent system bar; otherwise the width comes from getDesireDialogSize and the height
 * wraps its content. Dismissal reaches ItemClickListener.viewDismiss through OnDismissListener.
 */
package com.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.common.common.baseview.basealert.CutoutModeHelper;
import com.common.privacyv2.R;
import com.common.widget.PrivacyDialog;

import java.lang.ref.WeakReference;

public abstract class BaseAlertWindow {
    private OnDismissListener onDismssListener;
    /**
     * getContext returns null once the Activity has been collected, and getOrientation then falls
     * back to portrait.
     */
    protected WeakReference<Activity> mContext;
    protected PrivacyDialog mAlertDialogue;
    protected ItemClickListener mItemClick;

    protected View onCreateContentView(Context context) {
        //加载视图
        return View.inflate(context, getMainLayoutId(), null);
    }

    protected int getOrientation() {
        if (getContext() == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return getContext().getResources().getConfiguration().orientation;
        }
    }

    protected boolean allowBackPress() {
        return false;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    public BaseAlertWindow(Activity mContextI, ItemClickListener itemCLickListener) {
        mContext = new WeakReference<>(mContextI);
        mAlertDialogue = new PrivacyDialog(mContextI);
        // requestWindowFeature has to come before the setContentView call below, because Android
        // rejects feature requests once content has been added.
        Window window = mAlertDialogue.getWindow();
        // 去掉标题
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);

        LayoutParams layoutParams = window.getAttributes();
        if (getIsFullScreenDialog()) {
            // 全屏隐藏状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //设置进入退出动画
            window.setWindowAnimations(R.style.privacy_dialog_style);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;

            // 设置刘海区
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CutoutModeHelper.applyCutoutMode(layoutParams, 1);
            }
            // 目标AlertWindow支持绘制系统状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Only this branch reads getDesireDialogSize, so full-screen subclasses may return
            // null from it.
            layoutParams.width = getDesireDialogSize().getWidth();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(layoutParams);
        // 背景不变暗
        window.setDimAmount(0.0f);

        // The content view is built here, so view lookups and layout hooks in subclasses run
        // inside this constructor.
        mAlertDialogue.setContentView(getLayoutView(mContextI));// 设置window布局

        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());
        //去掉默认的背景
        mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The immersive flags are applied to the decor view after the content is set.
        fullScreenImmersive(window.getDecorView());
        mItemClick = itemCLickListener;
        // The default dismiss handler forwards to viewDismiss; calling setOnDismissListener again
        // replaces it, so a new handler has to forward itself if viewDismiss is still wanted.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mItemClick.viewDismiss();
            }
        });
    }

    protected View getLayoutView(Context context) {
        return onCreateContentView(context);
    }

    /**
     * Unlike show, this does not check isShowing first.
     */
    public void reOpenShow() {
        if (mAlertDialogue != null) {
            mAlertDialogue.show();
        }
    }


    protected Activity getContext() {
        return mContext != null ? mContext.get() : null;
    }

    /**
     * 点击背景隐藏，默认不隐藏
     */
    protected boolean clickBackgroundDismiss() {
        return false;
    }

    /**
     * 设置弹窗里面的布局文件
     *
     * @return 布局值
     */
    protected int getMainLayoutId() {
        // 0 is not a valid layout; subclasses that keep the default onCreateContentView must
        // override this.
        return 0;
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (mAlertDialogue != null) {
            mAlertDialogue.dismiss();
        }
    }

    /**
     * 关闭弹窗的监听回调
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Each call replaces the previous listener; the dialog-level wrapper reads the field when
        // the dialog is dismissed.
        this.onDismssListener = onDismissListener;
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismssListener.onDismiss();
            }
        });
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        // A null listener is ignored, so the previous listener stays registered.
        if (onShowListener != null) {
            mAlertDialogue.setOnShowListener(onShowListener);
        }
    }

    /**
     * 弹窗关闭的监听
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 弹窗中item 监听点击事件的自定义回调函数
     */
    public interface ItemClickListener {
        boolean itemClick(int resourceId, int result);

        /**
         * 关闭弹窗的反馈处理函数
         */
        void viewDismiss();
    }

    /**
     * 获取设置dialog大小
     */
    protected abstract Size getDesireDialogSize();

    /**
     * 是否需要全屏Dialog
     */
    public abstract boolean getIsFullScreenDialog();

    /**
     * 弹窗
     */
    public void show() {
        if (mAlertDialogue != null && !mAlertDialogue.isShowing()) {
            mAlertDialogue.show();
        }
    }


    /**
     * 弹窗是否正在显示
     */
    public boolean isShowing() {
        if (mAlertDialogue != null) {
            return mAlertDialogue.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 全面屏适配
     */
    private void fullScreenImmersive(View view) {
        // The page is laid out beneath the status and navigation bars and both are hidden; with
        // sticky immersive mode, a swipe shows them only for a moment.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(flags);
    }

    /**
     * 弹窗大小
     */
    public static final class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }
}
