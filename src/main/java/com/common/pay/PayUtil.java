/*
 * Static facade for payment calls. It holds one IPayExperience, created once by
 * PayExperienceFactory.create(), and forwards order creation, status queries, result uploads and
 * refund calls to it. verifyOrder is the exception: it uses a fresh PayUtilV3 when the purchase
 * type is "1" and the shared strategy is a PayUtilV2. The class also stores the logged-in UserInfo
 * in SharedPreferences under "login_user_info" as AES-encrypted JSON, and getUserId reads it back
 * for request beans. Both the pay host and the lazily cached pay type follow
 * PayUtilV3.enableRemoveNewOrder.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.optimization.factory.PayExperienceFactory;
import com.common.pay.optimization.strategy.IPayExperience;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.utils.PayUtilV3;
import com.google.gson.Gson;

public class PayUtil {
    public static final int PRE_ORDER = 1;
    public static final int REMOVE_PRE_ORDER = 2;
    private static final String PURCHASE_TYPE_RECOMMENDED = "1";
    /**
     * setLocalUserInfo and getUserInfo both use this value together with the same IV string, so
     * the two must change together or user info stored earlier can no longer be decrypted.
     */
    private static final String PASSWORD = "YOUR_16_CHAR_KEY";
    private static final String GAME_ID_DEFAULT_VALUE = "0";
    /**
     * -1 means not yet decided; getPayType fills it on first read, and setPayType can overwrite it
     * at any time.
     */
    private static int mPayType = -1;
    /**
     * Built once when the class loads; every delegating method below uses this same instance.
     */
    private static IPayExperience iPayExperience = PayExperienceFactory.create();

    private static UserInfo generateTourist(Activity activity) {
        UserInfo touristInfo = new UserInfo();
        // Math.random() * 9 + 1 lies in [1, 10), so the suffix is a double in [100000, 1000000)
        // and is appended with its decimal point; for example random 0.5 gives 5.5 * 100000 =
        // 550000.0, so the id becomes deviceId + "-550000.0".
        touristInfo.userId = UserAppHelper.getDeviceId(false) + "-" + (Math.random() * 9 + 1) * 100000;
        touristInfo.nickName = "游客";
        touristInfo.userName = "游客";
        touristInfo.type = UserInfo.UserType.TOURIST;
        // 存储用户信息
        setLocalUserInfo(activity, touristInfo);
        return touristInfo;
    }

    public static String getGameId() {
        String gameId = CommonUtil.getGameId(UserAppHelper.curApp());
        // A null or empty game id falls back to "0", so request beans never carry an empty game
        // id.
        if (TextUtils.isEmpty(gameId)) {
            gameId = GAME_ID_DEFAULT_VALUE;
        }
        return gameId;
    }

    private static IPayExperience getPayExperience(String purchaseType) {
        IPayExperience payExperience = iPayExperience;
        // A null purchase type, or any value other than "1", keeps the shared strategy;
        // TextUtils.equals handles null without throwing.
        if (TextUtils.equals(PURCHASE_TYPE_RECOMMENDED, purchaseType)) {
            if (iPayExperience instanceof PayUtilV2) {
                // A new PayUtilV3 is created on every such call rather than cached, so no state
                // carries over between verifications.
                payExperience = new PayUtilV3();
            }
        }
        return payExperience;
    }

    public static String getPayHostBasedOnConfig() {
        // The flag is read on every call, so the host can switch at runtime, while getPayType
        // keeps the answer it cached on first read.
        return PayUtilV3.enableRemoveNewOrder ? "https://" + HostConstants.PAY3.getBizName() + ".example:8509" : "https://payment.example:8509";
    }

    public static int getPayType() {
        if (mPayType == -1) {
            // Decided from the flag as it stands at the first read; later changes to the flag are
            // not seen unless setPayType replaces mPayType, for example with -1 to force a fresh
            // decision.
            mPayType = PayUtilV3.enableRemoveNewOrder ? REMOVE_PRE_ORDER : PRE_ORDER;
        }
        return mPayType;
    }

    public static String getUserId(Context context) {
        UserInfo userInfo = getUserInfo(context);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            return userInfo.userId;
        }
        // Returns "" rather than null when nothing is stored, when decryption or parsing fails, or
        // when the stored id is empty.
        return "";
    }


    private static UserInfo getUserInfo(Context context) {
        String localUserInfo = SharedPreferencesUtil.getInstance().getString(context, "login_user_info", "");
        if (!TextUtils.isEmpty(localUserInfo)) {
            try {
                // 解密
                localUserInfo = (AESCrypt.decrypt(localUserInfo, PASSWORD, "0000000000000000"));
                return new Gson().fromJson(localUserInfo, UserInfo.class);
            } catch (Exception e) {
            }
        }
        return null;
    }


    public static void newOrder(Context context, String prodId, String prodName, String body, float amount, String payChnl, String ext2, NetCallback callback) {
        // Convenience overload that sends an empty businessInfo.
        newOrder(context, prodId, prodName, body, amount, payChnl, ext2, "", callback);
    }

    public static void qryPayStatus(String orderNos, int delay, NetCallback callback) {
        iPayExperience.qryPayStatus(orderNos, delay, callback);
    }

    public static void queryFixOrder(Context context, NetCallback<PayQryFixOrderOut> callback) {
        iPayExperience.queryFixOrder(context, callback);
    }

    public static void queryPendingOrder(Context context, final NetCallback<PayQryPendingOrderOutV3> callback) {
        iPayExperience.queryPendingOrder(context, callback);
    }

    public static void queryRefundProduct(Context context, NetCallback<PayQryRefundProductOut> callback) {
        iPayExperience.queryRefundProduct(context, callback);
    }

    private static void setLocalUserInfo(Activity activity, UserInfo userInfo) {
        String localUserInfo = "";
        // A null user is still written: the empty string is encrypted and stored, replacing any
        // previous record.
        if (userInfo != null) localUserInfo = new Gson().toJson(userInfo);
        localUserInfo = AESCrypt.encrypt(localUserInfo, PASSWORD, "0000000000000000");
        SharedPreferencesUtil.getInstance().setString(activity, "login_user_info", localUserInfo);
    }

    public static void setPayType(int payType) {
        PayUtil.mPayType = payType;
    }

    public static void upPayStatus(String orderNo, String orderType, String payStatus, String platOrderNo, int resCode, String resMsg, String receipt, float amount, String currency, String productId, int quantity, NetCallback<NetResultBean> callback) {
        iPayExperience.upPayStatus(orderNo, orderType, payStatus, platOrderNo, resCode, resMsg, receipt, amount, currency, productId, quantity, callback);
    }

    public static void upResendResult(String orderNo, String result, String failMsg, NetCallback<NetResultBean> callback) {
        iPayExperience.upResendResult(orderNo, result, failMsg, callback);
    }

    public static void upSendStatus(String orderNo, String result, String resSyncTime, String failMsg, String receipt, NetCallback<NetResultBean> callback) {
        iPayExperience.upSendStatus(orderNo, result, resSyncTime, failMsg, receipt, callback);
    }

    public static void upyRefundProductResult(String orderNo, NetCallback<NetResultBean> callback) {
        iPayExperience.upyRefundProductResult(orderNo, callback);
    }

    public static void verifyOrder(String chnl, String orderNo, String platOrderNo, String productId, int orderType, String credentials, int quantity, String userId, String source, VerifyNetCallback<PayVerifyOrderNoResponse> verifyNetCallback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---verifyOrder purchaseType: " + source);

        // source carries the purchase type used to pick the strategy (see getPayExperience); the
        // other arguments pass through unchanged.
        getPayExperience(source).verifyOrder(chnl, orderNo, platOrderNo, productId, orderType, credentials, quantity, userId, verifyNetCallback);
    }

    public static void newOrder(Context context, String prodId, String prodName, String body, float amount, String payChnl, String ext2, String businessInfo, NetCallback callback) {
        iPayExperience.newOrder(context, prodId, prodName, body, amount, payChnl, ext2, businessInfo, callback);
    }


    public static void qryPayStatus(String orderNos, NetCallback callback) {
        // Passes delay 0; in PayUtilV2, a delay of 0 or less posts the query once right away
        // instead of going through the delayed retry helper.
        iPayExperience.qryPayStatus(orderNos, 0, callback);
    }
}
