/*
 * Wraps an untitled, transparent Dialog for an activity held by weak reference. The constructor
 * calls getDesireDialogSize and onCreateContentView, so both run before any subclass constructor
 * body or field initializer. While shown, the alert listens to the routed certification provider
 * for configuration changes, which resize the window and call notifyContentViewSize. dismiss stops
 * listening and closes the dialog 500 ms later.
 */
package com.common.common.certification.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.certification.R;
import com.common.route.certification.CertificationProvider;
import com.common.third.manager.CertificationProviderImp;
import com.common.util.OnConfigChangedListener;
import com.fendarel.Router;

import java.lang.ref.WeakReference;

public abstract class BasePopUpAlert {


	protected WeakReference<Activity> mContext;
	protected Dialog mAlertDialogue;
	private CertificationProviderImp certificationProviderImp = null;
	private OnDismissListener onDismssListener;

	public BasePopUpAlert(Activity context) {
		// A null provider leaves configuration tracking off, since both uses check for null.
		certificationProviderImp =  (CertificationProviderImp) Router.getInstance().getSingleProvider(
				CertificationProvider.class);

		mContext = new WeakReference<Activity>(context);
		mAlertDialogue = new Dialog(context);
		Window window = mAlertDialogue.getWindow();

		mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);

		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.width = getDesireDialogSize().getWidth();
		// Only the width is fixed here; the height wraps the content until a configuration change
		// sets both.
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(wlp);
		window.setWindowAnimations(R.style.DialogNoAnimation);
		mAlertDialogue.setContentView(getLayoutView(context));
		mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());// 点击外部dismiss
		mAlertDialogue.setCancelable(allowBackPress());// 是否允许回退键
		mAlertDialogue.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	protected boolean allowBackPress() {
		return false;
	}

	protected boolean clickBackgroundDismiss() {
		return false;
	}
	private final OnConfigChangedListener configChangedListener = new OnConfigChangedListener() {
		//监听配置信息变化
		@Override
		public void onConfigChanged(int type, int value) {
			// Changes are ignored unless the dialog is showing.
			if(mAlertDialogue != null && mAlertDialogue.isShowing()) {
				Size size = getDesireDialogSize();
				mAlertDialogue.getWindow().setLayout(size.getWidth(), size.getHeight());
				notifyContentViewSize();

			}
		}
	};

	public void dismiss() {
		if (certificationProviderImp != null){
			certificationProviderImp.removeConfigListener(configChangedListener);
		}
		if (mAlertDialogue != null) {
			// The listener is removed at once, so no resize runs during the 500 ms delay; the
			// Handler uses the calling thread's Looper.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mAlertDialogue.dismiss();

				}
			}, 500);
		}

	}

	protected abstract Size getDesireDialogSize();

	protected Activity getContext() {
		// Null after the activity has been collected, so callers must check.
		if (mContext != null) {
			return mContext.get();
		} else {
			return null;
		}
	}

	protected int getGravity() {
		return Gravity.CENTER;
	}

	protected View getLayoutView(Context pContext) {
		return onCreateContentView(pContext);
	}

	protected void notifyContentViewSize() {

	}

	public abstract View onCreateContentView(Context pContext);

	public void setOnDismissListener(OnDismissListener pOnDismissListener) {
		onDismssListener = pOnDismissListener;
		// The wrapper fires on any dismissal, including the delayed one in dismiss; the listener
		// is called without a null check.
		mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismssListener.onDismiss();
			}

		});
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	/**
	 * Immutable pixel width and height.
	 */
	public static final  class Size {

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

	public void showPopupWindow() {
		// The guard keeps repeated calls from registering the configuration listener twice.
		if ((mAlertDialogue != null) && (!mAlertDialogue.isShowing())) {
			if (certificationProviderImp != null){
				certificationProviderImp.addConfigChangedListener(configChangedListener);
			}
			mAlertDialogue.show();
		}
	}
}
