/*
 * Shows a certification-success dialog whose only actions close it. The superclass calls
 * afterLayoutAlertContent to inflate a portrait or landscape layout into subContentV and look up
 * its views, and afterLayoutWithScaleFactor to scale those same views. Both the close button and
 * nextBTN just dismiss the window.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.certification.tools.CustomBPUtils;
import com.common.privacyv2.tools.ScaleViewUtil;

public class CertificationSuccessWindow extends AlertWindow {
	private ImageView imageView;
	private Button nextBTN;
	private LinearLayout successFather;
	private TextView successT, successTT;

	public CertificationSuccessWindow(final Context context, ItemClickListener itemClick) {
		super(context, itemClick);

		// isAllowBackPress is overridden below to return true, so the close button is always shown
		// and wired here; closeBtn comes from the superclass.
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
	protected void afterLayoutAlertContent(int x, int y) {
		super.afterLayoutAlertContent(x, y);
        getContext().getLayoutInflater().inflate(
                isPortrait() ? R.layout.com_certification_success_dialog
                        : R.layout.com_certification_success_land_dialog,
                subContentV);

		// These lookups must follow the inflate call above, because the views exist only inside
		// the layout just added to subContentV.
		nextBTN = (Button) subContentV.findViewById(R.id.nextBTN);
		successFather = (LinearLayout) subContentV.findViewById(R.id.successFather);
		imageView = (ImageView) subContentV.findViewById(R.id.imageV);
		successT = (TextView) subContentV.findViewById(R.id.successT);
		successTT = (TextView) subContentV.findViewById(R.id.successTTip);

		nextBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		CustomBPUtils.addPressedAnimator(getContext(), nextBTN);
	}

	/**
	 * Scales margins, font size, padding and width of the views stored by afterLayoutAlertContent,
	 * so it uses the fields that method sets.
	 */
	@Override
	protected void afterLayoutWithScaleFactor(float scaleFactor) {
		super.afterLayoutWithScaleFactor(scaleFactor);
		ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor,
				successTT,
				nextBTN,
				successT,
				imageView,
				successFather
		);
	}


	@Override
	protected boolean isAllowBackPress() {
		return true;
	}
}
