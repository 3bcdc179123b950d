package com.common.common.announcement.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An image announcement: its title and the picture downloaded before (AnnouncementNetUtil keeps it
 * as name + ".png" in the app's external files folder).
 */
public class AnnouncementImageDialog extends AnnouncementBaseDialog {
    private String name;

    public AnnouncementImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must be set before show(), because bindContent builds the file name from it.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void bindContent() {
        contentView.setVisibility(View.GONE);
        File file = new File(getContext().getExternalFilesDir(null), name + ".png");
        try (FileInputStream in = new FileInputStream(file)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            imageView.setVisibility(View.GONE);
        }
    }
}
