/*
 * Variant of the play-time limit dialog that only changes its message: getAlertString reads
 * CERTIFICATION_LIMIT_TIME_DURATION from ConstantValue and falls back to the total-time string
 * resource when that value is empty.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.text.TextUtils;

import com.common.certification.R;
import com.common.common.certification.ConstantValue;

	public class LimitPlayTotalTimeWindow extends LimitPlayTimeZoneWindow {
	
		public LimitPlayTotalTimeWindow(Context context, ItemClickListener itemClick) {
			super(context, itemClick);
			 
		}
		
		@Override
		protected String getAlertString(){
			String title = ConstantValue.getValue("CERTIFICATION_LIMIT_TIME_DURATION");
			if (TextUtils.isEmpty(title)) {
				title = getContext().getString(R.string.com_certification_alert_underage_xianzhi_totaltime);
			}
			return title;
		}
}
