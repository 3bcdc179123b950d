/*
 * Handles the notification permission on Android 13 and above when it is not yet granted and no
 * rationale should be shown. Apps targeting API 33 or later ask for it at runtime. Apps with a
 * lower target instead create a default-importance notification channel, which the log lines treat
 * as the way to raise the prompt. On older devices it only logs.
 */
package com.common.common.permission;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.common.utils.Logger;

/**
 * 系统通知提示相关的处理；
 */
public class NotificationHelper {


    public static String TAG = "NotificationHelper";


    /**
     * 计算是否满足通知的权限请求；满足判断条件，则处理；
     */
    public static void callNotificationPermission(Activity activity) {

        // Uses the app's target SDK, not the device's version; the device version is checked
        // separately below.
        int targetSdkVersion = activity.getApplication().getApplicationInfo().targetSdkVersion;

        boolean useRuntimePermission = false;

        // 33 is the API level of TIRAMISU, from which apps must request the permission at runtime.
        if (targetSdkVersion >= 33) {

            useRuntimePermission = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // shouldShowRequestPermissionRationale is false before the first request and after the
            // user blocks further prompts, so nothing happens after a single plain denial.
            if (ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS)) {

                // 运行时权限申请
                if (useRuntimePermission) {

                    requestNotificationPermission(activity);
                    Logger.LogD(TAG, "当前满足申请权限的条件，使用正常权限申请的方式处理");
                } else {
                    createNotificationChannel(activity);
                    Logger.LogD(TAG, "当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                }


            }
        } else {
            Logger.LogD(TAG, "当前不满足申请权限的条件");
        }
    }


    /**
     * The channel id and the name are the same string and the description is empty; making a
     * channel with an existing id does not create a second one.
     */
    private static void createNotificationChannel(Activity activity) {

        /**
         * 注册通知渠道
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "NOTICIFICATION_ACTIVATE";
            String description = "";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = NotificationChannelFactory.createChannel("NOTICIFICATION_ACTIVATE", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }


    /**
     * 使用正常权限申请的方式处理
     */
    public static void requestNotificationPermission(Activity activity) {

        // This repeats the version and permission checks, so a direct caller gets the same
        // conditions; the result comes back in onRequestPermissionsResult with request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            /**
             * 判断是否已经设置禁止了权限，如果是则不触发申请，其他情况正常请求系统申请；
             */

            if (ContextCompat.checkSelfPermission(activity,
                    POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS)) {

                // 直接请求系统申请权限；在回调中处理业务逻辑；

                ActivityCompat.requestPermissions(activity,
                        new String[]{POST_NOTIFICATIONS},
                        100);
            }
        }
    }


    /**
     * The permission name used by every check and request in this class.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";


}
