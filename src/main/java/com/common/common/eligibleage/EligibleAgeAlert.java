/*
 * Builds the age-rating pop-up in code: a centred title, scrolling text that takes the height left
 * over, and an OK button. The button only dismisses, so the listener hears viewDismiss from
 * CustomBPWindow and never itemClick.
 */
package com.common.common.eligibleage;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The age-rating tips ("适龄提示"): the title, the text and a button that closes it.
 */
public class EligibleAgeAlert extends CustomBPWindow {
    public interface OnEligibleDismissListener {
        void onEligibleDismiss();
    }

    private String mTitle;
    private String mContent;

    public EligibleAgeAlert(Activity activity, String title, String content, ItemClickListener listener) {
        super(activity, listener);
        mTitle = title;
        mContent = content;
    }

    @Override
    protected View onCreateContentView(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 24);
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        TextView content = new TextView(activity);
        content.setTextColor(Color.DKGRAY);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        // Height 0 with weight 1 lets the scroll area fill the space between the title and the
        // button, so long text scrolls while the button stays visible.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(activity);
        ok.setText("知道了");
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        // the texts are set in the constructor, after this view is made
        root.post(() -> {
            // The fields are read only inside the posted task, by which time the constructor has
            // set them. A null or empty title falls back to the default heading, and a null
            // content shows no text.
            title.setText(TextUtils.isEmpty(mTitle) ? "适龄提示" : mTitle);
            content.setText(mContent);
        });
        return root;
    }
}
