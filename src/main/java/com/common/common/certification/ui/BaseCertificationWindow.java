/*
 * Real-name entry alert. Each layout pass inflates a portrait or landscape form into the cleared
 * sub-frame, rebinds its views and listeners, and scales them with the base factor. Text watchers
 * copy the name and ID fields into strings. The next button checks those copies and either shows
 * an error in the tip text or hands both to OnConfirmClickListener, then runs the base delayed
 * click handling. doExtraThing with type 21 replaces the tip text from outside.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.certification.ConstantValue;
import com.common.common.certification.tools.CheckIdCardUtils;
import com.common.common.certification.tools.CustomBPUtils;
import com.common.common.certification.tools.ResourceUtils;
import com.common.privacyv2.tools.ScaleViewUtil;

public class BaseCertificationWindow extends AlertWindow {

    public static int EXTRA_STATE_CODE_RESET_ALERT_MSG = 21;

    private final OnConfirmClickListener mConfirmClickListener;
    protected EditText nameEdit;
    protected EditText identificationEdit;
    protected Button nextBTN;
    protected TextView afterShiWantips;
    protected LinearLayout btnFather;
    /**
     * String copies of the two fields, refreshed after every edit and read by validation instead
     * of the EditTexts; starting empty keeps the length check off null.
     */
    protected String nameText = "";
    private String identificationText = "";
    public int EXTRA_STATECODE;
    private ScrollView newTitleS;
    private RelativeLayout bottomR;
    private TextView newTitle;

    /**
     * Receives the raw name and ID only after both local checks pass.
     */
    public interface OnConfirmClickListener {
        void clickedConfirm(String realName, String identificationCard);
    }
    public BaseCertificationWindow(Context pContext,
                                       ItemClickListener pItemClick,
                                       OnConfirmClickListener listener) {
        super(pContext, pItemClick);
        mConfirmClickListener = listener;
    }

    /**
     * Private, so distinct from the base method of the same name; it runs at the end of each
     * content pass. In landscape (code 2) the tip's bottom margin comes from an optional integer
     * resource in dp, and the layout's margin stays when the app defines none.
     */
    private void resetContentViewSize() {

        if(getOrientation() == 2){
            RelativeLayout.LayoutParams afterShiWantipslayoutParams = (RelativeLayout.LayoutParams) afterShiWantips.getLayoutParams();
            ResourceUtils.ResourceBean resourceBean = new ResourceUtils.ResourceBean("Certification_afterShiWantips_bottomMargin","integer");
            boolean isfind = ResourceUtils.checkResourceIdExisted(getContext(),resourceBean);
            if(isfind){
                int bottomMargin = ResourceUtils.getResourceIntegerValue(getContext(), resourceBean);
                afterShiWantipslayoutParams.bottomMargin =  BaseAlertWindow.dip2px(getContext(),bottomMargin);
            }
            afterShiWantips.setLayoutParams(afterShiWantipslayoutParams);
        }

    }

    /**
     * Runs every pass after the base empties subContentV, so every reference and listener below is
     * bound to freshly inflated views.
     */
    @Override
    protected void afterLayoutAlertContent(int alertWidth, int alertHeight) {
        super.afterLayoutAlertContent(alertWidth,alertHeight);
        getContext().getLayoutInflater()
                .inflate(isPortrait() ? R.layout.com_certification_dialog : R.layout.com_certification_land_dialog, subContentV);
        nameEdit = (EditText) subContentV.findViewById(R.id.nameEditText);
        identificationEdit = (EditText) subContentV.findViewById(R.id.identificationEditText);
        nextBTN = (Button) subContentV.findViewById(R.id.nextBTN);
        afterShiWantips = (TextView) subContentV.findViewById(R.id.aftershiwantips);
        btnFather = (LinearLayout) subContentV.findViewById(R.id.btnFather);
        bottomR = (RelativeLayout) subContentV.findViewById(R.id.bottomR);
        newTitle = (TextView) subContentV.findViewById(R.id.newTitle);
        newTitleS = (ScrollView) subContentV.findViewById(R.id.newTitleS);

        // A non-empty CERTIFICATION_LIMIT_START config value replaces the default subtitle string;
        // both go through Html.fromHtml.
        String value = ConstantValue.getValue("CERTIFICATION_LIMIT_START");
        boolean isLimit = !TextUtils.isEmpty(value);

        CharSequence keyboard_title = getNewTitleText(isLimit, value);

        newTitle.setText(keyboard_title);
        //开启超链接点击
        newTitle.setMovementMethod(LinkMovementMethod.getInstance());

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nameText = "" + editable;
                resetNextBTNState(); }
        });
        identificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                identificationText = "" + editable;
                resetNextBTNState(); }
        });

        nextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no confirm listener the checks are skipped and only the delayed click
                // handling runs. A failed check returns before bindingClickWithView, so the button
                // stays usable; e.g. a one-letter name shows the name error.
                if (mConfirmClickListener != null) {

                    if (nameText.length() <= 1) {
                        afterShiWantips.setText(R.string.com_certification_alert_name_error);
                        return;
                    } else if(!CheckIdCardUtils.validateCardOnly15And18(identificationText)){
                        afterShiWantips.setText(R.string.com_certification_alert_identification_error);
                        return;
                    }

                    mConfirmClickListener.clickedConfirm(nameText, identificationText);
                }
                // Type 1 is what the item-click listener sees for this button.
                bindingClickWithView(v, 1);
            }
        });
        CustomBPUtils.addPressedAnimator(getContext(), nextBTN);
        // Runs last because it reads afterShiWantips, bound above.
        resetContentViewSize();
    }

    /**
     * The base calls this after afterLayoutAlertContent, so these fields already point at the
     * current pass's views.
     */
    @Override
    protected void afterLayoutWithScaleFactor(float scaleFactor) {
        super.afterLayoutWithScaleFactor(scaleFactor);
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor,newTitle,newTitleS,btnFather,nameEdit,identificationEdit,bottomR,afterShiWantips,nextBTN);
    }

    /**
     * Only usable after the first layout pass has bound nextBTN.
     */
    public void disableClickNextBtn() {
        nextBTN.setEnabled(false);
    }

    @Override
    public boolean doExtraThing(int type, Object object) {
        super.doExtraThing(type,object);
        if(type == EXTRA_STATE_CODE_RESET_ALERT_MSG){
            String msg = (String) object;

            if(afterShiWantips != null){
                afterShiWantips.setText(msg);
            }

            return true;
        }

        return false;
    }

    public void enableClickNextBtn() {
        nextBTN.setEnabled(true);
    }

    /**
     * Overridable so subclasses can supply their own subtitle; when the limit value is set it is
     * used as given.
     */
    protected CharSequence getNewTitleText(boolean isLimit, String value) {
        return Html.fromHtml(!isLimit ? getContext().getString(R.string.com_certification_alert_underage_xianzhi_subtitle) : value);
    }

    @Override
    protected boolean isAdaptToKeyboard() {
        return true;
    }

    protected boolean isBeforeShiWan(){
        return true;
    }

    private void resetNextBTNState() {
    }
}
