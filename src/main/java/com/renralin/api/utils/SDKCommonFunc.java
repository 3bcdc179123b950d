package com.renralin.api.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Small helpers of the ad views: URLs, deep links, child lookup, sizes, the H5 page file. */
public class SDKCommonFunc {

    public static String getUrlFileName(String url, String ext) {
        return CommonUtil.getUrlFileName(url, ext);
    }

    public static boolean isUrl(String url) {
        // Any non-empty string holding "://" passes, so app deep-link schemes count as URLs too,
        // not only http(s).
        return !TextUtils.isEmpty(url) && url.contains("://");
    }

    /** The direct child of the group with the id (the ad views give their parts fixed ids), or null. */
    public static View getChildViewByTag(ViewGroup group, int id) {
        if (group == null) {
            return null;
        }
        // Only direct children are searched, not nested ones; the first child with the id wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == id) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Writes the page into the app's files and returns its file URL; null if it can't be written. */
    public static String writeHtml2File(Context context, String fileName, String html) {
        // The same fileName always maps to the same file, and FileOutputStream truncates it, so a
        // new page replaces the old one.
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null page is written as an empty file and still yields a file URL.
            out.write((html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.LogW("API", "writeHtml2File: " + e.getMessage());
            return null;
        }
        return Uri.fromFile(file).toString();
    }

    /** Opens the deep link: 1 opened, 2 no app handles it, 0 no link. */
    public static int deepLink(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.contains("://")) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, else
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No handler means 2 without trying; the catch gives the same 2 if the handler is gone by
        // the time it starts.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return 2;
        }
        try {
            context.startActivity(intent);
            return 1;
        } catch (ActivityNotFoundException e) {
            return 2;
        }
    }

    public static boolean isForeground(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() && ((Activity) context).hasWindowFocus();
    }

    /** The bitmap scaled to the height (in pixels at density 2, see RequestUtil.changeDensity), ratio kept. */
    public static Bitmap resizeImage(Context context, Bitmap bitmap, int height) {
        int h = RequestUtil.changeDensity(context, height);
        // Width keeps the ratio, e.g. 300x150 scaled to h = 200 gives w = 300 * 200 / 150 = 400;
        // the Math.max(1, ...) guards avoid dividing by zero and a zero-sized bitmap.
        int w = Math.max(1, bitmap.getWidth() * h / Math.max(1, bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, w, Math.max(1, h), true);
    }

    /** An image of w x h fitted into the banner (100 at density 2 high, screen wide), ratio kept. */
    public static AdSize getBannerSize(Context context, int w, int h) {
        int height = RequestUtil.changeDensity(context, 100);
        // Example: a 640x100 image at height 200 gives width 1280; on a 1080 screen this becomes
        // 1080 x 168 (200 * 1080 / 1280).
        int width = w * height / Math.max(1, h);
        int screen = RequestUtil.getDeviceSceenWidth(context);
        if (width > screen) {
            height = height * screen / width;
            width = screen;
        }
        return new AdSize(width, height);
    }
}
