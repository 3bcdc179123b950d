/*
 * Answers device questions through static methods that query the system on each call, with no
 * caching except the stored UUID. Methods that use the shared context from UserAppEnv.getAppMain()
 * check it for null and fall back to "", 0 or normal ringer mode. getDeviceId prefers the Android
 * id and falls back to a random UUID kept in SharedPreferencesUtil under KEY_UUID. Language and
 * country answers all come from osLocale. The game login fields are static strings written by the
 * setters and read back unchanged.
 */
package com.common.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.common.UserAppEnv;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Facts about the device and its settings for statistics, requests and the game: ids, model, CPU,
 * memory, locale, sound, root/emulator checks, and the game's login account, kept for statistics.
 * Ids the system no longer hands to apps (IMEI, IMSI, ICCID, MAC, OAID) come back as "".
 */
public class DevicesUtils {
    /**
     * Preferences key under which getUUID keeps its random id, so later launches get the same
     * value.
     */
    private static final String KEY_UUID = "COM_DEVICE_UUID";
    /**
     * Written only through the two setters, which turn null into "", so every getter below returns
     * a non-null string.
     */
    private static String gameAccountId = "", gameServerId = "", gameServerGroupId = "", gameResourceVersion = "";

    public interface OnlineIsoCountryCodeCallback {
        void onIsoCountryCodeResult(String isoCountryCode);
    }

    private static Context ctx() {
        // May be null before the app has set its main context; each method here that uses it
        // checks for null first.
        return UserAppEnv.getAppMain();
    }

    /** The device's id: its Android id, or a random id made once and kept. */
    public static String getDeviceId() {
        String id = getAndroidId();
        // An empty Android id, or one equal to this fixed value, is replaced by the stored UUID,
        // so the result is never empty.
        return TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id) ? getUUID() : id;
    }

    /** With encrypt, the MD5 of the device id. */
    public static String getDeviceId(boolean encrypt) {
        // The digest comes back as 32 lower-case hex characters, or "" if MD5 is unavailable.
        return encrypt ? md5(getDeviceId()) : getDeviceId();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context c = ctx();
        // A missing context and a missing setting both give "".
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id made on first use and kept in the preferences. */
    public static synchronized String getUUID() {
        // Synchronized so two first calls in this process cannot each create and store a different
        // UUID.
        String id = SharedPreferencesUtil.getInstance().getString(KEY_UUID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setString(KEY_UUID, id);
        }
        return id;
    }

    public static String getIMEI() {
        return "";
    }

    public static String getIMSI() {
        return "";
    }

    public static String getICCID() {
        return "";
    }

    public static String getOAID() {
        return "";
    }

    public static String getLocalMacAddress() {
        return "";
    }

    public static String getLocalMacAddress(Context context) {
        return "";
    }

    /** The mobile network operator's name, "" without one. */
    public static String getCarrier() {
        Context c = ctx();
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static int getRingerMode() {
        AudioManager am = ctx() == null ? null : (AudioManager) ctx().getSystemService(Context.AUDIO_SERVICE);
        // Without a context or audio service this reports RINGER_MODE_NORMAL.
        return am == null ? AudioManager.RINGER_MODE_NORMAL : am.getRingerMode();
    }

    public static int getMediaVolume() {
        AudioManager am = ctx() == null ? null : (AudioManager) ctx().getSystemService(Context.AUDIO_SERVICE);
        // The music stream's volume index in the device's own steps, not a percentage; 0 without a
        // service.
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The country of the mobile network the phone is on; the system's country without one. */
    public static void getOnlineOsCountryCode(OnlineIsoCountryCodeCallback callback) {
        Context c = ctx();
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getNetworkCountryIso();
        // The network's country is empty with no SIM or network, and then the locale's country is
        // used; that can also be "", which is passed on as "".
        if (TextUtils.isEmpty(iso)) {
            iso = getOsCountryCode(c);
        }
        if (callback != null) {
            // The callback runs before the method returns, with the code upper-cased, for example
            // "us" becomes "US".
            callback.onIsoCountryCodeResult(iso.toUpperCase(Locale.US));
        }
    }

    private static Locale osLocale(Context context) {
        // From API 24 the first locale of the app's configuration is used; below that, or with a
        // null context, the default locale of the process.
        if (context != null && Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    public static String getOsCountryCode(Context context) {
        return osLocale(context).getCountry();
    }

    /** e.g. "zh_CN", "en_US" (the form GameActHelper.getSystemLanguage matches). */
    public static String getOsLanguage(Context context) {
        Locale l = osLocale(context);
        // For example language "zh" and country "CN" give "zh_CN", while a locale with no country
        // gives just "en".
        return TextUtils.isEmpty(l.getCountry()) ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }

    /** The language the app's resources are shown in. */
    public static String getAppLanguage(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        return conf.locale == null ? "" : conf.locale.getLanguage();
    }

    /** "cn" for simplified Chinese, "tw" for traditional Chinese, else the language code. */
    public static String getCurrentLanguage(Context context) {
        Locale l = osLocale(context);
        if (!"zh".equals(l.getLanguage())) {
            return l.getLanguage();
        }
        // Locale.getScript exists only from API 21; below that the script counts as unknown.
        String script = Build.VERSION.SDK_INT >= 21 ? l.getScript() : "";
        // For example zh-Hans-HK gives "cn" through its script, zh-HK with no script gives "tw",
        // and a bare "zh" gives "cn".
        if ("Hans".equals(script) || "CN".equals(l.getCountry()) || "SG".equals(l.getCountry())
                || (TextUtils.isEmpty(script) && TextUtils.isEmpty(l.getCountry()))) {
            return "cn";
        }
        return "tw";
    }

    public static String getOsTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPhoneInfo2() {
        return Build.BRAND + "/" + Build.PRODUCT + "/" + Build.DEVICE + "/" + Build.HARDWARE;
    }

    public static String getCpuId() {
        return Build.HARDWARE;
    }

    /** The ABIs the device supports, best first, comma-separated. */
    public static String getCpuAbi() {
        // For example "arm64-v8a,armeabi-v7a,armeabi"; the order is the system's order of
        // preference.
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /** The ABI this process runs with. */
    public static String getCurrentCpuAbi() {
        // Process.is64Bit exists only from API 23, so below it the 32-bit list is used; an empty
        // list falls back to the first supported ABI, then "".
        String[] abis = Build.VERSION.SDK_INT >= 23 && android.os.Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        return abis.length > 0 ? abis[0] : (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }

    public static int getCPUCoreNum() {
        // The number of processors the runtime reports now, which can change while the app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service the MemoryInfo keeps its zero fields, so both memory getters then
        // return 0.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** Bytes of RAM. */
    public static long getTotalMemory(Context context) {
        return memory(context).totalMem;
    }

    public static long getAvailMemory(Context context) {
        return memory(context).availMem;
    }

    public static boolean isTabletDevice(Context context) {
        // Only the large and xlarge screen size classes count as a tablet; normal and small do
        // not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isRootSystem() {
        // Root counts as found if an su file exists in any of these folders; it is not run or
        // checked further.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator(Context context) {
        return isRunningInEmualtor();
    }

    public static boolean isRunningInEmualtor() {
        // Any single marker in the build fingerprint, model, hardware or product name is enough to
        // count as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /** The first signing certificate of the app, as hex. */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // toCharsString gives the certificate's bytes as hex; no certificates, or any lookup
            // error, gives "".
            return pi.signatures == null || pi.signatures.length == 0 ? "" : pi.signatures[0].toCharsString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String text) {
        return EncryptUtil.getMD5String(text);
    }

    /** The game's login, as the game reports it: account, server and server group. */
    public static void setGameLoginInfo(String accountId, String serverId, String serverGroupId) {
        gameAccountId = accountId == null ? "" : accountId;
        gameServerId = serverId == null ? "" : serverId;
        gameServerGroupId = serverGroupId == null ? "" : serverGroupId;
    }

    public static void setGameResourceVersion(String version) {
        gameResourceVersion = version == null ? "" : version;
    }

    public static String getGameLoginAccountId() {
        return gameAccountId;
    }

    public static String getGameLoginServerId() {
        return gameServerId;
    }

    public static String getGameLoginServerGroupId() {
        return gameServerGroupId;
    }

    public static String getGameResourceVersion() {
        return gameResourceVersion;
    }
}
