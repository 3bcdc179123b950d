/*
 * Static helpers for the game layer: a go-back flag, a game ID read once from the manifest's
 * meta-data, a class-existence check and a share bridge. The game ID is cached in a static field,
 * so later calls return it without touching the package manager unless the stored value is empty.
 * Sharing parses a JSON array into a string array before passing all share fields to the shared
 * share helper, and it reports failures only by printing them.
 */
package com.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.UserApp;
import com.common.common.UserAppEnv;
import com.common.common.helper.ShareHelper;

import java.util.Arrays;

import org.json.JSONArray;

public class GameCommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Cached game ID; an empty value means it was never read or was not found, so the next
     * getGameID call reads the manifest again.
     */
    public static String GameID = "";
    /**
     * Starts true and is overwritten only by appGoBack.
     */
    public static boolean isGoBack = true;

    public static void appGoBack(int goback){
        System.out.printf("JS appGoBack %d\r\n", goback);
        // Any positive value sets the flag, e.g. 1 gives true while 0 and -1 give false.
        isGoBack = goback > 0;
    }

    //获取GameID，读取AndroidManifest.xml中 meta-data 的 gameID 配置
    public static String getGameID() {

        // A non-empty cached ID short-circuits the lookup.
        if (!TextUtils.isEmpty(GameID)) return GameID;

        // Prefers the application context and falls back to the current app's main activity when
        // that is null; with neither, the cached value is returned unchanged.
        Context context = UserAppEnv.getAppMain();
        if (context == null)
            context = UserApp.curApp().getMainAct();
        if (context != null) {
            try {

                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                Bundle bundle = appInfo.metaData;

                String value = "";
                // A numeric meta-data value is stored as an Integer, so it is turned into its
                // decimal text, e.g. 12345 becomes "12345".
                if (bundle.get("gameID") instanceof Integer) {
                    int temp = bundle.getInt("gameID");
                    value = value + temp;
                }

                if (TextUtils.isEmpty(value)) {//按int读取不到时，按字符串读取
                    // The default makes a missing key give an empty string instead of null.
                    value = bundle.getString("gameID", "");
                }

                // The value is cached even when empty, but the early return above fires only for a
                // non-empty one, so an empty result is retried on the next call.
                GameID = value;

                Log.d(TAG, "GameID : " + value);

                if (TextUtils.isEmpty(value))
                    Log.e(TAG, "GameID 读取为空！");

            } catch (PackageManager.NameNotFoundException e) {
                // A missing package leaves the cache as it was and returns it.
                e.printStackTrace();
            }
        } else{
            Log.e(TAG, "getGameID context is null! ");
        }
        return GameID;
    }

    //判断类是否存在
    public static boolean hasClass(String className){
        try {
            Class.forName(className);
            return true;
        } catch(ClassNotFoundException ignored){}
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            classLoader.loadClass(className);
            return true;
        } catch(ClassNotFoundException ignored){

        }
        return false;
    }

    //分享接口
    public static void shareApp(int type,String title, String content, String url, String parsJson, int isFixShare) {
        try {
            JSONArray array = new JSONArray(parsJson);
            // The array is sized from the parsed length, so an empty JSON array passes an empty
            // string array to the share helper.
            String[] tempList = new String[array.length()];
            int length = array.length();
            for (int i = 0; i < length; i++) {
                tempList[i] = array.getString(i);
            }
            System.out.printf("shareApp %s %s %s %s \r\n", title, content, url, Arrays.toString(tempList));

            ShareHelper.shareApp(type,title, content, url, tempList);
        } catch (Exception exception) {
            System.out.println(exception);
        }
    }
}
