/*
 * Shows a text announcement: bindContent puts the announcement's content into the text view and
 * hides the unused image view.
 */
package com.common.common.announcement.dialog;

import android.content.Context;
import android.view.View;

/** A text announcement: its title and text. */
public class AnnouncementTextDialog extends AnnouncementBaseDialog {

    public AnnouncementTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void bindContent() {
        contentView.setText(info.getAnnouncementContent());
        imageView.setVisibility(View.GONE);
    }
}
