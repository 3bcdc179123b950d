/*
 * Shows one announcement from the server's answer in a dialog. setDialogInfo stores the
 * announcement; onCreate builds the layout, sets the title, wires the close button, lets the
 * subclass's bindContent fill the text or picture, and then sizes the window. The close button
 * reports the announcement's id as a close event before it dismisses the dialog.
 */
package com.common.common.announcement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.R;
import com.common.common.announcement.event.AnnouncementEventUtil;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;

/**
 * The announcement window: a title, the text or the picture, and a close button. It takes 85% of
 * the screen's shorter side, also after a configuration change (resizeWindow).
 */
public abstract class AnnouncementBaseDialog extends Dialog {
    protected AnnouncementGetInfoResponse.AnnouncementInfoDTO info;
    protected TextView titleView;
    protected TextView contentView;
    protected ImageView imageView;

    public AnnouncementBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads info without a null
     * check; the announcement is taken from the DTO nested in the response's data.
     */
    public void setDialogInfo(AnnouncementGetInfoResponse response) {
        info = response.getData().getAnnouncementInfoDTO();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_announcement_dialog);
        titleView = findViewById(R.id.announcement_title);
        contentView = findViewById(R.id.announcement_content);
        imageView = findViewById(R.id.announcement_image);
        titleView.setText(info.getAnnouncementTitle());
        findViewById(R.id.announcement_close).setOnClickListener(v -> {
            AnnouncementEventUtil.onClose(info.getId());
            dismiss();
        });
        // Runs after the three views are looked up, since subclasses fill them.
        bindContent();
        resizeWindow(getContext());
    }

    /** Fills the text or the picture. */
    protected abstract void bindContent();

    /**
     * The width is 85% of the shorter screen side, so it is the same in portrait and landscape:
     * 1080 x 2340 gives 1080 * 0.85 = 918 px, and the height follows the content. The layout is
     * skipped when getWindow() returns null.
     */
    public void resizeWindow(Context context) {
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            window.setLayout((int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
