/*
 * Turns platform events such as login, payment, ads, cloud saves, watch links, location and app
 * lifecycle into named messages for the game layer, behind one shared instance. getInstance
 * chooses the concrete subclass from the app type reported by UserApp: C2dxGameCallback for
 * C_GAME_APP, CommonGameCallback for anything else. Most public callbacks log a line, pack their
 * arguments into a HashMap under the string keys the receiver reads, and pass it with a message
 * constant to callbackCommonMap. List-shaped results go to callbackCommonListMap instead.
 * Subclasses decide how messages are delivered and supply the abstract gold, order, comment,
 * mini-game and video-failure hooks.
 */
package com.common.game.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message constants such as LOGIN_CALLBACK and AFTER_VIDEO are used unqualified, so they reach
 * this class through its GameCallbackFun superclass.
 */
public abstract class GameCallback extends GameCallbackFun {

	/**
	 * Log tag shared by every instance; log() writes through it.
	 */
	private static String TAG = "COM-GameCallbackHelper";

	/**
	 * Static log prefix. getInstance overwrites it on every call, so it holds the app type from
	 * the most recent call and not only the first.
	 */
	private static String APP_TYPE = "Undefined";

	/**
	 * volatile makes double-checked locking in getInstance work: once another thread reads a
	 * non-null reference, it also sees the fully constructed object.
	 */
	protected static volatile GameCallback instance = null;

	/**
	 * Protected, so only subclasses can construct; callers are expected to use getInstance.
	 */
	protected GameCallback() {
	}

	/**
	 * APP_TYPE is refreshed on every call, even after the instance exists. The subclass is fixed
	 * by the type seen at first creation. If the first call sees a type other than C_GAME_APP, a
	 * CommonGameCallback is built, and later calls return that same object even if the type
	 * changes.
	 */
	public static GameCallback getInstance() {
		APP_TYPE = UserApp.getAppType();
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two racing threads from each building an instance.
		if (instance == null) {
			synchronized (GameCallback.class) {
				if (instance == null) {
					// The constant is the receiver of equals, so a null app type from UserApp
					// compares false and selects CommonGameCallback instead of throwing.
					if (AppType.C_GAME_APP.equals(APP_TYPE)) {
						instance = new C2dxGameCallback();
					} else {
						instance = new CommonGameCallback();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Subclasses supply these queries and order hooks; none of this class's own methods call them.
	 */
	public abstract boolean isInstallVersion();

	public abstract int getTotalUserGold();

	/**
	 * Returns an int whose meaning is left to the subclass; nothing in this class reads it.
	 */
	public abstract int changeUserGold(int amount);

	public abstract int getGameID();

	/**
	 * Order lifecycle hooks: an order starts, the platform reports success with a receipt, or
	 * payment fails with the order's last status and a message.
	 */
	public abstract void startNewOrderCallback(String orderId);

	public abstract void platSucceedCallback(String order_id, String receipt);

	public abstract void payFailedCallback(String order_id, int ordr_last_status, String msg);

	/**
	 * The list is forwarded as given; no map is built here, so element keys are whatever the
	 * caller put in.
	 */
	public void startRestoreStaticCallback(List<Map<String, String>> cacheList) {
		log("startRestoreStaticCallback(26)");
		callbackCommonListMap(START_RESTORE_STATIC, cacheList);
	}

	/**
	 * Same pattern as startRestoreStaticCallback, with a different message constant for the
	 * receiver to match on.
	 */
	public void getFailedOrdersByPlatCallback(List<Map<String, String>> restoreList) {
		log("getFailedOrdersByPlatCallback(27)");
		callbackCommonListMap(FAILED_ORDERS_BY_PLAT, restoreList);
	}

	/**
	 * Forwards the caller's list unchanged under FIX_ORDERS_BY_PLAT.
	 */
	public void getFixOrdersByPlatCallback(List<Map<String, String>> retoreList) {
		log("getFixOrdersByPlatCallback(28)");
		callbackCommonListMap(FIX_ORDERS_BY_PLAT, retoreList);
	}

	/**
	 * Subclass hook with no arguments; this class only declares it.
	 */
	public abstract void afterComment();

	/**
	 * Shortcut that reports a video result of 0 and keeps the caller's start time under
	 * actionTime.
	 */
	public void afterVideo(int videoTag, long startTime) {
		afterVideoCallback(videoTag, 0, startTime);
	}

	/**
	 * Three-argument form. The two-argument overload further down sends the same AFTER_VIDEO
	 * message without actionTime, so receivers must handle the key being absent.
	 */
	public void afterVideoCallback(int videoTag, int result, long startTime) {
		log("视频播放回调(67), videoFlag:" + videoTag + ",result:" + result);
		// Capacity 4 with the default 0.75 load factor holds 4 × 0.75 = 3 entries before resizing,
		// which fits the three puts below.
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("videoFlag", videoTag);
		params.put("result", result);
		params.put("actionTime", startTime);
		callbackCommonMap(AFTER_VIDEO, params);
	}

	/**
	 * Subclass hook for a failed video; no base implementation forwards it.
	 */
	public abstract void afterVideoFailed(int videoTag);

	/**
	 * Forwards the caller's list unchanged under REFUND_PRODUCT_CALLBACK.
	 */
	public void getRefundProductCallback(List<Map<String, String>> productCodes) {
		log("getRefundProductCallback(30)");
		callbackCommonListMap(REFUND_PRODUCT_CALLBACK, productCodes);
	}

	/**
	 * Forwards the caller's list unchanged under GET_QRY_GIVEN_GIFT.
	 */
	public void getQryGivenGiftByPlatCallback(List<Map<String, String>> UserCentimentDatas) {
		log("getQryGivenGiftCallback(31)");
		callbackCommonListMap(GET_QRY_GIVEN_GIFT, UserCentimentDatas);
	}

	/**
	 * The receiver reads the keys pProductID, iStatue and expiresDate exactly as spelled, so
	 * renaming a key here breaks the game side.
	 */
	public void getSubscriptionResultCallBack(String pProductID, int iStatue, String ExpiresDate) {
		log("getSubscriptionResultCallBack(29), pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + ExpiresDate);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("pProductID", pProductID);
		params.put("iStatue", iStatue);
		params.put("expiresDate", ExpiresDate);
		callbackCommonMap(GET_SUBSCRIPTION_RESULT, params);
	}

	/**
	 * Six values go under abbreviated keys such as ordrID and ordrStatus, which the receiver
	 * matches literally. finishDate is boxed as a Long.
	 */
	public void trackPlatPayResultToServer(String orderId, String orderStatus, String resMsg, String platOrderId,
			long finishDate, String receipt) {
		log("trackPlatPayResultToServer(33)---ordrID:" + orderId + ",orderStatus:" + orderStatus + ",resMsg:" + resMsg
				+ ",platOrderID:" + platOrderId + ",finishDate:" + finishDate + ",receipt:" + receipt);
		// Capacity 8 holds 8 × 0.75 = 6 entries, exactly the six puts below, so no resize happens.
		HashMap<String, Object> params = new HashMap<>(8);
		params.put("ordrID", orderId);
		params.put("ordrStatus", orderStatus);
		params.put("resMsg", resMsg);
		params.put("platOrderID", platOrderId);
		params.put("finishDate", finishDate);
		params.put("receipt", receipt);
		callbackCommonMap(TRACK_PLAT_PAY_RESULT_TO_SERVER, params);
	}

	/**
	 * The four-argument overload sends GET_USER_DATA_WITH_USERID and includes userId. The
	 * three-argument overload below sends LOGIN_GET_USER_DATA without it. Java picks between them
	 * by argument count.
	 */
	public void loginGetUserDataCallback(int code, String userId, String key,
			String data) {
		log("loginGetUserDataCallback(52), code:" + code + ",userId:" + userId
				+ ",key:" + key + ",info:" + data);
		// Capacity 8 is more than the four entries need.
		HashMap<String, Object> params = new HashMap<>(8);
		params.put("code", code);
		params.put("userId", userId);
		params.put("key", key);
		params.put("info", data);
		callbackCommonMap(GET_USER_DATA_WITH_USERID, params);
	}

	/**
	 * The authentication pattern goes under type and the result under status.
	 */
	public void certificationDialogCallback(int authenticationPattern, int result) {
		log("certificationDialogCallback(19)---type:" + authenticationPattern + " status:" + result);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("type", authenticationPattern);
		params.put("status", result);
		callbackCommonMap(CERTIFICATION_DIALOG, params);
	}

	/**
	 * Keys follow argument position, not parameter names: type goes under code, description under
	 * status, and key under result.
	 */
	public void cancelAccountCallback(int type, int description, String key) {
		log("cancelAccountCallback(16)---code:" + type + ",status:"
				+ description + ",result:" + key);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("status", description);
		params.put("result", key);
		callbackCommonMap(CANCEL_ACCOUNT_CALLBACK, params);
	}

	/**
	 * Same key layout as cancelAccountCallback (code, status, result), under
	 * GET_CANCEL_ACCOUNT_STATUS.
	 */
	public void getCancelAccountStatusCallback(int type, int status, String value) {
		log("getCancelAccountStatusCallback(15)---code:" + type + ",status:" + status + ",result:" + value);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("status", status);
		params.put("result", value);
		callbackCommonMap(GET_CANCEL_ACCOUNT_STATUS, params);
	}

	/**
	 * The user info string is passed through as is; nothing here parses it.
	 */
	public void loginCallback(int type, String description) {
		log("loginCallback(11) 游戏登入回调, code:" + type + ",userInfo:"
				+ description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("userInfo", description);
		callbackCommonMap(LOGIN_CALLBACK, params);
	}

	/**
	 * Declares an int result; this class never calls it.
	 */
	public abstract int launcherMiniGameCallback(int miniType, String params);

	/**
	 * Same code/userInfo pair as loginCallback, under LOGIN_APP_SERVER so the receiver can tell
	 * the two apart.
	 */
	public void loginAppServerCallback(int type, String description) {
		log("loginAppServerCallback(12), code:" + type + ",userInfo:"
				+ description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("userInfo", description);
		callbackCommonMap(LOGIN_APP_SERVER, params);
	}

	/**
	 * Sends only code and key; compare loginGetUserDataCallback, which adds info.
	 */
	public void loginUploadUserDataCallback(int type, String key) {
		log("loginUploadUserDataCallback(13), code:" + type + ",key:" + key);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("key", key);
		callbackCommonMap(LOGIN_UPLOAD_USER_DATA, params);
	}

	/**
	 * Overload without userId; the message constant differs from the four-argument form.
	 */
	public void loginGetUserDataCallback(int type, String key, String description) {
		log("loginGetUserDataCallback(14), code:" + type + ",key:" + key
				+ ",info:" + description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("key", key);
		params.put("info", description);
		callbackCommonMap(LOGIN_GET_USER_DATA, params);
	}

	/**
	 * The four ranklist callbacks share the code/result layout and differ only in message
	 * constant.
	 */
	public void ranklistQueryRankCallback(int type, String description) {
		log("ranklistQueryRankCallback(34), code:" + type + ",result:" + description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("result", description);
		callbackCommonMap(RANK_LIST_QUERY_RANK, params);
	}

	public void ranklistAddRankDataCallback(int type, String description) {
		log("ranklistAddRankDataCallback(35), code:" + type + ",result:"
				+ description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("result", description);
		callbackCommonMap(RANK_LIST_ADD_RANK_DATA, params);
	}

	public void ranklistQueryUserRankListCallback(int type, String description) {
		log("ranklistQueryUserRankListCallback(36), code:" + type + ",result:"
				+ description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("result", description);
		callbackCommonMap(RANK_LIST_QUERY_USER_RANK, params);
	}

	public void ranklistQueryRankListCallback(int type, String description) {
		log("ranklistQueryRankListCallback(37), code:" + type + ",result:"
				+ description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("result", description);
		callbackCommonMap(RANK_LIST_QUERY_RANK_LIST, params);
	}

	public void gameServiceGetUserInfoCallback(int type, String userInfo) {
		log("gameServiceGetUserInfoCallback(38)---code:" + type + ",userInfo:"
				+ userInfo);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("userInfo", userInfo);
		callbackCommonMap(GAME_SERVICE_GET_USER_INFO, params);
	}

	/**
	 * The code argument is sent under result, and type under type.
	 */
	public void showPhotoCameraAuthorizationCallback(int type, int code) {
		log("图片相册和拍照获取成功的回调(39), type:" + type + "result:" + code);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("type", type);
		params.put("result", code);
		callbackCommonMap(SHOW_PHOTO_CAMERA_AUTHORIZATION, params);
	}

	/**
	 * A single status value; capacity 2 leaves room for it without resizing.
	 */
	public void copy2SystemDCIMCallback(int type) {
		log("copy2SystemDCIMCallback(40)---status:" + type);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("status", type);
		callbackCommonMap(COPY_2_SYSTEM_DCIM, params);
	}

	/**
	 * The boolean is boxed as Boolean under permission.
	 */
	public void cameraAlbumPermissionCallback(boolean access) {
		log("图片相册和拍照获取成功的回调(44), permission:" + access);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("permission", access);
		callbackCommonMap(CAMERA_ALBUM_PERMISSION, params);
	}

	/**
	 * Sends the path string under path.
	 */
	public void createQRcodeCallback(String value) {
		log("获取二维码的回调(42), path:" + value);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("path", value);
		callbackCommonMap(CREATE_QR_CODE, params);
	}

	/**
	 * Same path key as createQRcodeCallback, but a different message, IMAGE_PICK_CALLBACK.
	 */
	public void imagePickCallback(String value) {
		log("图片相册和拍照获取成功的回调(43), path:" + value);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("path", value);
		callbackCommonMap(IMAGE_PICK_CALLBACK, params);
	}

	/**
	 * certificationCallback and checkCertificationedCallback both send only result; the message
	 * constant tells them apart.
	 */
	public void certificationCallback(int type) {
		log("certificationCallback(21)---result:" + type);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", type);
		callbackCommonMap(CERTIFICATION_CALLBACK, params);
	}

	public void checkCertificationedCallback(int type) {
		log("checkCertificationedCallback(22)---result:" + type);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", type);
		callbackCommonMap(CHECK_CERTIFICATION, params);
	}

	/**
	 * Still sends NEED_CERTIFICATION when called, despite the deprecation marker.
	 */
	@Deprecated
	public void needCertificationCallback(int type) {
		log("needCertificationCallback(20)---result:" + type);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", type);
		callbackCommonMap(NEED_CERTIFICATION, params);
	}

	/**
	 * The type and serverCode keys here differ from the code/userInfo keys used by loginCallback.
	 */
	public void serverLoginResultCallBack(int type, String description) {
		log("serverLoginResultCallBack(1)---type:" + type + " serverCode:"
				+ description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("type", type);
		params.put("serverCode", description);
		callbackCommonMap(SERVER_LOGIN_RESULT, params);
	}

	/**
	 * Sends the state string as is under state.
	 */
	public void serverNoUiLoginCallBack(String state, String description) {
		log("serverNoUiLoginCallBack(2) -- state:" + state + " serverCode:"
				+ description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("state", state);
		params.put("serverCode", description);
		callbackCommonMap(SERVER_NO_UI_LOGIN, params);
	}

	/**
	 * Sends an empty map, while the no-argument callbacks below pass null. callbackCommonMap must
	 * therefore accept both.
	 */
	public void serverLoginStateInvalidCallBack() {
		log("serverLoginStateInvalidCallBack(3)");
		HashMap<String, Object> params = new HashMap<>(2);
		callbackCommonMap(SERVER_LOGIN_STATE_INVALID, params);
	}

	public void serverNoUiLoginTokenInvalidCallBack() {
		log("serverNoUiLoginTokenInvalidCallBack(4)");
		// Passes null params; the receiver gets only the message name.
		callbackCommonMap(SERVER_NO_UI_LOGIN_TOKEN_INVALID, null);
	}

	public void serverLoginUserOverCallBack() {
		log("serverLoginUserOverCallBack(5)");
		callbackCommonMap(SERVER_LOGIN_USER_OVER, null);
	}

	public void serverLoginStateExitCallBack() {
		log("serverLoginStateExitCallBack(6)");
		callbackCommonMap(SERVER_LOGIN_STATE_EXIT, null);
	}

	public void serverNoUiLoginAccountExitCallBack() {
		log("serverNoUiLoginAccountExitCallBack(7)");
		callbackCommonMap(SERVER_NO_UI_LOGIN_ACCOUNT_EXIT, null);
	}

	public void serverLoginUserCenterCloseCallBack() {
		log("serverLoginUserCenterCloseCallBack(8)");
		callbackCommonMap(SERVER_LOGIN_USER_CENTER_CLOSE, null);
	}

	/**
	 * msg is stored under key, not msg.
	 */
	public void serverLoginUploadDataCallBack(int type, String msg) {
		log("serverLoginUploadDataCallBack(9)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("key", msg);
		callbackCommonMap(SERVER_LOGIN_UPLOAD_DATA, params);
	}

	/**
	 * Three values go under code, key and value; this is the server-login counterpart of
	 * loginGetUserDataCallback.
	 */
	public void serverLoginGetDataCallBack(int type, String msg,
			String description) {
		log("serverLoginGetDataCallBack(10)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("key", msg);
		params.put("value", description);
		callbackCommonMap(SERVER_LOGIN_GET_DATA, params);
	}

	/**
	 * The result code goes under code for WATCH_CANCEL_FILE_RESULT.
	 */
	public void cancelFileToWatchCancelResultCallBack(int type) {
		log("cancelFileToWatchCancelResultCallBack(114)");
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("code", type);
		callbackCommonMap(WATCH_CANCEL_FILE_RESULT, params);
	}

	/**
	 * Sends the selected file path under path.
	 */
	public void serverFileSelectorCallBack(String filePath) {
		log("serverFileSelectorCallBack(81)");
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("path", filePath);
		callbackCommonMap(SERVER_FILE_SELECTOR, params);
	}

	/**
	 * Parameter names and keys differ: province is sent as state and area as subLocality. Latitude
	 * and longitude are boxed as Double under lat and lng.
	 */
	public void locationCallback(int type, String country, String province, String city, String area, double latitude, double longitude) {
		log("locationCallback(63), code:" + type + ",country:" + country
				+ ",state:" + province + ",city:" + city + ",subLocality:" + area
				+ ",lat:" + latitude + ",lng:" + longitude);
		// Capacity 16 leaves room for 12 entries (16 × 0.75), enough for the seven puts below.
		HashMap<String, Object> params = new HashMap<>(16);
		params.put("code", type);
		params.put("country", country);
		params.put("state", province);
		params.put("city", city);
		params.put("subLocality", area);
		params.put("lat", latitude);
		params.put("lng", longitude);
		callbackCommonMap(LOCATION_CALLBACK, params);
	}

	/**
	 * Sends a new empty map rather than null.
	 */
	public void showInterstitialCloseCallback() {
		log("插屏广告关闭回调 showInterstitialCloseCallback(65)");
		callbackCommonMap(SHOW_INTERSTITIAL_CLOSE, new HashMap<>(2));
	}

	/**
	 * actionTime is stamped here when the result is reported. afterVideoCallback instead takes a
	 * start time from its caller.
	 */
	public void showInterstitialResultCallback(int code) {
		log("插屏广告展示回调 showInterstitialResultCallback(64)---result:" + code);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("result", code);
		params.put("actionTime", System.currentTimeMillis());
		callbackCommonMap(SHOW_INTERSTITIAL_RESULT, params);
	}

	/**
	 * Sends the status under status for SET_VIDEO_BUTTON_STATUS.
	 */
	public void setVideoButtonStatus(int status) {
		log("设置激励视频按钮状态(66), status:" + status);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("status", status);
		callbackCommonMap(SET_VIDEO_BUTTON_STATUS, params);
	}

	/**
	 * Passes the caller's own map to callbackCommonMap without copying it here and without adding
	 * any keys.
	 */
	public void setGameAdsConfig(HashMap<String, Object> param) {
		log(" setGameAdsConfig(72) gameAdsConfig " + param);
		callbackCommonMap(SET_AD_CONFIG, param);
	}

	/**
	 * The value argument is sent under revenue.
	 */
	public void adValueCallBack(String adzCode, double value,
			HashMap<String, Object> gameParams) {
		log("adValueCallBack(68), adzCode:" + adzCode + " revenue:" + value + " gameParam:" + gameParams);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("adzCode", adzCode);
		params.put("revenue", value);
		callbackCommonMap(ADS_SHOW_VALUE, params);
	}

	/**
	 * Sends the ad type under adzType and the value under ecpm.
	 */
	public void adECPMCallBack(int type, double value) {
		log("adECPMCallBack(69), adzType:" + type + " ecpm:" + value);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("adzType", type);
		params.put("ecpm", value);
		callbackCommonMap(AD_ECPM_CALLBACK, params);
	}

	/**
	 * Sends the result under result for REQUEST_GAME_OVER_BIG_ADS.
	 */
	public void requestGameOverBigAdsCallback(int result) {
		log("requestGameOverBigAdsCallback(70),result:" + result);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", result);
		callbackCommonMap(REQUEST_GAME_OVER_BIG_ADS, params);
	}

	/**
	 * Sends the ad type under adzType for ADS_CLICK_CALLBACK.
	 */
	public void onAdsClick(int adzType) {
		log("onAdsClick(71)---adzType: " + adzType);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("adzType", adzType);
		callbackCommonMap(ADS_CLICK_CALLBACK, params);
	}

	/**
	 * The code here is a String, unlike the int codes in most other callbacks.
	 */
	public void checkTestModeCallback(String code) {
		log("checkTestModeCallback(80)---code:" + code);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("code", code);
		callbackCommonMap(CHECK_TEST_MODE_CALLBACK, params);
	}

	public void checkThirdSensitiveInfoCallback(String result) {
		log("checkThirdSensitiveInfoCallback(60)---result:" + result);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", result);
		callbackCommonMap(CHECK_THIRD_SENSITIVE_INFO, params);
	}

	/**
	 * The result string goes under the key word.
	 */
	public void checkSensitiveWordCallback(String result) {
		log("checkSensitiveWordCallback(59)---word:" + result);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("word", result);
		callbackCommonMap(CHECK_SENSITIVE_WORD, params);
	}

	/**
	 * The four redeem callbacks share the String code/msg layout and differ only in message
	 * constant.
	 */
	public void redeemOffCodeCallback(String type, String msg) {
		log("redeemOffCodeCallback(58)---code:" + type + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("msg", msg);
		callbackCommonMap(REDEEM_OFF_CODE, params);
	}

	public void redeemVerifyCodeCallback(String type, String msg) {
		log("redeemVerifyCodeCallback(57)---code:" + type + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("msg", msg);
		callbackCommonMap(REDEEM_VERIFY_CODE, params);
	}

	public void redeemGetCodeCallback(String type, String msg) {
		log("redeemGetCodeCallback(56)---code:" + type + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("msg", msg);
		callbackCommonMap(REDEEM_GET_CODE, params);
	}

	public void redeemGetAllInfoCallback(String type, String msg) {
		log("redeemGetAllInfoCallback(55)---code:" + type + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("msg", msg);
		callbackCommonMap(REDEEM_GET_ALL_INFO, params);
	}

	/**
	 * The exchange-code callbacks use the same code/msg layout as the redeem callbacks.
	 */
	public void exchangeCodeVerifyCallback(String type, String description) {
		log("exchangeCodeVerifyCallback(53)---code:" + type + ",msg:" + description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("msg", description);
		callbackCommonMap(EXCHANGE_CODE_VERIFY, params);
	}

	public void exchangeCodeConfirmCallback(String type, String msg) {
		log("exchangeCodeConfirmCallback(54)---code:" + type + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", type);
		params.put("msg", msg);
		callbackCommonMap(EXCHANGE_CODE_CONFIRM, params);
	}

	/**
	 * Keys follow argument position: archiveId goes under msg and msg goes under key. The receiver
	 * reads code, msg and key.
	 */
	public void uploadCloudArchiveCallback(int code, String archiveId, String msg) {
		log("uploadCloudArchiveCallback(49)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", code);
		params.put("msg", archiveId);
		params.put("key", msg);
		callbackCommonMap(UPLOAD_CLOUD_ARCHIVE, params);
	}

	/**
	 * Four entries in a capacity-4 map pass the threshold of 3, so the map grows on the fourth
	 * put. The contents are unaffected.
	 */
	public void pullCloudArchiveCallback(int code, String archiveId, String msg, String data) {
		log("pullCloudArchiveCallback(50)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", code);
		params.put("msg", archiveId);
		params.put("key", msg);
		params.put("value", data);
		callbackCommonMap(PULL_CLOUD_ARCHIVE, params);
	}

	/**
	 * The last argument goes under the plural key keys.
	 */
	public void deleteCloudArchiveCallback(int code, String msg, String key) {
		log("deleteCloudArchiveCallback(51)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", code);
		params.put("msg", msg);
		params.put("keys", key);
		callbackCommonMap(DELETE_CLOUD_ARCHIVE, params);
	}

	/**
	 * Both values are Strings, sent under code and msg.
	 */
	public void locationByIpCallback(String code, String description) {
		log("locationByIpCallback(62)---code:" + code + ",msg:" + description);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", code);
		params.put("msg", description);
		callbackCommonMap(LOCATION_BY_IP, params);
	}

	/**
	 * Sends the result string under result for ONLINE_ISO_COUNTRY_CODE.
	 */
	public void OnlineIsoCountryCodeCallback(String result) {
		log("OnlineIsoCountryCodeCallback(61)---result:" + result);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", result);
		callbackCommonMap(ONLINE_ISO_COUNTRY_CODE, params);
	}

	/**
	 * Width and height are boxed Integers under their own names.
	 */
	public void notifyScreenSizeChanged(int width, int height) {
		log("notifyScreenSizeChanged(86)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("width", width);
		params.put("height", height);
		callbackCommonMap(NOTIFY_SCREEN_SIZE_CHANGED, params);
	}

	/**
	 * Lifecycle callbacks pass null params, like the other argument-less callbacks.
	 */
	public void onAppEnterForeground() {
		log("onAppEnterForeground(87)");
		callbackCommonMap(ON_APP_ENTER_FOREGROUND, null);
	}

	public void onAppEnterBackground() {
		log("onAppEnterBackground(88)");
		callbackCommonMap(ON_APP_ENTER_BACKGROUND, null);
	}

	/**
	 * The url is stored under clickUrl.
	 */
	public void setInAppMsgUrl(String url) {
		log("setInAppMsgUrl(89)---clickUrl:" + url);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("clickUrl", url);
		callbackCommonMap(SET_IN_APP_MSG_URL, params);
	}

	/**
	 * Keys follow argument position: result goes under code, detail under info, and extra under
	 * mark.
	 */
	public void unZipPathToPathCallback(int result, String detail, String extra) {
		log("unZipPathToPathCallback(90),mark: " + extra);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("code", result);
		params.put("info", detail);
		params.put("mark", extra);
		callbackCommonMap(UNZIP_PATH_TO_PATH, params);
	}

	/**
	 * The boolean result is boxed under result.
	 */
	public void isRequestLocationInEeaOrUnknownCallback(boolean result) {
		log("isRequestLocationInEeaOrUnknownCallback(91)，result：" + result);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", result);
		callbackCommonMap(IS_REQUEST_LOCATION_IN_EEA, params);
	}

	/**
	 * Sends the tag under tag for FEEDBACK_OVER_CALLBACK.
	 */
	public void feedbackOverCallback(String tag) {
		log("feedbackOverCallback(92) tag:" + tag);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("tag", tag);
		callbackCommonMap(FEEDBACK_OVER_CALLBACK, params);
	}

	/**
	 * Passes null params.
	 */
	public void gameLogUploadSusCallback() {
		log("gameLogUploadSusCallback(93)");
		callbackCommonMap(GAME_LOG_UPLOAD_SUS, null);
	}

	/**
	 * Sends the string under bir for USER_BIR_CALLBACK.
	 */
	public void userBirCallBack(String bir) {
		log("userBirCallBack(94)，bir：" + bir);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("bir", bir);
		callbackCommonMap(USER_BIR_CALLBACK, params);
	}

	/**
	 * Sends the boolean result under result.
	 */
	public void setWallpaperForResult(boolean result) {
		log("setWallpaperForResult(95)---result:" + result);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("result", result);
		callbackCommonMap(SET_WALL_PAPER_FOR_RESULT, params);
	}

	/**
	 * Three values go under requestType, code and msg.
	 */
	public void showGDPRInAppCallback(int requestType, int result, String msg) {
		log("showGDPRInAppCallback(96)---requestType:" + requestType + ",code:" + result + ",msg:" + msg);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("requestType", requestType);
		params.put("code", result);
		params.put("msg", msg);
		callbackCommonMap(SHOW_GDPR_IN_APP, params);
	}

	/**
	 * The two offer-wall callbacks share the adsCode key; the reward callback adds an int reward.
	 */
	public void closedOfferWallAdsPageCallback(String adsCode) {
		log("closedOfferWallAdsPageCallback(97)---adsCode:" + adsCode);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("adsCode", adsCode);
		callbackCommonMap(CLOSED_OFFER_WALL_ADS_PAGE, params);
	}

	public void offerWallAdsRewardCallback(String adsCode, int reward) {
		log("offerWallAdsRewardCallback(98)---adsCode:" + adsCode + ",reward:" + reward);
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("adsCode", adsCode);
		params.put("reward", reward);
		callbackCommonMap(OFFER_WALL_ADS_REWARD, params);
	}

	/**
	 * Sends the info string under userInfo.
	 */
	public void loginGetUserInfoCallback(String info) {
		log("loginGetUserInfoCallback(17)---userInfo:" + info);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("userInfo", info);
		callbackCommonMap(LOGIN_GET_USER_INFO, params);
	}

	/**
	 * Sends the state string under state.
	 */
	public void serverNoUiLoginGetUnionCodeCallBack(String state) {
		log("serverNoUiLoginGetUnionCodeCallBack(18)");
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("state", state);
		callbackCommonMap(SERVER_NO_UI_LOGIN_GET_UNION_CODE, params);
	}

	/**
	 * The watch callbacks below each send one or two keys. The same key name, such as state or
	 * code, can carry different meanings depending on the message constant.
	 */
	public void receiveFileFromWatchCallBack(String filePath) {
		log("receiveFileFromWatchCallBack(109)");
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("filePath", filePath);
		callbackCommonMap(WATCH_RECEIVE_DATA_ON_FILE, params);
	}

	public void receiveMessageConnectStateCallBack(int code) {
		log("receiveMessageConnectStateCallBack(110)");
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("state", code);
		callbackCommonMap(WATCH_RECEIVE_DATA_ON_CONNECT, params);
	}

	/**
	 * The local map is named list but is a HashMap; the string argument goes under msg.
	 */
	public void receiveMessageFromWatchCallBack(String params) {
		log("receiveMessageFromWatchCallBack(108)");
		HashMap<String, Object> list = new HashMap<>(2);
		list.put("msg", params);
		callbackCommonMap(WATCH_RECEIVE_DATA_ON_MESSAGE, list);
	}

	/**
	 * Sends the connection state under state for INIT_WATCH_CONNECT.
	 */
	public void initWatchConnect(int code) {
		log("initWatchConnect(107)");
		HashMap<String, Object> list = new HashMap<>(2);
		list.put("state", code);
		callbackCommonMap(INIT_WATCH_CONNECT, list);
	}

	/**
	 * code is always sent as 1, whatever the input; only value carries the caller's string.
	 */
	public void uattCallBack(String params) {
		log("uattCallBack(106)");
		HashMap<String, Object> list = new HashMap<>(4);
		list.put("code", 1);
		list.put("value", params);
		callbackCommonMap(UATT_CALLBACK, list);
	}

	/**
	 * Sends the result code under code for WATCH_SEND_FILE_RESULT.
	 */
	public void sendFileToWatchSendResultCallBack(int code) {
		log("sendFileToWatchSendResultCallBack(112)");
		HashMap<String, Object> list = new HashMap<>(2);
		list.put("code", code);
		callbackCommonMap(WATCH_SEND_FILE_RESULT, list);
	}

	/**
	 * The progress is a long and reaches the receiver as a Long.
	 */
	public void querySendFileToWatchProgress(long code) {
		log("querySendFileToWatchProgress(113)");
		HashMap<String, Object> list = new HashMap<>(2);
		list.put("progress", code);
		callbackCommonMap(WATCH_QUERY_SEND_FILE_PROGRESS, list);
	}

	/**
	 * Sends the result code under code for WATCH_SEND_MESSAGE_RESULT.
	 */
	public void sendMessageToWatchSendResultCallBack(int code) {
		log("sendMessageToWatchSendResultCallBack(111)");
		HashMap<String, Object> list = new HashMap<>(2);
		list.put("code", code);
		callbackCommonMap(WATCH_SEND_MESSAGE_RESULT, list);
	}

	/**
	 * Keys follow argument position: resCode goes under orderID and resMsg under errorMsg.
	 */
	public void onExternalPurchaseSuccessCallBack(String resCode, String resMsg) {
		log("onExternalPurchaseSuccessCallBack(118)");
		HashMap<String, Object> list = new HashMap<>(2);
		list.put("orderID", resCode);
		list.put("errorMsg", resMsg);
		callbackCommonMap(EXTERNAL_PURCHASE_RESULT, list);
	}

	/**
	 * The boolean success flag is boxed under result.
	 */
	public void requestRecordAudioPermissionCallback(boolean success) {
		log("requestRecordAudioPermissionCallback(119), success:" + success);
		HashMap<String, Object> map = new HashMap<>(2);
		map.put("result", success);
		callbackCommonMap(REQUEST_RECORD_AUDIO_PERMISSION_RESULT, map);
	}

	/**
	 * Sends the load-state code under code.
	 */
	public void onlineParamLoadStateCallBack(int code) {
		log("onlineParamLoadStateCallBack(83)，code：" + code);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("code", code);
		callbackCommonMap(ONLINE_PARAM_LOAD_STATE, params);
	}

	/**
	 * Sends the platform type under platType.
	 */
	public void afterShareApp(int platType) {
		log("afterShareApp(84)，platType：" + platType);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("platType", platType);
		callbackCommonMap(AFTER_SHARE_APP, params);
	}

	// ============================================Google Play Asset 回调  Begin ===========================================
	public void downloadGoogleAssetFailCallBack(String gameCode, int type) {
		// Uses the default HashMap capacity. The gameCode argument is sent under moduleName and
		// type under errorCode.
		log("downloadGoogleAssetFailCallBack(78)");
		HashMap<String, Object> params = new HashMap<>();
		params.put("moduleName", gameCode);
		params.put("errorCode", type);
		callbackCommonMap(DOWNLOAD_GOOGLE_ASSET_FAIL, params);
	}

	/**
	 * Both sizes are longs, sent as Long values so the receiver can work out progress from the
	 * pair.
	 */
	public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
		log("downloadGoogleAssetScheduleCallBack(76)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("moduleName", moduleName);
		params.put("totalSize", totalSize);
		params.put("downloadSize", downloadSize);
		callbackCommonMap(DOWNLOAD_GOOGLE_ASSET_SCHEDULE, params);
	}

	/**
	 * Sends the module name and asset path as given.
	 */
	public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
		log("downloadGoogleAssetSuccessCallBack(77)");
		HashMap<String, Object> params = new HashMap<>(4);
		params.put("moduleName", moduleName);
		params.put("assetPath", assetPath);
		callbackCommonMap(DOWNLOAD_GOOGLE_ASSET_SUCCESS, params);
	}
	// ============================================Google Play Asset 回调  End    ===========================================

	public void afterVideoCallback(int videoFlag, int result) {
		// Two-argument overload: it sends AFTER_VIDEO with no actionTime key, unlike the
		// three-argument form that afterVideo uses.
		log("视频播放回调(67), videoFlag:" + videoFlag + ",result:" + result);
		HashMap<String, Object> params = new HashMap<>(2);
		params.put("videoFlag", videoFlag);
		params.put("result", result);
		callbackCommonMap(AFTER_VIDEO, params);
	}

	/**
	 * Sends code and message under GAME_SERVICE_SIGN_IN_RESULT.
	 */
	public void gameServiceSignInCallback(int result, String msg) {
		log("gameServiceSignInCallback---code:" + result + "---message:" + msg);
		HashMap<String, Object> params = new HashMap<>();
		params.put("code", result);
		params.put("message", msg);
		callbackCommonMap(GAME_SERVICE_SIGN_IN_RESULT, params);
	}

	/**
	 * Passes null params.
	 */
	public void backKeyBoard() {
		log("backKeyBoard(102)");
		callbackCommonMap(BACK_KEYBOARD, null);
	}

	/**
	 * Most callbacks in this class funnel through this method. params may be a filled map, an
	 * empty map or null, so implementations must handle all three.
	 */
	protected abstract void callbackCommonMap(String message, HashMap<String, Object> params);

	/**
	 * Receives the list callbacks; the list is whatever the caller passed to the public method.
	 */
	protected abstract void callbackCommonListMap(String message, List<Map<String, String>> params);


	/**
	 * Each line is prefixed with APP_TYPE as last set by getInstance, and goes to Logger under the
	 * shared TAG.
	 */
	protected void log(String msg) {
		Logger.LogD(TAG, APP_TYPE + " " + msg);
	}

}
