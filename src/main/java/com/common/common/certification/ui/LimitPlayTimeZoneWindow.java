/*
 * Builds the under-age play-time limit dialog. When the superclass lays out its content,
 * afterLayoutAlertContent inflates an orientation-specific layout, sets the title, and fills
 * newTitle with HTML from getAlertString, which subclasses override to show a different message.
 * nextBTN reports clicks through bindingClickWithView with code 11, and callers can disable and
 * re-enable it around that action. afterLayoutWithScaleFactor then scales the views found during
 * layout.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.certification.ConstantValue;
import com.common.common.certification.tools.CustomBPUtils;
import com.common.privacyv2.tools.ScaleViewUtil;

public class LimitPlayTimeZoneWindow extends AlertWindow {
    public static int EXTRA_STATE_CODE_RESET_ALERT_MSG = 0x15;

    protected String nameText = "";
    private String identificationText = "";

    private TextView newTitle;
    private ScrollView newTitleS;

    protected Button nextBTN;
    protected TextView subTitleV;
    protected TextView subSubTitleV;

    public TextView subSubTipsTitleV;
    public int EXTRA_STATECODE;

    public LimitPlayTimeZoneWindow(Context context, ItemClickListener itemClick) {
        super(context, itemClick);
    }

    @Override
    protected void afterLayoutAlertContent(int contentX, int contentY) {
        super.afterLayoutAlertContent(contentX, contentY);

        getContext().getLayoutInflater().inflate(
                isPortrait() ? R.layout.com_certification_limit_underage_dialog : R.layout.com_certification_limit_underage_land_dialog,
                subContentV);
        // 设置标题
        titleV.setText(R.string.com_certification_alert_underage_xianzhi_title);

        nextBTN = (Button) subContentV.findViewById(R.id.nextBTN);

        // The click does not dismiss the dialog; it is handed to bindingClickWithView with item
        // code 11.
        nextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v, 11);
            }
        });
        subTitleV = (TextView) subContentV.findViewById(R.id.subtitle);
        subSubTitleV = (TextView) subContentV.findViewById(R.id.subSubTitle);


        newTitle = (TextView) subContentV.findViewById(R.id.newTitle);
        newTitleS = (ScrollView) subContentV.findViewById(R.id.newTitleS);
        // getAlertString is overridable, so subclasses swap the text here; Html.fromHtml renders
        // the markup and LinkMovementMethod makes any links in it clickable.
        newTitle.setText(Html.fromHtml(getAlertString()));
        newTitle.setMovementMethod(LinkMovementMethod.getInstance());

        CustomBPUtils.addPressedAnimator(getContext(), nextBTN);

        resetContentViewSize();
    }

    private void resetContentViewSize() {
    }

    @Override
    protected void afterLayoutWithScaleFactor(float scaleFactor) {
        super.afterLayoutWithScaleFactor(scaleFactor);
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor,
                newTitle,
                newTitleS,
                subTitleV,
                subSubTitleV,
                nextBTN
        );
    }

    private void resetNextBTNState() {
    }

    /**
     * nextBTN is only assigned in afterLayoutAlertContent, so this method and enableBtnsAfterReset
     * need that layout step to have run.
     */
    public void disableBtnsAfterClickNect() {
        nextBTN.setEnabled(false);
    }

    /**
     * Lets the superclass handle the state code but always reports false.
     */
    @Override
    public boolean doExtraThing(int stateCode, Object extra) {
        super.doExtraThing(stateCode, extra);
        return false;
    }

    public void enableBtnsAfterReset() {
        nextBTN.setEnabled(true);
    }

    /**
     * A non-empty value under CERTIFICATION_LIMIT_TIME_AREA from ConstantValue wins; an empty or
     * null one falls back to the bundled string resource.
     */
    protected String getAlertString() {
        String title = ConstantValue.getValue("CERTIFICATION_LIMIT_TIME_AREA");
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(
                    R.string.com_certification_alert_underage_xianzhi_timearea);
        }
        return title;
    }
    @Override
    protected boolean isAdaptToKeyboard() {
        return true;
    }

}
