package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.FilesUtil;
import com.common.share.system.SystemShareUtil;

import java.io.File;

/**
 * Sharing through the phone's share sheet (the share module with its own channels is not part of
 * this build). Type 2 shares the picture whose path comes in the url slot; the other types share
 * the title, text and link, the text and link the game leaves empty coming from the share server's
 * config ({@link SystemShareUtil}, fetched by {@link #init()}).
 */
public class ShareHelper {
    public static void init() {
        SystemShareUtil.getShareConfig();
    }

    public static void shareApp(int type, String title, String content, String url, String[] urls) {
        Context ctx = UserAppHelper.getInstance().getMainAct();
        if (ctx == null) {
            ctx = UserAppHelper.curApp();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        // A type 2 share with an empty url falls through to a plain text share.
        if (type == 2 && !TextUtils.isEmpty(url)) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, FilesUtil.getFileUri(ctx, new File(url)));
            // The receiving app can read the file's content URI only with this grant.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // The link is chosen in this order: url, then the first entry of urls, then the share
            // server's URL.
            String link = !TextUtils.isEmpty(url) ? url : (urls != null && urls.length > 0 ? urls[0] : SystemShareUtil.getShareUrl(""));
            content = TextUtils.isEmpty(content) ? SystemShareUtil.getShareContent("") : content;
            send.setType("text/plain");
            // With no link the text is the content alone; otherwise it is the content, a space and
            // the link.
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? content : content + " " + link);
        }
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from an application context without a new task throws.
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failure to start the chooser is dropped, and the share sheet simply does not open.
        try {
            ctx.startActivity(chooser);
        } catch (Exception ignored) {
        }
    }

    /** The variant with a picture list and a time flag: shared the same way. */
    public static void shareApp(int type, String title, String content, String url, String[] logos, int isCurTime) {
        // logos fills the urls slot, so its first entry can become the link; isCurTime is not
        // used.
        shareApp(type, title, content, url, logos);
    }
}
