/*
 * Plain certification dialog that adds nothing to BaseCertificationWindow and passes both
 * listeners straight through.
 */
package com.common.common.certification.ui;

import android.content.Context;

/**
 * 普通的流程的认证框
 *
 */
public class CertificationWindow extends BaseCertificationWindow {

	public CertificationWindow(Context context, ItemClickListener itemClick,
			OnConfirmClickListener confirmListener) {
		super(context, itemClick, confirmListener);
	}

}
