/*
 * Answers install and launch questions for the running app: whether a package is installed, which
 * version was first recorded, install and update times, whether this is the first launch, and
 * whether the listed packages offer a service for a fixed action. First-launch state and time are
 * kept in the "AppLaunchPref" preference file and cached in static fields after the first read.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

import java.io.File;
import java.util.List;

public class InstallUtils {
	public static final String TAG = "COM-InstallUtils";
	private static final String Shared_Preferences_FILE = "AppLaunchPref";
	private static final String FIRST_LAUNCH_KEY = "FirstLaunch";
	private static final String FIRST_LAUNCH_TIME_KEY = "FirstLaunchTime";

	private static final String WB_IDENTITY = "com.sina.weibo.action.sdkidentity";
	private static final String[] WB_PACKAGE_LIST = new String[]{"com.sina.weibo", "com.sina.weibog3"};

	private static InstallUtils instance;
	/**
	 * Null until isFirstLaunch reads the stored flag; after that it holds the answer for the rest
	 * of the process.
	 */
	private static Boolean firstLaunch;
	private static Long firstLaunchTime;
	private InstallUtils() {
	}

	public static InstallUtils getInstance() {
		if (instance == null)
			instance = new InstallUtils();
		return instance;
	}

    public int installApk(Context context, File apkFile){
		return 0;
	}

	/**
	 * True when the package manager knows pkgName; a lookup failure is logged and gives false.
	 */
	public boolean checkInstallPkg(Context context,String pkgName) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Game apps return the current version name while user_firstPlayTime is 0, and the stored
	 * install version after that. For other apps the first call saves the current version name and
	 * later calls return the saved one. A null context gives "".
	 */
	public String getInstallVersion(Context context){
		if(context != null){
			if(AppType.C_GAME_APP.equals(UserAppHelper.getAppType())){
				if(SpPrefsFileUtil.getInstance(context).getIntValue("user_firstPlayTime",0) == 0){
					return UserAppHelper.getVersionName(context);
				}
				return SpPrefsFileUtil.getInstance(context).getStringValue("user_installVersion", "");
			}else{
				String currversion = UserAppHelper.getVersionName(context);
				String installVersion = UserAppHelper.getSharePrefParamValue("user_installVersion", "");
				if(TextUtils.isEmpty(installVersion)){
					UserAppHelper.setSharePrefParamValue("user_installVersion", currversion);
				}else{
					currversion = installVersion;
				}
				return currversion;
			}
		}
		return "";
	}

	/**
	 * Returns the last update time of this app's package in milliseconds, or 0 when the lookup
	 * throws.
	 */
	public long getCurrentInstallTime(Context context){
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.lastUpdateTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public long getFirstInstallTime(Context context){
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.firstInstallTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public boolean isInstallVersion(Context context){
		String installVersion = null;
		String currversion = null;
		if(context != null){
			installVersion = getInstallVersion(context);
			currversion = UserAppHelper.getVersionName(context);
		}
		// True only when a non-empty install version equals the current version name.
		return installVersion != null && installVersion.length() > 0 && installVersion.equals(currversion);
	}

	public boolean isFirstLaunch(Context context) {
		if (firstLaunch == null) {
			// The flag defaults to true when absent. A true read flips the stored flag to false
			// and records the time, while the static field keeps true for the rest of this
			// process.
			firstLaunch = SharedPreferencesUtil.getInstance().getBooleanWithTag(Shared_Preferences_FILE,FIRST_LAUNCH_KEY,true);
			if (firstLaunch) {
				SharedPreferencesUtil.getInstance().setBooleanWithTag(Shared_Preferences_FILE,FIRST_LAUNCH_KEY, false);
				SharedPreferencesUtil.getInstance().setLongWithTag(Shared_Preferences_FILE,FIRST_LAUNCH_TIME_KEY, System.currentTimeMillis());
			}
		}
		return firstLaunch;
	}

	public long getFirstLaunchTime(Context context) {
		if (firstLaunchTime == null) {
			// Called first so that a first launch writes its time before that time is read.
			isFirstLaunch(context);
			firstLaunchTime = SharedPreferencesUtil.getInstance().getLongWithTag(Shared_Preferences_FILE,FIRST_LAUNCH_TIME_KEY,0L);
			// 0 means no launch time was stored, so the package's first install time is used
			// instead.
			if(firstLaunchTime == 0){
				firstLaunchTime = getFirstInstallTime(context);
			}
		}
		return firstLaunchTime;
	}

	/**
	 *
	 * @param context
	 * @return 是否安装微博
	 */
	public boolean isWbPackageInstalled(Context context) {
		if (context == null) {
			return false;
		}

		// Queries each listed package for a service that handles the identity action with the
		// default category; the first package with a match returns true.
		for (String packageName : WB_PACKAGE_LIST) {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent(WB_IDENTITY);
			intent.setPackage(packageName);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
			if (resolveInfos != null && !resolveInfos.isEmpty()) {
				return true;
			}
		}
		return false;
	}

}
