/*
 * Base privacy alert that renders HTML content in a text view and turns each link into a click
 * that reports its URL to an AnchorTagClickListener. Its size comes from the screen dimensions and
 * orientation, with margins and caps in dp, and is cached. resetContentViewSize applies that size
 * to the content view and text width, then scales paddings and text sizes by the alert height
 * relative to a reference height. Confirm and not-allow taps go through bindingClickWithView,
 * which asks the item click listener after a short delay whether to dismiss.
 */
package com.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.common.utils.CommonUtil;
import com.common.privacyv2.R;
import com.common.privacyv2.tools.AntiShakeUtils;
import com.common.privacyv2.tools.ScaleViewUtil;
import com.common.privacyv2.tools.ScreenUtil;

public class UserPrivacyDialog extends CommonUserDialog {
    /**
     * Upper bound in dp for the alert width and for the landscape height.
     */
    static final int MAX_WIDTH_HEIGHT_DP=350;
    /**
     * Portrait vertical margin in dp, taken off both top and bottom.
     */
    static final int HEIGHT_MARGIN_VERTICAL=100;
    /**
     * Horizontal margin in dp on each side, also used as the landscape vertical margin.
     */
    static final int HEIGHT_MARGIN_HORIZON=20;
    static final int HEIGHT_MARGIN_HORIZON_l=70;


    static final float TEXT_WIDTH_RATIO=0.8416f;
    static final float CONFIRM_BTN_WIDTH_RATIO=0.756f;
    static final float CONFIRM_BTN_RATIO=0.2056f;
    /**
     * Portrait cap on height as a multiple of the width.
     */
    private static final float ALERT_BG_DEFAULT_RATIO =  1.505f;
    static final String TAG="UserPrivacyAlert";

    protected  ViewGroup contentView;
    protected TextView mTextV;
    protected TextView mTitleTV;
    protected TextView notAllowText;
    protected ScrollView scrollView;
    protected Button confirmBtn;
    protected int alertWidth,alertHeight;

    protected Size size;
    private double scaleFactor;

    private UserPrivacyDialog.AnchorTagClickListener anchorListener;







    public UserPrivacyDialog(Context context, BaseAlertWindow.ItemClickListener clickListener, UserPrivacyDialog.AnchorTagClickListener anchorListener, String content) {
        this(context,clickListener,anchorListener,null,null,content,null);

    }


    public interface AnchorTagClickListener {
        void tagClick(String uri);
    }





    /**
     * Null parts fall back to the getters. Only content is rendered, through setTextContent, which
     * needs mTextV to be bound already when the constructor reaches that call.
     */
    public UserPrivacyDialog(Context context, BaseAlertWindow.ItemClickListener listener, UserPrivacyDialog.AnchorTagClickListener anchorListener, String header,String prefix, String content,String suffix) {
        super(context, listener);
        if(header==null)
        {
            header=getHeader();
        }
        if(prefix==null)
        {
            prefix=getPrefixContent();
        }
        if(content==null)
        {
            content=getContent();
        }
        if(suffix==null)
        {
            suffix=getSuffixContent();
        }

        this.anchorListener=anchorListener;
        setTextContent(content);
    }

    /**
     * On API 24 and newer Html.fromHtml is called with FROM_HTML_MODE_COMPACT, and older versions
     * use the single-argument form. Each URLSpan found is swapped for a ClickableSpan by
     * setLinkClickable.
     */
    private CharSequence getClickableHtml(String content) {
        Spanned spannedText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(content,
                    Html.FROM_HTML_MODE_COMPACT);
        } else {
            spannedText = Html.fromHtml(content);
        }
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedText);
        URLSpan[] spans = clickableHtmlBuilder.getSpans(0, spannedText.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            setLinkClickable(clickableHtmlBuilder, span);
        }

        return clickableHtmlBuilder;
    }

    private String getComposedString() {
        return getHeader()+getPrefixContent()+getContent()+getSuffixContent();
    }

    private String getHeader() {
        return "<h4 style=\"text-align:center;color:red\">温馨提示</h4>";
    }

    private String getPrefixContent() {
        return "";
    }

    private String getContent() {
        return "";
    }


    private String getSuffixContent() {
        return "";
    }


    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {

        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // Fast repeated taps are dropped, and a null anchorListener leaves the link inert.
                if (AntiShakeUtils.isFastDoubleClick()) {
                    return;
                }
                if(anchorListener!=null)
                {
                    anchorListener.tagClick(urlSpan.getURL());
                }
            }
        };
        // The ClickableSpan takes the URLSpan's range and flags and replaces it. The click is
        // passed to anchorListener with the link's URL.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    protected boolean allowBackPress() {
        return false;
    }


    @Override
    public boolean getIsFullScreenDialog() {
        return true;
    }

    @Override
    protected int getMainLayoutId() {
        return 0;
    }

    /**
     * Divides the alert height in dp by a reference height, 254dp in portrait and 271dp otherwise;
     * for example 1444px at density 3 is about 481dp, giving about 1.89.
     */
    private void setScaleFactor(int alertHeight)
    {
            int defaultHeight= 271;
            if(getOrientation()==Configuration.ORIENTATION_PORTRAIT)
            {
                defaultHeight= 254;
            }

            scaleFactor=(CommonUtil.px2dip(getContext(), alertHeight)*1.0)/defaultHeight;

            afterLayoutWithScaleFactor((float) scaleFactor);
    }

    /**
     * Hook called from resetContentViewSize with the final size, which it stores in the fields.
     */
    protected void afterLayoutAlertContent(int alertWidth,int alertHeight)
    {
        this.alertWidth=alertWidth;
        this.alertHeight=alertHeight;

    }
    @Override
    public View onCreateContentView(Context context) {
        View view = super.onCreateContentView(context);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps outside the content area dismiss only when clickBackgroundDismiss() returns
                // true.
                if(clickBackgroundDismiss())
                {
                    dismiss();
                }
            }
        });
        contentView =  view.findViewById(R.id.alertBackground);

        // 拦截内容区域的点击，避免触发背景的关闭逻辑
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTextV =  view.findViewById(R.id.contentT);
        mTitleTV= view.findViewById(R.id.titleT);
        confirmBtn=view.findViewById(R.id.alert_confirm);
        notAllowText=view.findViewById(R.id.alert_notAllow);
        scrollView=view.findViewById(R.id.scrollV);

        // Confirm reports position 0 and the not-allow text reports position 1, both through
        // bindingClickWithView.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClick!=null)
                {
                    bindingClickWithView(v,0);
                }

            }
        });
        notAllowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClick!=null)
                {
                    bindingClickWithView(v,1);
                }

            }
        });
        ScaleViewUtil.addPressedAnimator(context,confirmBtn,notAllowText);

        return view;
    }

    void setTextContent(String content)
    {
        mTextV.setText(getClickableHtml(content));
        // 注意要设置link才能够响应点击事件
        mTextV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Disables the view at once so repeated taps during the 60 ms delay are ignored. The
     * listener's return value decides the outcome: true dismisses, false enables the view again.
     * mItemClick is not null-checked here, so it must be set before this runs.
     */
    void bindingClickWithView(View view,int position)
    {
        view.setEnabled(false);
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isDialogDismiss=mItemClick.itemClick(view.getId(),position);
                if(isDialogDismiss)
                {
                    dismiss();
                }else{
                    view.setEnabled(true);
                }
            }
        },60);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected Size getDesireDialogSize() {
        // Computed once and cached; later calls return the same size even after an orientation
        // change.
        if(size==null)
        {
            float defW = ALERT_BG_DEFAULT_RATIO;
            int wHeightDip = CommonUtil.dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);
            // Screen width less 20dp per side, capped at 350dp; at 1080px and density 3 this is
            // min(1080 - 120, 1050) = 960.
            int alertWidth = Math.min(ScreenUtil.getScreenWidth_static(getContext()) - CommonUtil.dip2px(getContext(), HEIGHT_MARGIN_HORIZON) * 2, wHeightDip);

            int alertHeight=alertWidth;
            if(getOrientation()==Configuration.ORIENTATION_PORTRAIT)
            {
                // Portrait: screen height less 100dp per side, capped at 1.505 times the width; at
                // 2340px and density 3, min(2340 - 600, 1444) = 1444.
                alertHeight=Math.min(ScreenUtil.getScreenHeight_static(getContext()) - CommonUtil.dip2px(getContext(), HEIGHT_MARGIN_VERTICAL) * 2, (int) (alertWidth * defW));
            }else{
                // Landscape: screen height less 20dp per side, capped at 350dp.
                alertHeight=Math.min(ScreenUtil.getScreenHeight_static(getContext()) - CommonUtil.dip2px(getContext(), HEIGHT_MARGIN_HORIZON) * 2, wHeightDip);

            }


            size = new Size(alertWidth,alertHeight);
        }
        return size;
    }

    protected void afterLayoutWithScaleFactor(float scaleFactor)
    {
        // 按比例缩放内容区域的内边距和文字大小
        int  paddingSizeL=contentView.getPaddingLeft();
        // Current paddings and text sizes are read and multiplied, so each call compounds on the
        // last, and calling this twice applies the factor twice.
        int  paddingSizeR=contentView.getPaddingRight();
        int  paddingSizeT=contentView.getPaddingTop();
        int  paddingSizeB=contentView.getPaddingBottom();



        contentView.setPadding((int) (paddingSizeL*scaleFactor),(int) (paddingSizeT*scaleFactor),(int) (paddingSizeR*scaleFactor),(int) (paddingSizeB*scaleFactor));

        float textSize=mTextV.getTextSize();

        // The size is set in pixels because getTextSize returns pixels.
        mTextV.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize*scaleFactor);

        float titleSize=mTitleTV.getTextSize();

        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize*scaleFactor);

    }

    /**
     * The layout params set the final size first, and that height then feeds
     * afterLayoutAlertContent and the scale factor.
     */
    protected void resetContentViewSize()
    {
        Context context=getContext();
        if(context==null)
        {
            return;
        }
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        lp.width=getDesireDialogSize().getWidth();
        lp.height=getDesireDialogSize().getHeight();
        contentView.setLayoutParams(lp);

        ViewGroup.LayoutParams lpText= mTextV.getLayoutParams();
        // Text width is 84.16% of the alert width, so 960px gives 807px.
        lpText.width= (int) (lp.width*TEXT_WIDTH_RATIO);
        mTextV.setLayoutParams(lpText);


        int alertHeight=this.alertHeight=lp.height;
        afterLayoutAlertContent(lp.width,alertHeight);


        setScaleFactor(this.alertHeight);
    }








}
