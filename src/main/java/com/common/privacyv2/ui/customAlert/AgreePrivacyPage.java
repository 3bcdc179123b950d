/*
 * Builds the consent page of the privacy dialog: a title, an HTML subtitle whose links are
 * rerouted to the page's own click handler, a numbered permission list, an age-rating image and
 * filing details. Most layout work runs inside the superclass constructor, where
 * resetContentViewSize inflates the agreement layout and sets group_l. The body of this
 * constructor then runs setListBean to fill the list and adjust the filing area. Every click ends
 * in bindingClickWithView with a code: 1000 for a privacy link, 1001 for any other link, 1002 for
 * agree, 1003 for decline (which opens a quit dialog) and 1004 when quitting is confirmed.
 */
package com.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.eligibleage.EligibleAgeAlert;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.utils.CommonUtil;
import com.common.privacy.base.component.PrivacyBaseProviderImpl;
import com.common.privacyv2.R;
import com.common.privacyv2.component.Constants;
import com.common.privacyv2.tools.ScaleViewUtil;

import java.util.List;

public class AgreePrivacyPage extends CommonPrivacyPage {

    /**
     * Assigned during the superclass constructor by resetContentViewSize, so it must not get a
     * field initializer, which would run afterwards and overwrite it.
     */
    protected LinearLayout group_l;
    private List<PermissionListBean> listBean;
    /**
     * Set before setListBean runs, because setListBean reads it; a null or empty list hides the
     * filing area.
     */
    private final List<String> banhaoStrings;
    /**
     * True while the eligible-age alert opened from the age image is on screen.
     */
    protected boolean isEligibleAgeShow = false;

    /**
     * shilingType 8, 12 or 16 picks the matching age image in game apps; any other value hides it.
     * Apps that are not games hide the age image, the filing area and the bottom tips, overriding
     * what setListBean chose.
     */
    public AgreePrivacyPage(Context contextI, int shilingType, List<String> banhaoRight,
                            List<PermissionListBean> dataList, ItemClickListener itemClickListener) {
        super(contextI, itemClickListener);
        banhaoStrings = banhaoRight;
        setListBean(dataList);
        if (Constants.isGameApplication) {
            shiLingArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stopCountTime and reStartCount are empty here; overriding classes can pause
                    // and resume a countdown around the age alert.
                    stopCountTime();
                    isEligibleAgeShow = true;
                    EligibleAgeHelper.showEligibleAgeAlert(getContext(), new EligibleAgeAlert.OnEligibleDismissListener() {
                        @Override
                        public void onEligibleDismiss() {
                            reStartCount();
                            isEligibleAgeShow = false;
                        }
                    });
                }
            });
            ScaleViewUtil.addPressedAnimator(getContext(), shiLingArea);
            if (shilingType == 8) {
                shiLingArea.setImageResource(R.mipmap.privacy_common_img_age08);
            } else if (shilingType == 12) {
                shiLingArea.setImageResource(R.mipmap.privacy_common_img_age12);
            } else if (shilingType == 16) {
                shiLingArea.setImageResource(R.mipmap.privacy_common_img_age16);
            } else {
                // INVISIBLE keeps the image's layout space, so the surrounding layout does not
                // shift.
                shiLingArea.setVisibility(View.INVISIBLE);
            }
        } else {
            shiLingArea.setVisibility(View.INVISIBLE);
            metaArea.setVisibility(View.GONE);
            bottomTips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs during the base scaling pass, after resetContentViewSize has set group_l. The
     * permission items are added later, so convertDataToView scales each one on its own with the
     * stored factor.
     */
    @Override
    protected void afterLayoutScaleFactor(float scaleF, View view) {
        super.afterLayoutScaleFactor(scaleF, view);
        scalePaddingAndMargin(scaleF, group_l);
    }


    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags. A URL
     * that contains "privacy" sends code 1000 and any other URL sends 1001, so the link never
     * opens a browser directly.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                if (urlSpan.getURL().contains("privacy")) {
                    bindingClickWithView(view, 1000);
                } else {
                    bindingClickWithView(view, 1001);
                }
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Code 1003 opens a quit confirmation instead of reaching the page listener; every other code
     * goes to the base handler, which asks the listener and dismisses the page when it returns
     * true.
     */
    void bindingClickWithView(View view, int position) {
        if (position == 1003) {
            UserPrivacyQuitDialog dialog;
            // Links inside the quit dialog are sorted by the same "privacy" substring test as the
            // page subtitle, so they produce codes 1000 and 1001.
            UserPrivacyDialog.AnchorTagClickListener listener = new UserPrivacyDialog.AnchorTagClickListener() {
                @Override
                public void tagClick(String tag) {
                    if (tag.contains("privacy")) {
                        bindingClickWithView(view, 1000);
                    } else {
                        bindingClickWithView(view, 1001);
                    }
                }
            };

            dialog = new UserPrivacyQuitDialog(getContext(), new ItemClickListener() {
                @Override
                public boolean itemClick(int resourceId, int result) {
                    if (result == 1) { // 确定退出
                        // 1004 re-enters this method, goes to the base handler, and the page
                        // listener decides whether to close the page.
                        bindingClickWithView(view, 1004);
                    }
                    // Always returns true, whatever the result.
                    return true;
                }

                @Override
                public void viewDismiss() {

                }
            }, listener, "");
            dialog.show();
        }
        else {
            super.bindingClickWithView(view, position);
        }
    }

    /**
     * 将权限列表显示到视图
     */
    void convertDataToView() {
        // A null or empty list hides the group with INVISIBLE, so it keeps its space and no items
        // are added.
        if (listBean == null || listBean.isEmpty()) {
            group_l.setVisibility(View.INVISIBLE);
            return;
        }
        // index is incremented before use, so numbering starts at 1; a second bean with content
        // "Camera" shows as "2、Camera".
        int index = 0;
        for (PermissionListBean bean : listBean) {
            index++;
            View viewItem = null;
            viewItem = View.inflate(getContext(), isPortrait()
                            ? R.layout.privacyv2_permission_item_layout
                            : R.layout.privacyv2_permission_item_layout_l,
                    null);
            TextView textView = (TextView) viewItem.findViewById(R.id.subTitle_item);
            textView.setText(index + "、" + bean.getContent());
            // The items are created after the page-wide scaling pass, so each text is scaled here
            // with the stored factor.
            scalePaddingAndMargin(getScaleFactor(), textView);
            group_l.addView(viewItem);
        }
    }

    protected CharSequence getClickableHtml(String html) {
        Spanned spannedhtml;
        // From Android N the parse uses FROM_HTML_MODE_COMPACT; older releases only offer the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedhtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spannedhtml = Html.fromHtml(html);
        }
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedhtml);
        // Each URLSpan is replaced by a ClickableSpan at the same range and flags, so clicks are
        // routed to bindingClickWithView instead of opening the URL.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedhtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    public void reStartCount() {
    }

    public void stopCountTime() {

    }

    /**
     * Called by the base onCreateContentView while the superclass constructor is still running, so
     * only views looked up there and fields without initializers can be used. The agreement layout
     * is inflated into contentFrameView, and the title and subtitle texts are chosen by
     * Constants.isGameApplication.
     */
    @Override
    protected void resetContentViewSize() {
        super.resetContentViewSize();
        getContext().getLayoutInflater().inflate(isPortrait() ? R.layout.privacyv2_page_agree_privacy
                : R.layout.privacyv2_page_agree_privacy_l, contentFrameView);
        group_l = (LinearLayout) contentView.findViewById(R.id.group_l);
        titleTV.setText(Constants.isGameApplication ? R.string.module_privacy_v2_title : R.string.module_privacy_v2_title_APP);
        String subTitle = getContext().getResources().getString(Constants.isGameApplication ?
                R.string.module_privacy_v2_subtitle : R.string.module_privacy_v2_subtitle_APP);
        CharSequence content = getClickableHtml(subTitle);
        subTitleTV.setText(content);
        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
        subTitleTV.setMovementMethod(LinkMovementMethod.getInstance());
        confirmBtn.setText(R.string.module_privacy_v2_start);
        cancelBtn.setText(R.string.module_privacy_v2_unagree);
    }

    /**
     * Fills the list, then lays out the bottom area. With no filing strings the filing area is
     * hidden and the age image gets a bottom margin of 32 dp in portrait or 8 dp in landscape,
     * times the scale factor; in portrait the bottom tips margin is multiplied by 18/5 in integer
     * math, so 10 px becomes 36.
     */
    void setListBean(List<PermissionListBean> permissionList) {
        this.listBean = permissionList;
        convertDataToView();
        if (banhaoStrings == null || banhaoStrings.isEmpty()) {
            metaArea.setVisibility(View.GONE);
            // The casts assume the age image sits in a RelativeLayout and the bottom tips sit in a
            // LinearLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shiLingArea.getLayoutParams();
            if (isPortrait()) {
                layoutParams.bottomMargin = (int) (getScaleFactor() * CommonUtil.dip2px(getContext(), 32.0F)); // 设置 32dp 的底部间距
            } else {
                layoutParams.bottomMargin = (int) (getScaleFactor() * CommonUtil.dip2px(getContext(), 8.0F)); // 设置 8dp 的底部间距
            }
            shiLingArea.setLayoutParams(layoutParams);
            if (isPortrait()) {
                LinearLayout.LayoutParams bottomTipsLayoutParams = (LinearLayout.LayoutParams) bottomTips.getLayoutParams();
                bottomTipsLayoutParams.bottomMargin = bottomTipsLayoutParams.bottomMargin * 18 / 5;
                bottomTips.setLayoutParams(bottomTipsLayoutParams);
            }

        } else {
            // With filing strings present, the banhao view lists them and any tap on it opens the
            // filing service.
            banhaoView.setItemList(banhaoStrings, isPortrait(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyBaseProviderImpl.gotoFilingServiceStatic();
                }
            });
        }
    }

    public interface CheckStateChangeListener {
        void stateChange(int itemPosition, boolean checked);
    }

    /**
     * Holds one permission entry; convertDataToView displays only its content, not its title.
     */
    public static class PermissionListBean {
        private String title;
        private String content;

        public PermissionListBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
