/*
 * Fetches announcement data and caches announcement images. getInfo fills an
 * AnnouncementGetInfoRequest with build state, channel, time, app id, language and version, then
 * posts it through NetUtil.postEcode, which reports to the caller's callback. downloadImage turns
 * a CDN-relative path into a local file name via getImgName. If that file already exists under the
 * external files directory it returns at once, and otherwise it downloads the image on a
 * CMWorkManager cache worker. Download outcomes are delivered on the UI thread of the Activity
 * passed as context.
 */
package com.common.common.announcement.net;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.pay.NetUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;

public class AnnouncementNetUtil {


    private static final String CDN_HOST = "https://oss.service-host.example";
    private static final String ANNOUNCEMENT_HOST = "https://announcement.service-host.example:8529";
    private static String TAG = AnnouncementNetUtil.class.getSimpleName();

    public static void getInfo(Context context, NetCallback<AnnouncementGetInfoResponse> callback) {
        AnnouncementGetInfoRequest request = new AnnouncementGetInfoRequest();
        // Test builds (IsBuildTest true) ask for announcement state 1; all other builds ask for
        // state 2.
        if (ConstantReader.getAdsContantValueBool("IsBuildTest", false)) {
            request.setAnnouncementState(1);
        } else {
            request.setAnnouncementState(2);
        }
        request.setChannelCode(ChannelUtil.instance().getCachedCHNL_FLAG());

        request.setCtime(System.currentTimeMillis());
        // The app id follows the same rule as the ops URL parameters: SDK builds use the
        // UnionIdUtils app id, others the Umeng app key.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAid(UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAid(UserAppHelper.getUmengAppKey());
        }
        request.setLanguageCode(LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        request.setVersionNo(VersionUtils.getInstance().getVersionName(context));
        NetUtil.postEcode(request, ANNOUNCEMENT_HOST,
                "/AnnouncementServ/announcement/getInfo",
                new TypeToken<AnnouncementGetInfoResponse>() {
                }.getType(),
                "", "", callback);
    }


    /**
     * The context must be an Activity, because each callback path casts it to post onto its UI
     * thread; a null callback is skipped. On success the callback receives the bare image name,
     * not the file path, so the caller rebuilds the path as externalFilesDir/name.png.
     */
    public static void downloadImage(final Context context, final String imgPath, final String id, final NetCallback<String> callback) {
        long startTime = System.currentTimeMillis();
        String finalImgPath = CDN_HOST + imgPath;
        final String imgName = getImgName(finalImgPath, id);
        File filesDir = context.getExternalFilesDir(null);
        File file = new File(filesDir, imgName+".png");
        // An existing file counts as cached, and no network request is made.
        if (file.exists()) {
            Logger.LogD("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - startTime));
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(imgName);
                    }
                }
            });
            return;
        }
        CMWorkManager.runCache(new NamedRunnable("announcement-AnnouncementNetUtil") {
            @Override
            public void execute() {
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    // 1、连接网络
                    URL url = new URL(StandInServer.route(finalImgPath));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, to 5 seconds; reads use the connection's
                    // default timeout.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    // 2、获取输入流
                    is = conn.getInputStream();
                    // 3、读取输入流，输入流写到输出流
                    File filesDir = context.getExternalFilesDir(null);
                    File file = new File(filesDir, imgName+".png");
                    fos = new FileOutputStream(file);
                    // Bytes are copied in 1 KB chunks until read returns -1, and success is
                    // reported only for HTTP 200.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        byte[] b = new byte[1024];
                        int length = 0;
                        while ((length = is.read(b)) != -1) {
                            fos.write(b, 0, length);
                        }
                        Logger.LogD("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - startTime));
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(imgName);
                                }
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Deletes the partly written file so a later call does not mistake it for a
                    // cached image. The failure code is -1, with the id as the message.
                    file.delete();
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed("-1", "id:"+id);
                            }
                        }
                    });

                } finally {

                    // The two streams are closed in separate try blocks so an error closing the
                    // output does not leave the input open.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Derives a file name from the last path segment with its extension removed; the id is used
     * only when the path has no slash. For example, .../img/banner.png gives banner, and
     * .../img/banner.webp also gives banner.
     */
    public static String getImgName(String imgPath, String id) {
        log("getImgName---path:"+imgPath);
        String result = id;
        if (imgPath.contains("/")) {
            String[] strArray = imgPath.split("/");
            if (strArray != null && strArray.length > 0) {
                //取最后一个
                result = strArray[strArray.length-1];
                // For .jpg or .png, every occurrence of those strings is removed. Other names are
                // cut at the first dot, so a.b.webp gives a, and the index > 0 check leaves a name
                // that starts with a dot unchanged.
                if (result.contains(".jpg") || result.contains(".png")) {
                    result = result.replace(".jpg","");
                    result = result.replace(".png","");
                } else if (result.contains(".")){
                    int index = result.indexOf(".");
                    if (index > 0) {
                        result = result.substring(0, index);
                    }
                }
            }
        }
        log("getImgName---result:"+result);
        return result;
    }

    private static void log(String msg) {
        Logger.LogD(TAG, TAG+"---"+msg);
    }
}
