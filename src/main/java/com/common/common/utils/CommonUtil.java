/*
 * Static helpers shared across the app: unit and character conversions, input validators, package
 * and signature queries, asset readers, exception-message extraction and intents that open other
 * apps, settings or mail. Several results are cached lazily in static fields on first use and kept
 * for the life of the process: manifest meta-data, the app key, the version type and the
 * backup-URL map. Two flags, interstitial permission and GDPR success, are written by setters and
 * read by getters; doOpenApp also clears the interstitial flag. Many methods reach the application
 * or top activity through UserAppHelper, so those must already be set up.
 */
package com.common.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.common.common.Constant;
import com.common.common.ConstantReader;
import com.common.common.PubInterface;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.helper.DeviceInfoHelper;
import com.common.common.helper.QRCodeHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.policy.PrivacyHelper;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@Keep
public class CommonUtil implements PubInterface
{
    private static final String TAG = "COM-CommonUtil";
    /**
     * Cache for getAndroidValue keyed by meta-data name; an empty string is stored too, so a
     * missing key is looked up in the package manager only once.
     */
    public static HashMap<String, String> metaDataMap = new HashMap<>();
    /**
     * Lowercase hex alphabet indexed by a 4-bit nibble value (0–15) in digest.
     */
    private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private static final String APPKEY = "DBT_APPKEY";
    /**
     * Filled by the first getAppKey call that yields a non-empty value; later calls return it
     * without reading preferences or assets again.
     */
    private static String appKeyCache;
    /**
     * Read through isAllowShowInter; doOpenApp sets it to false before launching another app.
     */
    private static boolean mAllowShowInter = true;
    private static final String VER_TYPE_KEY = "APP_VER_TYPE";
    /**
     * Null until getAppVerType first runs; after that even an empty result is kept, because only
     * null triggers a read.
     */
    private static String appVerType;
    /**
     * Maps an original URL to its backup URL; an empty value marks a URL already found to have no
     * backup, so getBackupUrlStatic returns the input unchanged.
     */
    private static Map<String, String> backupUrlsCacheMap;
    private static boolean showGDPRSuccess = false;

    public static Bitmap Create2DCode(String str, int imageSize)
    {
        return QRCodeHelper.Create2DCode(str, imageSize);
    }
    
    /**
     * Converts full-width characters to half-width ones. The ideographic space (12288) becomes an
     * ASCII space, and the full-width block 65281–65374 is shifted down by 65248 onto ASCII
     * 33–126, e.g. full-width 'Ａ' 65313 becomes 65 'A'. Other characters pass through unchanged.
     */
    public static String ToDBC(String input)
    {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] == 12288)
            {
                c[i] = (char)32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char)(c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Valid only when appkey equals the last 32 characters of the lowercase MD5 of the package
     * name. Any exception, including a null appkey, is caught and yields false.
     */
    public static boolean checkAppKey(Context context, String appkey)
    {
        boolean status = false;
        try
        {
            String pkgName = getAppRealPkgName(context);
            String realkey = EncryptUtil.getMD5String(pkgName).toLowerCase();
            Logger.PublicLogD("realAppkey:" + realkey);
            int len = realkey.length();
            String finalReal = realkey.substring(len-32, len);
            if (appkey.equals(finalReal))
            {
                status = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return status;
    }
    
    /**
     * Accepts a non-empty string of 14 to 17 characters that does not start with "0000"; the
     * characters themselves are not checked for digits.
     */
    public static boolean checkIMEI(String imei)
    {
        boolean result = true;
        if (TextUtils.isEmpty(imei))
        {
            result = false;
            UserAppHelper.LogD("COM-CommonUtil", "imei 为空 ");
            return result;
        }
        
        int length = imei.length();
        if (length < 14 || length > 17)
        {
            result = false;
            UserAppHelper.LogD("COM-CommonUtil", "imei 长度错误 ");
            return result;
        }
        
        if (imei.startsWith("0000"))
        {
            result = false;
        }
        
        return result;
    }
    
    /**
     * Shows a "copy empty" toast for null or empty text instead of copying. Any failure while
     * copying shows a "copy failed" toast rather than throwing.
     */
    public static void copyMsgToClipboard(Context context, String msg)
    {
        if (null == msg || msg.length() == 0)
        {
            ToastUtils.getInstances().showToast(context, context.getResources().getString(R.string.copy_empty));
            return;
        }
        
        try
        {
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copytxt", msg);
            clipboard.setPrimaryClip(clip);
            UserAppHelper.showToast(context.getResources().getString(R.string.copy_success));
        }
        catch (Exception e)
        {
            UserAppHelper.showToast(context.getResources().getString(R.string.copy_fail));
            e.printStackTrace();
        }
    }
    
    public static String createGUID()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * Formats epoch milliseconds with the given pattern in the given time zone. An invalid pattern
     * is caught and yields an empty string.
     */
    public static String date2TimeStamp(long timeInput, String timeStampFormat, TimeZone timeZone)
    {
        String res = "";
        try
        {
            Date date = new Date(timeInput);
            SimpleDateFormat simCur = new SimpleDateFormat(timeStampFormat);
            simCur.setTimeZone(timeZone);
            res = String.valueOf(simCur.format(date));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return res;

    }

    /**
     * Returns the MD5 of bytes as 32 lowercase hex characters, or null if the digest cannot be
     * computed.
     */
    private static String digest(byte[] bytes)
    {
        String hash = null;
        try
        {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte byte0 = messageDigest[i];
                // The byte is sign-extended to int, so the unsigned shift plus mask is what
                // isolates the high nibble; for byte 0xAB (-85) this gives index 10 'a', and the
                // next line gives 11 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            hash = new String(str);
        }
        catch (Exception e)
        {
        }
        return hash;
    }
    
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive values, e.g. 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * The interstitial flag is cleared before the lookup, so it stays false even when the launch
     * fails. Returns false with a "no app" toast when the package is not installed.
     */
    public static boolean doOpenApp(Context context, String appPkg)
    {
        CommonUtil.setAllowShowInter(false);

        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try
        {
            pi = pm.getPackageInfo(appPkg, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ToastUtils.getInstances().showToast(context.getString(R.string.no_app));
            e.printStackTrace();
            return false;
        }

        try
        {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            
            // If the package has no launcher activity the list is empty, so next() throws; the
            // catch below shows an error toast and the method returns false.
            ResolveInfo ri = pm.queryIntentActivities(resolveIntent, 0).iterator().next();
            if (ri != null)
            {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                context.startActivity(intent);
                return true;
            }
        }
        catch (Exception e)
        {
            ToastUtils.getInstances().showToastInThread(context, context.getString(R.string.exception_exist), false);
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Looks up the ad app ID in three places in turn: the DAU_APPID meta-data, then the
     * KEY_DBT_JH_APPID preference, then a static getAdzConfigAppId(Context) found by reflection. A
     * reflection failure is swallowed, leaving whatever the previous step returned.
     */
    public static String getAdzConfigAppId()
    {
        String DAUValue = CommonUtil.getAndroidValue("DAU_APPID");
        if (TextUtils.isEmpty(DAUValue))
        {
            UserAppHelper.LogE("DAU DAU-DEBUG Manifest 未配置广告ID ！！！！！");
            UserAppHelper.LogE("DAU DAU-DEBUG Manifest 未配置广告ID ！！！！！");
            UserAppHelper.LogE("DAU DAU-DEBUG Manifest 未配置广告ID ！！！！！");
            DAUValue = UserAppHelper.getSharePrefParamValue("KEY_DBT_JH_APPID", "");
            if (TextUtils.isEmpty(DAUValue))
            {
                try
                {
                    Class configClass = Class.forName("com.jh.configmanager.DAUConfigFileManger");
                    Method onResumeMethod = configClass.getMethod("getAdzConfigAppId", new Class[] { Context.class });
                    Object appid = onResumeMethod.invoke(null, UserAppHelper.curApp());
                    DAUValue = (String)appid;
                }
                catch (Exception ex)
                {
                }

            }
        }
        return DAUValue;
    }

    /**
     * The string value is tried first; otherwise a positive int or a positive long is turned into
     * decimal text, and anything else stays empty. The result is cached only when the lookup
     * succeeds; an exception, such as the app having no meta-data bundle, returns "" without
     * caching, so the next call tries again.
     */
    public static String getAndroidValue(String key)
    {
        String value = "";
        if (metaDataMap.containsKey(key))
        {
            return metaDataMap.get(key);
        }
        try
        {
            PackageManager manager = UserAppHelper.curApp().getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);

            if (info.metaData.getString(key) != null)
            {
                value = info.metaData.getString(key);
            }
            else
            {
                if (info.metaData.getInt(key) > 0)
                    value = String.format(Locale.ENGLISH, "%d", info.metaData.getInt(key));
                else if (info.metaData.getLong(key) > 0)
                    value = TypeUtil.ObjectToString(info.metaData.getLong(key));
            }

            metaDataMap.put(key, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * With "sdk" the key comes from shared preferences, where setAppKey stores it. Any other
     * identifier reads the PrjBuild asset, joins its lines without separators, decrypts the text
     * and takes build_appkey from the resulting JSON. Failures leave the cache unchanged, so the
     * value returned may be null or empty and the next call tries again.
     */
    public static String getAppKey(String strIdentifier, Context context)
    {
        if (!TextUtils.isEmpty(appKeyCache))
        {
            return appKeyCache;
        }
        if (strIdentifier.equals("sdk"))
        {
            try
            {
                appKeyCache = SharedPreferencesUtil.getInstance().getString(context, APPKEY, "");
            }
            catch (Exception ex)
            {
                Logger.LogE(TAG, ex.getMessage());
            }
        }
        else
        {
            InputStreamReader inputReader = null;
            BufferedReader bufReader = null;
            
            try
            {
                inputReader = new InputStreamReader(UserAppHelper.curApp().getResources().getAssets().open("PrjBuild"));
                bufReader = new BufferedReader(inputReader);
                String line = "";
                StringBuilder Result = new StringBuilder();
                while ((line = bufReader.readLine()) != null)
                {
                    Result.append(line);
                }
                String json = AESCrypt.decrypt(Result.toString(), "AES_KEY_PLACEHOLDER", null);
                JSONObject obj = new JSONObject(json);
                appKeyCache = obj.getString("build_appkey");
                Logger.LogE("GAMEAPPTEST", appKeyCache);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (inputReader != null)
                    {
                        inputReader.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (bufReader != null)
                    {
                        bufReader.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return appKeyCache;

    }

    /**
     * Returns an empty string when the package lookup fails; otherwise returns the label cast to
     * String.
     */
    public static String getAppName(Context context)
    {
        PackageManager packageManger = null;
        ApplicationInfo appInfo = null;
        try
        {
            packageManger = context.getPackageManager();
            appInfo = packageManger.getApplicationInfo(UserAppHelper.getAppPkgName(context), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.LogD(TAG, "获取包名失败");
        }
        if (null == appInfo)
            return "";
        return (String)packageManger.getApplicationLabel(appInfo);
    }

    public static String getAppPkgName(Context context)
    {
        ApplicationInfo appInfo = null;
        appInfo = context.getApplicationInfo();
        return appInfo.packageName;
    }
    
    public static String getAppRealPkgName(Context context)
    {
        return getAppPkgName(context);
    }
    

    /**
     * Returns the MD5 hex of the first signing certificate, so it stays the same across builds
     * signed with the same key. Returns "" if the package is not found.
     */
    public static String getAppSecret(Context context)
    {
        String appSecret = "";
        try
        {
            Signature sign = context.getPackageManager()
                    .getPackageInfo(UserAppHelper.getAppPkgName(context), PackageManager.GET_SIGNATURES).signatures[0];
            
            appSecret = digest(sign.toByteArray());
        }
        catch (PackageManager.NameNotFoundException e1)
        {
            e1.printStackTrace();
        }
        return appSecret;
    }
    
    /**
    *返回当前程序版本类型标识
    */
    public static String getAppVerType(Context context)
    {
        if( appVerType==null ){
            appVerType = ConstantReader.getAdsContantValueString(VER_TYPE_KEY, "");
        }
        return appVerType;
    }

    /**
     * On screens above 240 dpi the bitmap is decoded as if drawn at 160 dpi for a 320 dpi target,
     * which doubles its width and height. On an IOException, such as a missing asset, it toasts
     * the file name and returns null.
     */
    public static Drawable getAssetImage(Context context, String filename)
    {
        BitmapDrawable image = null;
        InputStream is = null;
        try
        {
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            factoryOptions.inJustDecodeBounds = false;
            factoryOptions.inScaled = true;
            if (context.getResources().getDisplayMetrics().densityDpi > 240)
            {
                factoryOptions.inTargetDensity = 320;
                factoryOptions.inDensity = 160;
            }
            is = context.getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, factoryOptions);

            image = new BitmapDrawable(context.getResources(), bitmap);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            UserAppHelper.showToastInThread(context, UserAppHelper.curApp().getString(R.string.no_share_img) + filename, true);
        }
        return image;
    }

    /**
     * The first call only creates an empty map and skips the cache check. Later calls return a
     * cached backup, or return the input when it is cached as empty.
     */
    public static String getBackupUrlStatic(String inputUrl)
    {
        UserAppHelper.LogD("调用获取备用域名getBackupUrlStatic 入参url:" + inputUrl);
        if (null == backupUrlsCacheMap)
        {
            backupUrlsCacheMap = new HashMap<>();
        }
        else if (backupUrlsCacheMap.containsKey(inputUrl))
        {
            String tempUrl = backupUrlsCacheMap.get(inputUrl);
            if (!TextUtils.isEmpty(tempUrl))
            {
                UserAppHelper.LogD("调用获取备用域名getBackupUrlStatic 有成功缓存返回url:" + tempUrl);
                return tempUrl;
            }
            else
            {
                UserAppHelper.LogD("调用获取备用域名getBackupUrlStatic 有空缓存返回url:" + inputUrl);
                return inputUrl;
            }
        }
        try
        {
            // A successful parse replaces the whole map with the BackupUrls online parameter, a
            // JSON object of URL to backup URL. A URL not found there is then cached as empty. If
            // the parameter is blank nothing is cached, so the next call reads the config again.
            final String configContent = OnlineConfigAgent.getConfigParams("BackupUrls");
            UserAppHelper.LogD("调用获取备用域名getBackupUrlStatic BackupUrls：" + configContent);
            if (!TextUtils.isEmpty(configContent))
            {
                Type type = new TypeToken<HashMap<String,String>>() {}.getType();
                Gson gson = new Gson();
                backupUrlsCacheMap = gson.fromJson(configContent, type);
                if (backupUrlsCacheMap.containsKey(inputUrl) && !TextUtils.isEmpty(backupUrlsCacheMap.get(inputUrl)))
                {
                    String tempUrl = backupUrlsCacheMap.get(inputUrl);
                    UserAppHelper.LogD("调用获取备用域名getBackupUrlStatic 解析在线参数成功返回url:"+ tempUrl);
                    return tempUrl;
                }
                else
                {
                    backupUrlsCacheMap.put(inputUrl, "");
                }
            }
        }
        catch (Exception e)
        {
            UserAppHelper.LogD("游戏调用获取备用域名getBackupUrlStatic 获取在线参数解析报错："+ e.getMessage());
            e.printStackTrace();
        }

        UserAppHelper.LogD("调用获取备用域名getBackupUrlStatic 返回url:" + inputUrl);
        return inputUrl;
    }

    /**
     * Reads the first non-empty line of the build.info asset as a long, defaulting to 0 when the
     * asset is missing or the line is not a number.
     */
    public static long getBuildTime(Context context)
    {
        BufferedReader br = null;
        InputStream is = null;
        long buildtime = 0;
        try
        {
            is = context.getAssets().open("PublicRes/pub/build.info");
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str = "";
            while ((str = br.readLine()) != null)
            {
                if (str.length() > 0)
                {
                    buildtime = TypeUtil.ObjectToLongDef(str, 0);
                    break;
                }
            }
        }
        catch (IOException e)
        {
            UserAppHelper.LogD("build.info读取失败:" + e.getMessage());
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return buildtime;
    }
    
    /**
     * Finds the first channel tag contained in the channel name and returns the package at the
     * same index of the parallel app array, swapped for a valid market package when it is an Oppo
     * market. Returns null when the channel is empty or no tag matches.
     */
    public static String getChannelApp()
    {
        String umengChannel = UserAppHelper.getUmengChannel();
        if (null == umengChannel || umengChannel.isEmpty())
        {
            return null;
        }
        
        for (int index = 0; index < Constant.PUB_CHANNEL_TAGS.length; index++)
        {
            if (umengChannel.contains(Constant.PUB_CHANNEL_TAGS[index]))
            {
                String appPkg = Constant.PUB_CHANNEL_APPS[index];
                if (OppoMarketMatch.isOppoMarket(appPkg))
                {
                    appPkg = OppoMarketMatch.getValidMarketPackName(appPkg);
                }
                return appPkg;
            }
        }
        
        return null;
    }

    /**
     * Returns 0 unless the OpenMarketReview constant is true; then it returns the inreview online
     * parameter as an int, defaulting to 1 when that value is missing or not a number.
     */
    public static int getDesignMode(Context context)
    {
        if (ConstantReader.getAdsContantValueBool("OpenMarketReview", false))
        {
            String cfg = OnlineConfigAgent.getConfigParams("inreview");
            return TypeUtil.ObjectToIntDef(cfg, 1);
        }
        return 0;
    }
    
    /**
     * Walks to the root cause, stopping if an exception is its own cause. Any root whose simple
     * class name is "SQLException", java.sql.SQLException included, is handled by
     * getOraExceptionMessage; getSqlErrorMsg is reached only for other SQLException subclasses.
     */
    public static String getExceptionMsg(Throwable throwable)
    {
        String msg;
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause)
        {
            cause = cause.getCause();
        }

        msg = cause.getMessage();
        if (cause.getClass().getSimpleName().equals("SQLException"))
        {
            msg = getOraExceptionMessage(cause);
        }
        else if (cause instanceof SQLException)
        {
            msg = getSqlErrorMsg(cause);
        }
        return msg;
    }

    /**
     * Reads the GameID preference, returning an empty string when it was never stored.
     */
    public static String getGameId(Context context)
    {
        String gameid = SharedPreferencesUtil.getInstance().getString(context, "GameID", "");
        Logger.LogD("获取GameID成功：" + gameid);
        return gameid;
    }

    /**
     * 两个时间之间相差距离多少天
     * 
     * @param one
     *            时间参数 1
     * 
     * @param two
     *            时间参数 2
     * 
     * @return 相差天数
     */
    public static int getIntervalDay(long one, long two)
    {
        // Ordering the two instants makes the result non-negative whichever argument is later.
        long max = one > two ? one : two;
        long min = one > two ? two : one;
        Date d1 = new Date(max);
        Date d2 = new Date(min);
        // Both calendars use GMT+8, so days are counted by that zone's midnights rather than as
        // 24-hour spans.
        Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        c2.setTime(d2);
        int day2 = c2.get(Calendar.DAY_OF_YEAR);
        int day1 = c1.get(Calendar.DAY_OF_YEAR);
        int year2 = c2.get(Calendar.YEAR);
        int year1 = c1.get(Calendar.YEAR);
        // 闰年的判断,规则为:非整百年看能否被4除,整百年看能否被400除
        if (year2 != year1)
        {
            int timeDistance = 0;
            for (int i = year2; i < year1; i++)
            {
                if (((i % 4 == 0) && !(i % 100 == 0)) || (i % 400 == 0))
                {
                    // 闰年
                    timeDistance += 366;
                }
                else
                {
                    timeDistance += 365;
                }
            }
            // Counts full years from the earlier year up to the later one, then adds the
            // day-of-year difference. Example: day 365 of a common year to day 1 of the next gives
            // 365 + (1 − 365) = 1.
            return timeDistance + (day1 - day2);
        }
        else
        {
            // 同一年
            System.out.println("判断day2 - day1 : " + (day1 - day2));
            return day1 - day2;
        }
    }

    /**
     * Returns the line of the frame where the exception was created, or -1 when the stack trace is
     * empty.
     */
    public static int getLineNumber(Exception e)
    {
        StackTraceElement[] stacks = e.getStackTrace();
        if (null == stacks || stacks.length == 0)
            return -1;

        return stacks[0].getLineNumber();
    }

    /**
     * Returns an empty string unless the privacy settings allow collecting user info.
     */
    public static String getLocalIpAddress()
    {
        String localIpAdd = "";
        if (PrivacyHelper.isAllowCollectUserInfoNorLogError())
        {
            localIpAdd = DeviceInfoHelper.getIpAddress();
        }
        return localIpAdd;
    }
    
    /**
     * Walks down the cause chain to the first exception whose simple name is "SQLException", or to
     * the root if there is none.
     */
    public static String getOraExceptionMessage(Throwable sqlException)
    {
        Throwable cause = sqlException;
        while (cause.getCause() != null)
        {
            String className = cause.getClass().getSimpleName();
            if (className.equals("SQLException"))
            {
                break;
            }
            cause = cause.getCause();
        }

        String message = cause.getMessage();
        if (message == null)
        {
            return message;
        }
        if (message.indexOf("ORA-") != -1)
        {
            message = message.replaceAll("PL/SQL: ORA-", "PL/SQL: ORA_");
            int ora2Index = message.indexOf("ORA-", 10);
            if (ora2Index != -1)
            {
                message = message.substring(10, message.indexOf("ORA-", 10)).trim();
            }
            else
            {
                message = message.substring(10).trim();
            }
            message = message.replaceAll("PL/SQL: ORA_", "PL/SQL: ORA-");
        }

        return message;
    }

    /**
     * Returns null when the system gives no process list or no process has the given pid.
     */
    public static String getProcessName(Context cxt, int pid)
    {
        ActivityManager am = (ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null)
        {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps)
        {
            if (procInfo.pid == pid)
            {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * 获取一个随机数
     * 计算公式 = 最小值 + Math.random() * (最大值 - 最小值 + 1)
     *
     * @param min 最小值
     * @param max 最大值
     * @return 返回生成的随机数
     */
    public static int getRandom(int min, int max) {
        // Both bounds are inclusive: with min=1 and max=6, Math.random() in [0,1) times 6 plus 1
        // lies in [1,7) and truncates to 1–6.
        return (int) (min + Math.random() * (max - min + 1));
    }




    public static String getReverseString(String str)
    {
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * getRealSize reports the full display, including system bar areas, and needs API 17.
     */
    @TargetApi(17)
    public static int getScreenHeight(Context context)
    {
        WindowManager wmManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmManager.getDefaultDisplay();
        Point pt = new Point();
        display.getRealSize(pt);
        return pt.y;
    }
    
    @TargetApi(17)
    public static int getScreenWidth(Context context)
    {
        WindowManager wmManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmManager.getDefaultDisplay();
        Point pt = new Point();
        display.getRealSize(pt);
        return pt.x;
    }
    
    public static long getServerTime()
    {
        return OnlineConfigAgent.getDynamicServerTime();
    }

    /**
     * A fixed offset that matches the GMT+8 zone used by getIntervalDay.
     */
    public static String getServerTimeZone()
    {
        return "+8";
    }

    public static boolean getShowGDPRSuccess()
    {
        return showGDPRSuccess;
    }
    
    /**
     * For an SQLException root cause, keeps only the first line of the message and then the text
     * after the first ": ", so "X: constraint failed" becomes " constraint failed" with its
     * leading space. With no ": " the index is -1 and the whole first line is kept. Other
     * exceptions return their message as is.
     */
    public static String getSqlErrorMsg(Throwable sqlException)
    {
        Throwable cause = sqlException;
        while (cause.getCause() != null && cause.getCause() != cause)
        {
            cause = cause.getCause();
        }

        String message = cause.getMessage();
        if (cause instanceof SQLException)
        {
            int colonIndex = message.indexOf("\n");
            String part1Msg = colonIndex == -1 ? message : message.substring(0, colonIndex);
            colonIndex = part1Msg.indexOf(": ");
            message = part1Msg.substring(colonIndex + 1);
        }
        return message;
    }

    /**
     * Returns null for a null URL. Otherwise returns the last regex match of a name ending in a
     * listed extension; '/' is not in the character class, so only the final path segment can
     * match. Example: ".../a.png?x=c.jpg" gives "c.jpg". With no match the name is the URL's MD5
     * followed by extansion.
     */
    public static String getUrlFileName(String fileUrl, String extansion)
    {
        if (null == fileUrl)
        {
            UserAppHelper.LogD(TAG, "getUrlFileName url 为空");
            return null;
        }

        String filename = null;
        String fileFormat = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc";
        String pattern = "[\\w\\-\\.]+[\\.](" + fileFormat + ")";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(fileUrl);
        while (m.find())
        {
            filename = m.group();
        }

        if (TextUtils.isEmpty(filename))
        {
            try
            {
                filename = EncryptUtil.getMD5String(fileUrl) + extansion;
            }
            catch (Exception e)
            {
                UserAppHelper.LogD(TAG, "getUrlFileName md5 加密失败:" + e.getMessage());
            }
        }
        return filename;
    }

    public static boolean isAllowShowInter()
    {
        return mAllowShowInter;
    }

    public static boolean isAlph(String param)
    {
        return Pattern.compile("^[a-zA-Z]+$").matcher(param).matches();
    }

    /**
     * The local part is alphanumeric runs, each optionally followed by one '-', '|', '.' or '_',
     * and must end alphanumeric. The domain needs at least one dot and a final label of two or
     * more letters.
     */
    public static boolean isEmail(String param)
    {
        return Pattern.compile("^([a-z0-9A-Z]+[-|\\.|_]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(param)
                .matches();
    }
    
    /**
     * Only compares the current version name with the LAST_USE_VERSION preference; storing that
     * value happens elsewhere, so this stays true until it is written.
     */
    public static boolean isFirstStartVer(Context context)
    {
        String versionName = VersionUtils.getInstance().getVersionName(context);
        String lastUsedVersion = SharedPreferencesUtil.getInstance().getString(context, "LAST_USE_VERSION", "");
        if (versionName.equals(lastUsedVersion))
        {
            return false;
        }
        return true;
    }

    public static boolean isInstalledApp(String pkName)
    {
        boolean result = true;
        try
        {
            UserAppHelper.curApp().getPackageManager().getApplicationInfo(pkName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Matches exactly 11 digits starting with 1.
     */
    public static boolean isMobile(String param)
    {
        return Pattern.compile("^(1[0-9])\\d{9}$").matcher(param).matches();
    }

    public static boolean isNum(String param)
    {
        return Pattern.compile("^[0-9]+$").matcher(param).matches();
    }

    public static boolean isNumAlph(String param)
    {
        return Pattern.compile("^[a-zA-Z0-9]+$").matcher(param).matches();
    }

    /**
     * Accepts an optional leading minus, digits, and optionally a dot followed by digits, e.g.
     * "-3.14" but not "3." or "+3".
     */
    public static boolean isNumeric(String str)
    {
        if (null == str || str.isEmpty())
        {
            return false;
        }
        return str.matches("-?\\d+(\\.\\d+)?"); // 匹配整数和小数
    }
    
    /**
     * Opens the system app-details settings page for the top activity's package; the top activity
     * must be non-null.
     */
    public static void jumpToAppSetting(){
        Logger.LogD(TAG, "jumpToAppSetting");
        Activity act = UserAppHelper.getTopAct();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", act.getPackageName(), null);
        intent.setData(uri);
        act.startActivity(intent);
    }
    
    /*
    *跳转至邮箱
    */
    public static boolean linkToMailMessageInfo(Context context, String param){
        Logger.LogD(TAG, "linkToMailMessageInfo");
        try
        {
            Intent intent;
            if (!TextUtils.isEmpty(param))
            {
                JSONObject jsonObject = new JSONObject(param);
                String[] address = new String[1];
                address[0] = jsonObject.optString("address", "");
                String subject = jsonObject.optString("title", "");
                String text = jsonObject.optString("content", "");
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, address);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            else
            {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            }
            context.startActivity(intent);
            return true;
        }
        catch (Exception e)
        {
            Logger.LogD(TAG, "linkToMailMessageInfo e " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Falls back to the application context only for the null check. It reports an
     * UnsatisfiedLinkError as false rather than letting the Error reach the caller.
     */
    public static boolean loadArmV7Library(Context context, String libName)
    {
        if (null == context)
        {
            context = UserAppHelper.curApp();
        }
        
        if (null == context)
        {
            Logger.LogE(TAG, "loadArmV7Library Context为空");
            return false;
        }
        
        if (null == libName || libName.isEmpty())
        {
            Logger.LogE(TAG, "loadArmV7Library libName为空");
            return false;
        }
        
        try 
        {
            Logger.LogD(TAG, "loadArmV7Library, 系统函数加载:" + libName);
            System.loadLibrary(libName);
            return true;
        }
        catch (Exception | UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Unlike loadArmV7Library, a failed load throws UnsatisfiedLinkError to the caller; true means
     * the load returned normally.
     */
    public static boolean loadLibrary(String libName)
    { 
        if (null == libName || libName.isEmpty())
        {
            Logger.LogE(TAG, "loadLibrary libName为空");
            return false;
        }
        
        Logger.LogD(TAG, "loadLibrary, 系统函数加载:" + libName);
        System.loadLibrary(libName);
        return true;
    }

    public static void openApp(Context context, String param)
    {        
        doOpenApp(context, param);
    }

    public static int px2dip(Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * Uses scaledDensity, which includes the user's font-size setting, e.g. 30 px at scaledDensity
     * 3.0 gives 10 sp.
     */
    public static int px2sp(Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Going through Double.toString keeps the decimal as printed, so round(2.675, 2) rounds
     * "2.675" half-up to 2.68, whereas the exact binary value just below 2.675 would give 2.67. A
     * negative scale throws IllegalArgumentException.
     */
    public static double round(double value, int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        BigDecimal b = new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the target scale is what applies the HALF_UP rounding.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setAllowShowInter(boolean allowShow)
    {
        mAllowShowInter = allowShow;
    }

    /**
     * Storage errors are logged, not thrown. The appKeyCache is not updated, so a getAppKey call
     * that already cached a key keeps returning the old one.
     */
    public static void setAppKey(Context context, String key)
    {
        try
        {
            SharedPreferencesUtil.getInstance().setString(context, APPKEY, key);
        }
        catch (Exception ex)
        {
            Logger.LogE(TAG, ex.getMessage());
        }
    }


    public static void setShowGDPRSuccess(boolean isShow)
    {
        showGDPRSuccess = isShow;
    }

    public static int sp2px(Context context, float spValue)
    {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * context must be an Activity or the cast throws. Request code 0 is fixed, and finishing right
     * after the start leaves no caller to receive a result.
     */
    public static void startActivityForResult(Context context, Class<?> cls, boolean isBackActivity, Bundle args)
    {
        Intent intent = new Intent(context, cls);
        if (null != args)
        {
            intent.putExtras(args);
        }
        ((Activity)context).startActivityForResult(intent, 0);
        if (isBackActivity)
        {
            ((Activity)context).finish();
        }
    }

    /**
     * The zero-resource transition override comes after the start and any finish, which suppresses
     * their animations; context must be an Activity.
     */
    public static void startActivityNoAnima(Context context, Class<?> cls, boolean isBackActivity, Bundle args)
    {
        Intent intent = new Intent(context, cls);
        if (null != args)
        {
            intent.putExtras(args);
        }
        context.startActivity(intent);
        if (isBackActivity)
        {
            ((Activity)context).finish();
        }
        ((Activity)context).overridePendingTransition(0, 0);
    }
    
    /**
     * Uses the top activity as context, so one must be showing. The copy runs on a worker from
     * CMWorkManager, and the two-argument overload shows toasts there.
     */
    public static void copyMsgToClipboard(final String msg)
    {
        final Context ctx =        UserAppHelper.getTopAct();
        if (null == msg || msg.length() == 0)
        {
            UserAppHelper.showToastInThread(ctx, ctx.getResources().getString(R.string.copy_empty), false);
            return;
        }
        
        CMWorkManager.runCache(new NamedRunnable("CopyMsgThread") {
            @Override
            protected void execute() {
                // A Looper is prepared on the worker thread because the toasts raised by the copy
                // need one on the calling thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                copyMsgToClipboard(ctx, msg);
                // The loop is quit first, so loop() only drains pending messages and returns.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
    }
}
