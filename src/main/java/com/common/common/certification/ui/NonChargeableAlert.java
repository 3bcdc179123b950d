/*
 * Shows a non-chargeable notice as a popup sized to the screen. getDesireDialogSize picks the
 * width, and onCreateContentView, which notifyContentViewSize reruns, finds the views and scales
 * them in proportion to that width through setScaleFactor and afterLayoutWithScaleFactor. The
 * button dismisses the popup.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.certification.tools.CustomBPUtils;
import com.common.privacyv2.tools.ScaleViewUtil;

public class NonChargeableAlert extends BasePopUpWindow {
	// 计费提示最大宽度
	static final int MAX_WIDTH_HEIGHT_DP = 400;
	TextView button, infoT;

	private BasePopUpAlert.Size size;

	public NonChargeableAlert(Context context, ItemClickListener itemClick) {
		super(context, itemClick);

		// button must already have been assigned by onCreateContentView before this line; the
		// popup is dismissed only when a non-null itemClick was passed in.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					NonChargeableAlert.this.dismiss();
				}
			}
		});
		CustomBPUtils.addPressedAnimator(getContext(), button);
	}

    @Override
    protected void notifyContentViewSize() {
        onCreateContentView(getContext());
    }

    @Override
	public View onCreateContentView(Context context) {
        View contentV = super.onCreateContentView(context);

        button = (TextView) contentV.findViewById(R.id.button);
        infoT = (TextView) contentV.findViewById(R.id.subtitle);
		resetContentViewSize();

		return contentV;
	}

	private void resetContentViewSize() {
        setScaleFactor(getDesireDialogSize().getWidth());
	}

	/**
	 * Converts the pixel width to dip and divides it by 362 to get the scale; for example 930 px
	 * at density 3 is about 310 dip, giving a factor of about 0.856.
	 */
	private void setScaleFactor(int width) {
		double origWidth = 362.0;
		double viewWidth = origWidth;
		float scaleFactor = 1.0f;
		int windowWidthDip = BaseAlertWindow.px2dip(getContext(), width);

		scaleFactor = (float) ((windowWidthDip * 1.0) / viewWidth);

		afterLayoutWithScaleFactor(scaleFactor);
	}

	protected void afterLayoutWithScaleFactor(float scaleFactor) {
		ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(
				scaleFactor,
				infoT,
				button
		);
	}

	/**
	 * Width is the screen width less 50 dp, capped at 400 dp, and height wraps its content; for
	 * example a 1080 px screen at density 3 gives 1080 - 150 = 930 px, which is under the 1200 px
	 * cap.
	 */
	@Override
	protected BasePopUpAlert.Size getDesireDialogSize() {
        int maxSize = BaseAlertWindow.dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);
		int windowWidth;
		int sscreenWidth = getScreenWidth(getContext());
        int margin = BaseAlertWindow.dip2px(getContext(), 50);
        windowWidth = sscreenWidth - margin;
        windowWidth = Math.min(windowWidth, maxSize);
        size = new BasePopUpAlert.Size(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        return size;
	}

    @Override
    protected int getMainLayoutId() {
        return R.layout.com_certification_non_rechargeable_dialog;
    }

    protected int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
