/*
 * Moves a user who was signed in under an older login scheme onto the current server login, on the
 * first launch after an upgrade. serverLoginCompatible checks four things in order and stops at
 * the first one found: a stored flag for the current scheme, an existing token, a cached 1.5 user
 * map, and a 1.0 user record. Only the 1.0 path contacts the server. It decrypts and parses the
 * stored record, builds a request map, posts it through LoginNetUtils, and hands the response to
 * AccountProcessor. scheduleUserInfo1_0 works the other way, rebuilding the old UserInfo shape
 * from the current account bean.
 */
package com.common.account.utils;

import android.text.TextUtils;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.bean.LoginUserInfo;
import com.common.account.listener.LoginServerResult;
import com.common.account.processor.AccountProcessor;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginCompatibleUtil {

	/**
	 * The stored 1.0 and 1.5 records are both decrypted with this key.
	 */
	private static final String PASSWORD = "YOUR_AES_KEY_16B";

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile LoginCompatibleUtil mInstance;

	/**
	 * 1.5 版本的用户信息缓存
	 */
	private Map<String, Object> userInfo1_5;

	private LoginCompatibleUtil() {
	}

	/**
	 * Returns true once a usable 1.0 record exists, even though the login request it starts
	 * finishes later and may fail. Tourists are sent as type 5 with their old userId, so that
	 * onSuccess can carry it over as the openId.
	 */
	private boolean doCompatible1_0() {
		UserInfo info = getUserInfo1_0();
		if (info != null) {

			if (info.type == UserInfo.UserType.TOURIST) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("type", 5);
				map.put("subType", 0);
				doLoginServer(map, info.userId);
			} else {
				doParamsData1_0(info);
			}
			return true;
		}
		return false;
	}

	/**
	 * Sends no request; it only reports whether a 1.5 map exists. As a side effect, the call also
	 * loads and caches that map.
	 */
	private boolean doCompatible1_5() {
		Map<String, Object> map = getUserInfo1_5();
		return !map.isEmpty();
	}

	/**
	 * Posts with showPop false, so no userId is added to the map. On success, a non-empty
	 * oldUserId replaces the openId returned by the server before AccountProcessor stores the
	 * result. The offline and failure callbacks are only logged.
	 */
	private void doLoginServer(HashMap<String, Object> map, String oldUserId) {
		LoginNetUtils.getInstance().getLoginService(false, map, new LoginServerResult() {
			@Override
			public void offLine() {
				log("升级首次登录token失效");
			}

			@Override
			public void onFail(String msg, String code) {
				log("升级首次登录失败 code" + code + " msg " + msg);
			}

			@Override
			public void onSuccess(LoginResultBean bean) {
				log("升级首次登录成功");
				if (!TextUtils.isEmpty(oldUserId)) {
					LoginDateBean loginInfo = bean.getData();
					if (loginInfo != null) {
						LoginUserInfo userInfo = loginInfo.getUserInfo();
						if (userInfo != null) {
							userInfo.setOpenId(oldUserId);
						}
					}
				}
				AccountProcessor.getInstance().updateLoginInfo(bean);
			}
		});
	}

	/**
	 * Types not listed here keep subType 0; for example, SDK becomes 0. TOURIST never arrives here
	 * because doCompatible1_0 handles it first.
	 */
	private void doParamsData1_0(UserInfo info) {
		int subType = 0;

		UserInfo.UserType type = info.type;

		if (type == UserInfo.UserType.WECHAT) {
			subType = LoginFormat.WT.getSubType();
		} else if (type == UserInfo.UserType.QQ) {
			subType = LoginFormat.QQ.getSubType();
		} else if (type == UserInfo.UserType.FACEBOOK) {
			subType = LoginFormat.FB.getSubType();
		} else if (type == UserInfo.UserType.LINE) {
			subType = LoginFormat.LINE.getSubType();
		} else if (type == UserInfo.UserType.APP) {
			// APP uses a fixed 6 rather than a LoginFormat value.
			subType = 6;
		} else if (type == UserInfo.UserType.GOOGLE) {
			subType = LoginFormat.GOOGLE.getSubType();
		} else if (type == UserInfo.UserType.GOOGLE_GAME_SERVICE) {
			subType = LoginFormat.GOOGLE_GAME_SERVICE.getSubType();
		}

		// Third-party accounts are sent as type 2 with their old identity fields. The empty
		// oldUserId passed below keeps the openId the server returns.
		HashMap<String, Object> map = new HashMap<>(8);
		map.put("type", 2);
		map.put("subType", subType);
		map.put("openId", info.openId);
		map.put("name", info.userName);
		map.put("icon", info.icon);
		map.put("unionId", info.unionId);
		log(" name :" + info.userName);
		log(" icon :" + info.icon);
		log(" openId :" + info.openId);
		doLoginServer(map, "");
	}

	public static LoginCompatibleUtil getInstance() {
		if (mInstance == null) {
			synchronized (LoginCompatibleUtil.class) {
				if (mInstance == null) {
					mInstance = new LoginCompatibleUtil();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Reads the newer preference key first and falls back to the older one. Any exception, such as
	 * bad ciphertext or bad JSON, is caught and yields null.
	 */
	private UserInfo getUserInfo1_0() {
		UserInfo info = null;
		try {
			String str = SharedPreferencesUtil.getInstance().getString(LoginConstant.SP_LOGIN_1_USER_INFO, "");
			if (TextUtils.isEmpty(str)) {
				str = SharedPreferencesUtil.getInstance().getString("login_user_info", "");
			}

			if (!str.equals("")) {
				String userJson = AESCrypt.decrypt(str, PASSWORD, "0000000000000000");
				log("getUserInfo1_0: " + userJson);
				info = new Gson().fromJson(userJson, UserInfo.class);
			}

			// 配置的登录方式中没有 "0" 时, 不使用游客信息
			if (info != null) {
				if (info.type == UserInfo.UserType.TOURIST
						&& !LoginAdapterManager.getInstance().getAppLoginType().contains("0")) {
					info = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	private void log(String info) {
		LoginUtils.LogLoginDebug("LoginLaunchAtomicUtil: " + info);
	}

	/**
	 * Clears the cached map in place instead of nulling it. Later getUserInfo1_5 calls then return
	 * the empty map without rereading preferences, so doCompatible1_5 reports false.
	 */
	public void cleanUserInfo1_5() {
		if (userInfo1_5 != null) userInfo1_5.clear();
	}

	/**
	 * Loads the 1.5 map lazily, once. An empty map is cached instead when the current-scheme flag
	 * is set, when decryption yields nothing, or when Gson fails to parse. Parsing into a raw Map
	 * means numeric values come back as Double.
	 */
	public Map<String, Object> getUserInfo1_5() {
		if (userInfo1_5 == null) {
			if (SharedPreferencesUtil.getInstance().getBoolean(LoginConstant.SP_LOGIN_3_SUS, false)) {
				userInfo1_5 = new HashMap<>();
				return userInfo1_5;
			}
			log("getUserInfo");
			String userJsonStr = UserApp.getSharePrefParamValue(UserApp.curApp(), "syncinfo_userinfo", "");
			String enUserInfo = AESCrypt.decrypt(userJsonStr, PASSWORD, "0000000000000000");
			log("userInfo:" + enUserInfo);
			if (TextUtils.isEmpty(enUserInfo)) {
				userInfo1_5 = new HashMap<>();
				return userInfo1_5;
			}

			try {
				userInfo1_5 = new Gson().fromJson(enUserInfo, Map.class);
			} catch (Exception e) {
				userInfo1_5 = new HashMap<>();
			}
			log("syncInfoUserInfo:" + userInfo1_5.toString());
		}
		return userInfo1_5;
	}

	/**
	 * Returns null only when no account bean is stored; with no LoginUserInfo, an empty UserInfo
	 * comes back. The type is set only when the account list and userType are both non-empty.
	 * Unrecognised codes become SDK; for example, "4" gives SDK.
	 */
	public UserInfo scheduleUserInfo1_0() {
		LoginDateBean bean = AccountProcessor.getInstance().getUserInfoBean();
		if (bean == null) {
			return null;
		}
		LoginUserInfo userInfo = bean.getUserInfo();
		List<LoginAccountInfo> accountInfo = bean.getAccountInfo();

		UserInfo info = new UserInfo();
		if (userInfo != null) {
			info.nickName = userInfo.getUserName();
			info.userName = userInfo.getUserName();
			info.icon = userInfo.getIcon();
			info.openId = userInfo.getOpenId();
			info.userId = userInfo.getOpenId();

			if (accountInfo != null && !accountInfo.isEmpty() && !TextUtils.isEmpty(userInfo.getUserType())) {
				String userType = userInfo.getUserType(); /** * 1,微信 * 2,QQ * 3,FACEBOOK * 5,LINE * 7,GOOGLE * 8,GOOGLE_GAME_SERVICE */

				switch (userType) {
					case "1":
						info.type = UserInfo.UserType.WECHAT;
						break;
					case "2":
						info.type = UserInfo.UserType.QQ;
						break;
					case "3":
						info.type = UserInfo.UserType.FACEBOOK;
						break;
					case "5":
						info.type = UserInfo.UserType.LINE;
						break;
					case "7":
						info.type = UserInfo.UserType.GOOGLE;
						break;
					case "8":
						info.type = UserInfo.UserType.GOOGLE_GAME_SERVICE;
						break;
					default:
						info.type = UserInfo.UserType.SDK;
						break;
				}
			}

			// The visitor flag overrides any type set above. It falls back to the device id only
			// when openId left userId empty.
			if (userInfo.isVisitorFlag()) {
				if (TextUtils.isEmpty(info.userId)) info.userId = userInfo.getDeviceId();
				info.type = UserInfo.UserType.TOURIST;
			}
		}

		return info;
	}

	/**
	 * The order matters. The current-scheme flag or an existing token means the user has already
	 * migrated. 1.5 is checked before 1.0, so a user holding both records never triggers the 1.0
	 * login request.
	 */
	public void serverLoginCompatible() {
		if (SharedPreferencesUtil.getInstance().getBoolean(LoginConstant.SP_LOGIN_3_SUS, false)) {
			log("登录3.0");
			return;
		}

		if (!TextUtils.isEmpty(AccountProcessor.getInstance().getToken())) {
			log("首次升级,旧版本2.0");
			return;
		}

		boolean has = doCompatible1_5();
		if (has) {
			log("首次升级,旧版本1.5");
			return;
		}

		boolean has1 = doCompatible1_0();
		if (has1) {
			log("首次升级,旧版本1.0");
		}
	}

}
