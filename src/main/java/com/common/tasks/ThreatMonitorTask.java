/*
 * Collects device-integrity signals and reports them as one "threat_report" statistics event, at
 * most once every three days. The signals are su and Magisk files, a marker in the process's mount
 * table, the class loader of PackageInfo.CREATOR, the package manager's binder object, an active
 * VPN and JVM proxy properties. run posts a 30-second delayed job on the main looper, which hands
 * uploadEvent to CMWorkManager. The detection helpers share detectedThreatPath, which each file or
 * mount hit overwrites and which is sent as "msg". A root hit's path is saved in shared
 * preferences, so later runs report root without scanning again.
 */
package com.common.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.tasker.CurrentThreadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

public class ThreatMonitorTask extends CurrentThreadTask {
    private static final String TAG = "ThreatMonitorTask";
    /**
     * 3 days = 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; the L suffix makes the last factor long,
     * so the whole product is computed in long.
     */
    private static final long REPORT_INTERVAL_MILLIS = 3 * 24 * 60 * 60 * 1000L;
    private static final String SP_BIZ_TAG = "threat_detection";
    private static final String SP_KEY_LAST_REPORT_TIME = "last_report_time";
    private static final String SP_KEY_DETECTED_THREAT_PATH = "detected_threat_path";
    /**
     * Holds the path that matched most recently, or the cached path restored by checkRootStatus.
     * It stays empty when nothing matched, and uploadEvent reports it as the "msg" value.
     */
    private String detectedThreatPath = "";

    /**
     * 检查Magisk是否存在
     */
    private boolean checkMagiskExists() {
        // Checks run in a fixed order and stop at the first hit, so detectedThreatPath ends up
        // holding the path from whichever check matched.
        Logger.LogD(TAG, "开始Magisk检测...");

        // 1. 检查Magisk文件
        if (checkFilesExist(decode(MAGISK_PATHS), "Magisk文件")) {
            return true;
        }

        // 2. 检查Magisk隐藏列表
        if (checkSingleFile("/sbin/.core/img/.core/hidelist", "Magisk隐藏列表")) {
            return true;
        }

        // 3. 检查mount信息
        if (checkProcMounts()) {
            return true;
        }

        Logger.LogD(TAG, "未检测到Magisk");
        return false;
    }

    /**
     * Once a path is cached it is never cleared here, so every later call returns true without
     * touching the file system. Otherwise su paths are scanned first, then Magisk, and a hit is
     * stored only when detectedThreatPath is non-empty.
     */
    private boolean checkRootStatus() {
        String cachedPath = SharedPreferencesUtil.getInstance().getStringWithTag(SP_BIZ_TAG, SP_KEY_DETECTED_THREAT_PATH, "");
        if (!cachedPath.isEmpty()) {
            Logger.LogD(TAG, "缓存中存在威胁路径，直接判定为Root: " + cachedPath);
            detectedThreatPath = cachedPath;
            return true;
        }

        // checkSuFilesExist sets detectedThreatPath on a hit, and saving it lets the next run take
        // the cached branch above.
        if (checkSuFilesExist() && !detectedThreatPath.isEmpty()) {
            SharedPreferencesUtil.getInstance().setStringWithTag(SP_BIZ_TAG, SP_KEY_DETECTED_THREAT_PATH, detectedThreatPath);
            Logger.LogD(TAG, "Root威胁路径已缓存: " + detectedThreatPath);
            return true;
        }

        // The Magisk result is returned even if no path could be cached.
        boolean magiskDetected = checkMagiskExists();
        if (magiskDetected && !detectedThreatPath.isEmpty()) {
            SharedPreferencesUtil.getInstance().setStringWithTag(SP_BIZ_TAG, SP_KEY_DETECTED_THREAT_PATH, detectedThreatPath);
            Logger.LogD(TAG, "Magisk威胁路径已缓存: " + detectedThreatPath);
        }
        return magiskDetected;
    }

    /**
     * 判断是否存在APK包签名方法被替换
     *
     * @return true 存在  false 不存在
     */
    private boolean checkApkPackageInfoCreator() {
        // Reads the static CREATOR through reflection and compares the class name of its class
        // loader with that of the system class loader. Matching names yield true. Any Throwable, a
        // null CREATOR or a null loader yields false.
        try {
            // 便于直接获取 PackageInfo CREATOR 字段的值
            Field field = PackageInfo.class.getField("CREATOR");
            field.setAccessible(true);
            Object creator = field.get(null);
            if (creator == null) {
                Logger.LogD(TAG, "PackageInfo.CREATOR is null, skipping check.");
                return false;
            }
            ClassLoader loader = creator.getClass().getClassLoader();
            ClassLoader probably_real_loader = ClassLoader.getSystemClassLoader();
            // CREATOR 的类加载器与系统类加载器同类时视为签名方法被替换
            if (loader == null || probably_real_loader == null) {
                Logger.LogD(TAG, "ClassLoader is null, skipping check.");
                return false;
            }
            String hooked_loader_name = probably_real_loader.getClass().getName();
            String creator_loader_name = loader.getClass().getName();
            // Only class names are compared, not instances: two different loaders of the same
            // class give true, while loaders of different classes give false.
            if (hooked_loader_name.equals(creator_loader_name)) {
                Logger.LogD(TAG, "Apk签名验证失败！Apk签名方法被替换!");
                return true;
            }
            return false;
        } catch (Throwable e) {
            Logger.LogD(TAG, "checkApkPackageInfoCreator error: " + e.getMessage(), e);
            return false;
        }
    }


    /**
     * 检查多个文件是否存在
     *
     * @param paths 文件路径数组
     * @param type  文件类型描述
     * @return 是否存在Root
     */
    private boolean checkFilesExist(final String[] paths, final String type) {
        // Stops at the first existing path; an empty array returns false.
        for (final String path : paths) {
            if (checkSingleFile(path, type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查单个文件是否存在
     */
    private boolean checkSingleFile(final String path, final String description) {
        try {
            // An exception such as a SecurityException is logged and the path is treated as
            // absent, so the scan continues with the next path.
            if (new File(path).exists()) {
                detectedThreatPath = path;
                Logger.LogD(TAG, "检测到" + description + ": " + path);
                return true;
            }
        } catch (Exception e) {
            Logger.LogE(TAG, "检查" + description + "路径时发生异常: " + path + ", 错误: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检查su相关文件是否存在
     */
    private boolean checkSuFilesExist() {
        Logger.LogD(TAG, "开始Root检测...");
        // SU_PATHS is decoded again on every call; nothing is kept between calls.
        String[] paths = decode(SU_PATHS);
        boolean exists = checkFilesExist(paths, "Root文件");
        if (!exists) {
            Logger.LogD(TAG, "未检测到Root文件");
        }
        return exists;
    }

    /**
     * Base64 text that decode() turns into absolute file paths separated by '|', which
     * checkSuFilesExist checks one by one.
     */
    private static final String SU_PATHS =
            "L3N5c3RlbS9iaW4vc3V8L3N5c3RlbS94YmluL3N1fC9zYmluL3N1fC9zYmluL2RhZW1vbnN1fC9zYmluL2Jhbmtfc3" +
                    "BhfC9zYmluL2JhbmswMzAxfC9zYmluL2JhbmtmcmVlfC9zYmluL2ZyZWViYW5rfC9zYmluL2ZyZWVyb290fC9zYmluL" +
                    "3NwYXBhX3N1fC9zYmluX29yaWd8L3N5c3RlbS8uYmFzaC8uc3N1fC9zeXN0ZW0vYXBwL1N1cGVyVXNlci5hcGt8L3N5" +
                    "c3RlbS9iaW4vLjIyMi8uc3V8L3N5c3RlbS9iaW4vLmV4dC8uc3V8L3N5c3RlbS9iaW4vLmdvb2Qtam9iLy5zdXwvc3lz" +
                    "dGVtL2Jpbi8uc3BhcGEvLnN1fC9zeXN0ZW0veGJpbi9zdWdvdGV8L2RhdGEvZGF0YS9iaW4vc3V8L2RhdGEvZGF0YS9" +
                    "pbi9zdXwvZGF0YS9kYXRhL24vYnN0ay9zdXwvZGF0YS9kYXRhL3hiaW4vc3V8L3Jlcy9zdXwvZGF0YS9sb2NhbC9iaW" +
                    "4vc3V8L2RhdGEvbG9jYWwvc3V8L2RhdGEvbG9jYWwveGJpbi9zdXwvc3lzdGVtL3N1fC9kYXRhL3N1fC9zdS9iaW4vc" +
                    "3V8L3N1L2Jpbi9zdXNofC9zeXN0ZW0vYmluL2ZhaWxzYWZlL3N1fC9zeXN0ZW0vc2Jpbi9zdXwvc3lzdGVtL3NkL3hi" +
                    "aW4vc3V8L3N5c3RlbS94YmluL25veHN1fC92ZW5kb3IvYmluL3N1fC9zeXN0ZW0vZXRjLy5pbnN0YWxsZWRfc3VfZGF" +
                    "lbW9ufC9zeXN0ZW0vZXRjLy5oYXNfc3VfZGFlbW9ufC9zeXN0ZW0veGJpbi9zdWdvdGUtbWtzaHwvc3lzdGVtL3hiaW" +
                    "4vc3Vwb2xpY3l8L3N5c3RlbS9ldGMvaW5pdC5kLzk5U3VwZXJTVURhZW1vbnwvc3lzdGVtLy5zdXBlcnN1fC9wcm9kd" +
                    "WN0L2Jpbi9zdXwvYXBleC9jb20uYW5kcm9pZC5ydW50aW1lL2Jpbi9zdXwvYXBleC9jb20uYW5kcm9pZC5hcnQvYmlu" +
                    "L3N1fC9zeXN0ZW1fZXh0L2Jpbi9zdXwvc3lzdGVtL3hiaW4vYnN0ay9zdXwvc3lzdGVtL2FwcC9TdXBlclVzZXIvU3V" +
                    "wZXJVc2VyLmFwa3wvc3lzdGVtL3hiaW4vbXVfYmFrfC9vZG0vYmluL3N1fC92ZW5kb3IveGJpbi9zdXwvc3lzdGVtL2" +
                    "Jpbi8uZXh0L3N1fC9zeXN0ZW0vdXNyL3dlLW5lZWQtcm9vdC9zdXwvY2FjaGUvc3V8L2Rldi9zdXwvc3lzdGVtL2Jpb" +
                    "i9jcGhfc3V8L2Rldi9jb20ua291c2hpa2R1dHRhLnN1cGVydXNlci5kYWVtb258L3N5c3RlbS94YmluL2RhZW1vbnN1" +
                    "fC9zYmluLy5taWFuanV8L3NiaW4vbnZzdXwvc3lzdGVtL2Jpbi8uaGlkL3N1fC9zeXN0ZW0vYWRkb24uZC85OS1tYWd" +
                    "pc2suc2g=";

    /**
     * Same format as SU_PATHS; decoded and checked by checkMagiskExists.
     */
    private static final String MAGISK_PATHS =
            "L3NiaW4vbWFnaXNraW5pdHwvY2FjaGUvLmRpc2FibGVfbWFnaXNrfC9kZXYvbWFnaXNrL2ltZ3wvc2Jpbi8ubWFnaXN" +
                    "rfC9jYWNoZS9tYWdpc2subG9nfC9kYXRhL2FkYi9tYWdpc2t8L3N5c3RlbS9ldGMvaW5pdC9tYWdpc2t8L3N5c3RlbS" +
                    "9ldGMvaW5pdC9tYWdpc2sucmM=";

    /**
     * Base64解码方法
     *
     * @param encodedStr Base64编码的字符串
     * @return 解码后的字符串数组
     */
    private String[] decode(final String encodedStr) {
        // The decoded bytes become a String using the platform default charset. The '|' is escaped
        // because a bare '|' is regex alternation, which would split between every character.
        return new String(Base64.decode(encodedStr, Base64.DEFAULT)).split("\\|");
    }

    /**
     * 检查Magisk是否存在proc mounts里
     */
    private boolean checkProcMounts() {
        // A hit stores the proc file path, not the matching line, in detectedThreatPath.
        return checkProcFile("/proc/self/mounts", ".magisk");
    }

    /**
     * 检查文件是否包含指定内容
     */
    private boolean checkProcFile(final String filePath, final String targetContent) {
        BufferedReader reader = null;
        try {
            // Returns on the first line containing the target; an unreadable file is logged and
            // yields false, and the finally block closes the reader on every path out.
            reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(targetContent)) {
                    detectedThreatPath = filePath;
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.LogE(TAG, "读取" + filePath + "时发生异常: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.LogE(TAG, "关闭" + filePath + "读取器时发生异常: " + e.getMessage());
                }
            }
        }
        return false;
    }


    /**
     * 检查包代理是否存在
     *
     * @return true 存在  false 不存在
     */
    private boolean checkPMProxy() {
        // Reads the private mPM field of the app's PackageManager. If that object's class is
        // anything other than the standard IPackageManager binder proxy class, the result is true.
        // A missing field or any other exception leaves the result false.
        boolean result = false;
        try {
            PackageManager pm = UserAppHelper.curApp().getPackageManager();
            Field mPM = pm.getClass().getDeclaredField("mPM");
            mPM.setAccessible(true);
            Object mPM_obj = mPM.get(pm);
            String pmProxyName = mPM_obj.getClass().getName();

            if (!pmProxyName.isEmpty() && !"android.content.pm.IPackageManager$Stub$Proxy".equals(pmProxyName)) {
                result = true;
            }

        } catch (Exception e) {
            Logger.LogD(TAG, "checkPMProxy error: " + e.getMessage());
        }
        return result;
    }

    /**
     * 检查是否包含代理
     */
    private boolean isProxy(Context context) {
        // Reads only JVM system properties; the context argument is not used.
        String proxyAddr = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        // A proxy counts only when the host is non-empty and a port is present. For example, a
        // host set with no port property gives -1 here and returns false.
        if (TextUtils.isEmpty(proxyAddr) || proxyPort == -1) {
            return false;
        }
        return true;
    }

    private void uploadEvent() {
        long now = System.currentTimeMillis();
        // A default of 0 makes the first run always pass the interval check.
        long lastReportTime = SharedPreferencesUtil.getInstance().getLongWithTag(SP_BIZ_TAG, SP_KEY_LAST_REPORT_TIME, 0L);
        // For example, a report made 2 days ago gives 172,800,000 < 259,200,000, so the method
        // returns before running any check.
        if (now - lastReportTime < REPORT_INTERVAL_MILLIS) {
            Logger.LogD(TAG, "距离上次上报时间不足3天，跳过本次上报");
            return;
        }

        // Root detection runs first because it alone sets detectedThreatPath, which is later sent
        // as "msg"; the checks after it do not change that field.
        boolean isRoot = checkRootStatus();
        boolean isVPN = NetworkManager.getInstance().isVpnActive(UserAppHelper.curApp());
        boolean isProxy = isProxy(UserAppHelper.curApp());
        boolean isApkPackageInfoCreatorHooked = checkApkPackageInfoCreator();
        boolean isPMProxy = checkPMProxy();

        HashMap<String, Object> keyValue = new HashMap<>();
        keyValue.put("root_check", isRoot);
        keyValue.put("is_vpn_active", isVPN);
        keyValue.put("is_proxy", isProxy);
        keyValue.put("is_package_info_creator_hooked", isApkPackageInfoCreatorHooked);
        keyValue.put("is_pm_proxy", isPMProxy);
        keyValue.put("msg", detectedThreatPath);

        StatisticHelper.onNewEvent("threat_report", keyValue, new int[]{1});
        // The timestamp is written only after the event is handed to StatisticHelper, so the
        // three-day window starts from this report.
        SharedPreferencesUtil.getInstance().setLongWithTag(SP_BIZ_TAG, SP_KEY_LAST_REPORT_TIME, now);
        Logger.LogD(TAG, "威胁检测事件已上报，" + keyValue);
    }


    @Override
    public void run() {
        // run returns at once; after 30 s the main-looper handler submits uploadEvent to
        // CMWorkManager.runCache as a named runnable.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> CMWorkManager.runCache(new NamedRunnable("ThreatMonitorTask") {
            @Override
            protected void execute() {
                uploadEvent();
            }
        }), 30 * 1000L);
    }
}
