/*
 * Certification dialog that also shows a close (X) button, which simply dismisses it; everything
 * else is inherited from CertificationWindow.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.view.View;

/**
 * 带个X的认证框
 *
 */
public class CloseableCertificationWindow extends CertificationWindow {


	public CloseableCertificationWindow(final Context context, ItemClickListener itemClick,
                                        OnConfirmClickListener confirmListener) {
		super(context, itemClick, confirmListener);

		// isAllowBackPress returns true below, so this branch always runs.
		if (isAllowBackPress()) {
			closeBtn.setVisibility(View.VISIBLE);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	protected boolean isAllowBackPress() {
		return true;
	}
}
