/*
 * Builds and sends the version 3.0 pay-server requests behind IPayExperience: creating orders,
 * verifying purchases, uploading payment results, updating shipment status and querying orders.
 * Shared static helpers build JSON sub-objects (bizInfo, userInfo, extInfo, thirdInfo) from app,
 * device, channel and statistics singletons. Each request method packs these into a parameter map
 * and posts it through NetUtil, RetryNetUtil or PurchaseOrderRetryRequest. The static
 * enableRemoveNewOrder flag chooses between two paths. In the lightweight path, order numbers are
 * made locally and verification goes to purchaseOrder. In the pre-order path, the server creates
 * the order and verification goes to verifyOrder. Each path records its choice with
 * PayUtil.setPayType(2) or setPayType(1).
 */
package com.common.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AdvertisingId;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.pay.ErrorCode;
import com.common.pay.NetCallback;
import com.common.pay.NetResultBean;
import com.common.pay.NetUtil;
import com.common.pay.PayLogUtil;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayUtil;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.PurchaseOrderRetryRequest;
import com.common.pay.RetryNetUtil;
import com.common.pay.VerifyNetCallback;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.optimization.strategy.IPayExperience;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the IPayExperience request set against the v3 order API. It holds no instance state,
 * so every call reads what it needs from global helpers at the time of the call.
 */
public class PayUtilV3 implements IPayExperience {
    /**
     * Read by both newOrder and verifyOrder to pick the lightweight or the pre-order path. It is
     * public and non-final, so any code can overwrite the value that was loaded at class
     * initialization.
     */
    public static boolean enableRemoveNewOrder;
    public static final String PAY_MODULE_EXT_INFO = "pay_module_ext_info";
    /**
     * Key of the locally packaged constant, used as the fallback value.
     */
    private static String ENABLE_REMOVE_NEW_ORDER_LOCAL = "enableRemoveNewOrder";
    /**
     * Key of the online config parameter, which takes precedence over the local constant.
     */
    private static String ENABLE_REMOVE_NEW_ORDER_ONLINE = "enable_remove_new_order";
    static {
        // Evaluated once, when the class is initialized. The online parameter is converted to an
        // int, with the local constant (itself defaulting to 0) passed as the default. Only a
        // result of exactly 1 turns the flag on; 0, 2 or an unparsable value leave it off.
        enableRemoveNewOrder =
                TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(ENABLE_REMOVE_NEW_ORDER_ONLINE),
                        ConstantReader.getAdsContantValueInt(ENABLE_REMOVE_NEW_ORDER_LOCAL,
                                0)) == 1;
    }
    /**
     * These paths are appended to the host returned by PayUtil.getPayHostBasedOnConfig() at each
     * call, so the host can differ between requests.
     */
    private static final String PRE_ORDER_PATH = "/PayServer/api/v3/order/preOrder";
    private static final String PURCHASE_ORDER_PATH = "/PayServer/api/v3/order/purchaseOrder";
    private static final String VERIFY_ORDER_PATH = "/PayServer/api/v3/order/verifyOrder";
    private static final String PAY_RESULT_PATH = "/PayServer/api/v3/order/payResult";
    private static final String QUERY_ORDER_INFO_LIST_PATH =
            "/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos";
    /**
     * shipStatus values sent by updateShipStatus: 10 is used by upSendStatus and upResendResult,
     * 12 by upyRefundProductResult.
     */
    private static final int SHIP_STATUS_DELIVERED = 10;
    private static final int SHIP_STATUS_RECOVERY = 12;
    /**
     * Sent as the apiVer body field. It is also passed to the network helpers together with a key
     * name, "apiVer" literally or API_VER's lowercase "apiver".
     */
    private static final String VERSION_3_0 = "3.0";
    private static final String API_VER = "apiver";
    private static final String GAME_ID_DEFAULT_VALUE = "0";

    /**
     * 封装bizInfo字段
     *
     * @return Json String
     */
    private static String genBizInfo() {
        // Collects app version, install version, channel fields and IDs into a flat string map and
        // serializes it. Because HashMap has no fixed order, key order in the JSON is not stable.
        // Gson's default settings leave out entries whose value is null.
        Map<String, String> map = new HashMap<>();
        map.put("gameId", PayUtil.getGameId());
        map.put("appVer", UserAppHelper.getVersionName(UserAppHelper.curApp()));
        map.put("instVer",
                BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        map.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        map.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        map.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        map.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        map.put("afid", UnionIdUtils.getAppsflyerId(UserAppHelper.curApp()));
        map.put("adid", CommonUtil.getAdzConfigAppId());
        map.put("chnl", UserAppHelper.getAppChannel());
        return new Gson().toJson(map);
    }

    /**
     * 封装extInfo字段
     *
     * @return Json String
     */
    private static String genExtInfo(String gameName, String extJsonValue11) {
        // Used only by the pre-order branch of newOrder. ext1 carries the platform key and ext2
        // the caller's gameName.
        Map<String, String> map = new HashMap<>();
        map.put("ext1", PayManagerCom.getPlatKeyStatic());
        map.put("ext2", gameName);
        // The statistics fields are serialized into their own JSON string, and that string becomes
        // the value of ext3. The outer JSON therefore holds ext3 as an escaped string, not as a
        // nested object.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("mainGameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName())
                        ? "" : StatisticFilter.getInstance().getMainGameName());
        map1.put("gameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ?
                        "" : StatisticFilter.getInstance().getGameName());
        map1.put("modelName",
                !TextUtils.isEmpty(StatisticFilter.getInstance().getModeName())
                        ? StatisticFilter.getInstance().getModeName() : "");
        // modelLevel is stored as an Object, so Gson writes it in its runtime type, unlike the
        // three name fields, which are forced to "" when empty.
        map1.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
        map.put("ext3", new Gson().toJson(map1));
        try {
            // bizInfo here is whatever string the caller passed as extJsonValue11. It is not
            // genBizInfo's output, which newOrder sends separately as the top-level bizInfo.
            map.put("bizInfo", extJsonValue11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Gson().toJson(map);
    }

    /**
     * 生成订单号：年月日时分秒毫秒（17位）+ 4位随机数 + 4位随机数，共25位
     *
     * @return order number
     */
    public static String genOrderNo() {
        // Uses the server-synchronized time when it is available. A value of 0 means none is
        // known, and the device clock from Calendar.getInstance() is kept instead, in the default
        // time zone.
        Calendar now = null;
        now = Calendar.getInstance();
        long nowTime = OnlineConfigAgent.getDynamicServerTime();
        if (nowTime != 0) {
            now.setTimeInMillis(nowTime);
        }
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it needs +1 to give 01 to 12.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int millisecond = now.get(Calendar.MILLISECOND);
        // Two independent draws in 0 to 9999 add 8 random digits, so numbers generated in the same
        // millisecond differ unless both draws match.
        SecureRandom random = new SecureRandom();
        int randNum = random.nextInt(10000);
        int randNum2 = random.nextInt(10000);
        // Fixed widths give 4+2+2+2+2+2+3+4+4 = 25 digits for a four-digit year. For example,
        // month 3 becomes "03", millisecond 7 becomes "007" and a draw of 42 becomes "0042".
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH,
                "%04d%02d%02d%02d%02d%02d%03d%04d%04d", year, month, day, hour,
                minute, second, millisecond, randNum, randNum2);
    }

    /**
     * 生成签名
     *
     * @param orderNo order number
     * @return MD5 String
     */
    public static String genOrderSign(String orderNo) {
        // Returns the hex-encoded MD5 of the order number's bytes in the default charset. For
        // genOrderNo output, which is all ASCII digits, the charset makes no difference. A null
        // orderNo throws NullPointerException.
        return DigestUtils.md5DigestAsHex(orderNo.getBytes());
    }

    /**
     * 解析支付状态
     *
     * @param payStatus payStatus
     * @return int
     */
    private static int genPayStatus(String payStatus) {
        // Maps the caller's status strings to server codes: "0" gives 0, "1" gives 20 and "2"
        // gives 10. Null or any other string falls back to 0. TextUtils.equals accepts null
        // without throwing.
        if (TextUtils.equals("0", payStatus)) {
            return 0;
        } else if (TextUtils.equals("1", payStatus)) {
            return 20;
        } else if (TextUtils.equals("2", payStatus)) {
            return 10;
        }
        return 0;
    }

    /**
     * 解析商品类型
     *
     * @param payType payType
     * @return int
     */
    private static int genProdType(int payType) {
        // Maps the local product type to server codes: 1 gives 20, 2 gives 10 and 3 gives 30. Any
        // other value also gives 20, so it cannot be told apart from type 1 on the server.
        if (payType == 1) {
            return 20;
        } else if (payType == 2) {
            return 10;
        } else if (payType == 3) {
            return 30;
        }
        return 20;
    }

    /**
     * 封装 thirdInfo 字段
     *
     * @param productId   productId
     * @param credentials credentials
     * @param userId      userId
     * @return Json String
     */
    private static String genThirdInfo(String productId, String credentials, String userId) {
        // Chooses the keys by the pay channel configured for productId. If no Channel constant
        // matches, the result is "{}".
        Map<String, String> thirdInfo = new HashMap<>();
        String payChannel =
                PayManagerCom.getInstance().getPayChannel(productId);

        // For this channel the credentials go together with the network group from NetHost. The
        // next branch stores credentials under receiptId and also adds userId.
        if (TextUtils.equals(Channel.GOOGLE.getChannel(), payChannel)) {
            thirdInfo.put("credentials", credentials);
            thirdInfo.put("group", NetHost.getInstance().getNetGroup());
        } else if (TextUtils.equals(Channel.AMAZON.getChannel(), payChannel)) {
            thirdInfo.put("userId", userId);
            thirdInfo.put("receiptId", credentials);
        } else if (TextUtils.equals(Channel.HUAWEI.getChannel(), payChannel)) {
            thirdInfo.put("credentials", credentials);
            // Adds the app id read from the pay constants under the listed keys. The XIAOMI branch
            // below sends only uid and drops credentials.
            thirdInfo.put("appId", ConstantReader.getPayConstantValueString(
                    "HUAWEI_APP_ID",
                    "huawei_app_id", "HUAWEI_APP_ID"));
        } else if (TextUtils.equals(Channel.XIAOMI.getChannel(), payChannel)) {
            thirdInfo.put("uid", userId);
        }
        return new Gson().toJson(thirdInfo);
    }

    /**
     * 封装userInfo字段
     *
     * @return Json String
     */
    private static String genUserInfo() {
        // os is always "1" and idfa always empty. osVer is the numeric API level, such as "33",
        // not the release name.
        Map<String, String> map = new HashMap<>();
        map.put("model", UserAppHelper.getMode());
        map.put("os", "1");
        map.put("androidId", UserAppHelper.getAndroidId());
        map.put("idfa", "");
        map.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        map.put("lang",
                LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        map.put("gaid",
                AdvertisingId.getIntance().getGAID());
        map.put("oaid", DevicesUtils.getOAID());
        return new Gson().toJson(map);
    }

    /**
     * @return SharedPreferences参数
     */
    private Map<String, String> getSpExtInfo(String sn) {
        // Looks up the extra info stored for order number sn under the PAY_MODULE_EXT_INFO tag. If
        // stored JSON is found and parses, that map is returned as-is and may lack businessInfo.
        String extInfo = "";
        if (!TextUtils.isEmpty(sn)) {
            extInfo = SharedPreferencesUtil.getInstance().getStringWithTag(
                    PAY_MODULE_EXT_INFO, sn, "");
            if (!TextUtils.isEmpty(extInfo)) {
                try {
                    // Gson parses into a raw Map, so the keys present depend entirely on what was
                    // saved for this order.
                    return new Gson().fromJson(extInfo, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Fallback when sn is empty, nothing is stored or parsing fails: a map holding only
        // businessInfo, read from the stored strong-network business info, which may itself be "".
        String businessInfo =
                SharedPreferencesUtil.getInstance().getString("pay_module_strong_net_biz_info", "");
        Map<String, String> extData = new HashMap<>();
        extData.put("businessInfo", businessInfo);
        return extData;
    }

    /**
     * 更新发货状态
     *
     * @param orderNo     orderNo
     * @param shipCode    shipCode
     * @param netCallback netCallback
     */
    private void updateShipStatus(String orderNo, int shipCode,
                                  final NetCallback<NetResultBean> netCallback) {
        // Shared by the three shipment-report methods. Only the order number and the status code
        // vary between them.
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---updateShipStatus");

        final Map<String, Object> params = new HashMap<>();
        // SDK-type apps identify themselves with the union app id, and others use the app key from
        // UserAppHelper. Every request method in this file repeats this rule.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("aid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.put("aid", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", DevicesUtils.getDeviceId(false));
        params.put("orderNo", orderNo);
        params.put("shipStatus", shipCode);
        PayLogUtil.LogD("PayModule-PayManagerCom", "updateShipStatus params = " + params);
        // Unlike the other endpoints, this path is written inline and not kept as a constant.
        NetUtil.postEcode(params, PayUtil.getPayHostBasedOnConfig(),
                "/PayServer/api/v3/order/updateShipStatus", new TypeToken<NetResultBean>() {
        }.getType(), VERSION_3_0, "apiVer", netCallback);
    }

    @Override
    public void newOrder(Context context, String prodId,
                         String prodName, String buyNum,
                         final float price, String payType, String gameName,
                         String extJsonValue11,
                         final NetCallback callback) {
        // The lightweight path is taken only when Volley has a recent request record, that request
        // succeeded and the flag is on. A null record always leads to the pre-order request.
        RequestStatusRecord.RecentStatus recentStatus = Volley.getRecentRequestInfo();
        if (recentStatus != null && recentStatus.getRequestSuccess() && enableRemoveNewOrder) {
            PayLogUtil.LogD("PayModule-IPayExperience", "最近一次请求的网络质量状态良好_在线参数配置:" +
                    enableRemoveNewOrder + "命中验单轻量化");
            // Pay type 2 marks the lightweight flow for the rest of the pay module.
            PayUtil.setPayType(2);
            PayNewOrderOut payNewOrderOut = new PayNewOrderOut();
            // The order number and its MD5 sign are made locally with no network call. The
            // callback gets them synchronously, before newOrder returns.
            String orderNo = PayUtilV3.genOrderNo();
            String orderSign = PayUtilV3.genOrderSign(orderNo);
            payNewOrderOut.setOrderNo(orderNo);
            payNewOrderOut.setOrderSign(orderSign);
            if (callback != null) {
                // This branch passes a PayNewOrderOut, while the pre-order branch parses the reply
                // as PayNewOrderOutV3. Since the callback is a raw type, it receives different
                // object types depending on the path.
                callback.onSuccess(payNewOrderOut);
            }

        } else {
            PayLogUtil.LogD("PayModule-IPayExperience", "最近一次请求的网络质量状态不佳_在线参数配置:" +
                    enableRemoveNewOrder + "命中预下单");
            // Pay type 1 marks the server pre-order flow.
            PayUtil.setPayType(1);
            final Map<String, Object> params = new HashMap<>();
            // amount is the float price as given, while currency is always "CNY" and prodNum
            // always "1". buyNum is not sent.
            params.put("amount", price);
            params.put("apiVer", VERSION_3_0);
            params.put("bizInfo", PayUtilV3.genBizInfo());
            params.put("currency", "CNY");
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("aid",
                        UnionIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                params.put("aid", UserAppHelper.getUmengAppKey());
            }
            params.put("deviceId", UserAppHelper.getDeviceId(false));
            // Uses the static genExtInfo, which embeds the caller's gameName and extJsonValue11.
            params.put("extInfo",
                    PayUtilV3.genExtInfo(gameName, extJsonValue11));
            params.put("payChnl", payType);

            params.put("pkg", UserAppHelper.curApp().getPackageName());
            params.put("prodId", prodId);
            params.put("prodName", prodName);
            params.put("prodNum", "1");
            params.put("regionCode", DevicesUtils.getOsCountryCode(UserAppHelper.curApp()));
            params.put("userId", PayUtil.getUserId(context));
            params.put("userInfo", PayUtilV3.genUserInfo());
            PayLogUtil.LogD("PayModule-PayManagerCom", "newOrder params : " + params);
            NetUtil.postEcode(params, PayUtil.getPayHostBasedOnConfig(),
                    PRE_ORDER_PATH,
                    new TypeToken<PayNewOrderOutV3>() {
                    }.getType(), VERSION_3_0,
                    "apiVer", callback);
        }

    }

    @Override
    public void qryPayStatus(final String orderStr, int checkTimes,
                             final NetCallback callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        // An empty or null orderStr fails at once with PARAM_ERR. This requires a non-null
        // callback.
        if (TextUtils.isEmpty(orderStr)) {
            ErrorCode code = ErrorCode.PARAM_ERR;
            callback.onFailed(code.code, code.msg);
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("aid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.put("aid", UserAppHelper.getUmengAppKey());
        }
        params.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        params.put("pkg", UserAppHelper.curApp().getPackageName());
        String[] orderNos = new String[]{};
        // The string is comma-separated, so "A,B" gives ["A","B"]. The emptiness check is already
        // satisfied at this point.
        orderNos = !TextUtils.isEmpty(orderStr) ? orderStr.split(",") : orderNos;
        params.put("orderNos", orderNos);
        PayLogUtil.LogD("PayModule-PayManagerCom", "qryPayStatus params = " + params + ",retryCount "
                + checkTimes);
        // A positive checkTimes hands the query to RetryNetUtil with that count. Zero or a
        // negative value sends one plain JSON post, without the version arguments.
        if (checkTimes > 0) {
            RetryNetUtil.getInstance().postDelayQuery(params,
                    PayUtil.getPayHostBasedOnConfig(),
                    QUERY_ORDER_INFO_LIST_PATH,
                    new TypeToken<PayOrderInfoListOutV3>() {
                    }.getType(), VERSION_3_0,
                    API_VER, checkTimes, callback);
        } else {
            NetUtil.postJsonEcode(params, PayUtil.getPayHostBasedOnConfig(),
                    QUERY_ORDER_INFO_LIST_PATH,
                    new TypeToken<PayOrderInfoListOutV3>() {
                    }.getType(), callback);
        }

    }

    @Override
    public void queryFixOrder(Context context, NetCallback<PayQryFixOrderOut> callback) {
    }

    @Override
    public void queryPendingOrder(Context context, NetCallback<PayQryPendingOrderOutV3> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---queryPendingOrder");

        // Identifies the user by app id, device id and user id. No order numbers are sent, so the
        // server decides which pending orders belong to this user.
        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("aid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.put("aid", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", DevicesUtils.getDeviceId(false));
        params.put("userId", PayUtil.getUserId(context));
        PayLogUtil.LogD("PayModule-PayManagerCom", "queryPendingOrder params = " + params);
        NetUtil.postEcode(params, PayUtil.getPayHostBasedOnConfig(),
                "/PayServer/api/v3/order/list/pending",
                new TypeToken<PayQryPendingOrderOutV3>() {
                }.getType(), PayUtilV3.VERSION_3_0,
                "apiVer", callback);
    }

    @Override
    public void queryRefundProduct(Context context,
                                   NetCallback<PayQryRefundProductOut> callback) {
    }

    @Override
    public void upPayStatus(final String orderNo, String productId,
                            String payStatus, String payResult, int failCode,
                            String failMsg, String third_bill_no, final float payPrice,
                            final String payCurrency, final String payChannel, final int buyNum,
                            final NetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upResendResult");
        // The body mixes mapped codes (payStatus through genPayStatus, prodType through
        // genProdType of the product's type) with fixed values such as prodNum 1.
        final Map<String, Object> data = new HashMap<>();
        data.put("amount", payPrice);
        data.put("apiVer", VERSION_3_0);
        data.put("currency", payCurrency);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            data.put("aid",
                    UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            data.put("aid", UserAppHelper.getUmengAppKey());
        }
        data.put("orderNo", orderNo);
        data.put("payStatus", genPayStatus(payStatus));
        data.put("prodNum", 1);
        data.put("prodType", genProdType(PayManagerCom.getInstance().getProductType(productId)));
        data.put("bizInfo", PayUtilV3.genBizInfo());
        data.put("userInfo", PayUtilV3.genUserInfo());
        // failCode -1 means no code, and the key is left out. failResult is always added.
        if (failCode != -1) {
            data.put("failCode", failCode);
        }
        data.put("failResult", failMsg);
        PayLogUtil.LogD("PayModule-PayManagerCom", "upSendStatus params = " + data);

        // Posts the retrying request from the UI thread of the main activity. The cast requires
        // getMainAct() to return an Activity, and a null activity throws NullPointerException.
        Activity mainActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes 10 in the count position where qryPayStatus passes its checkTimes.
                RetryNetUtil.getInstance().postDelay(data,
                        PayUtil.getPayHostBasedOnConfig(),
                        PAY_RESULT_PATH, new TypeToken<NetResultBean>() {
                        }.getType(),
                        VERSION_3_0, "apiVer",
                        10, callback);
            }
        });
    }

    @Override
    public void upResendResult(String orderNo, String buyNum, String msg,
                               final NetCallback<NetResultBean> netCallback) {
        // Reports status 10 (delivered) for the order through updateShipStatus.
        updateShipStatus(orderNo, SHIP_STATUS_DELIVERED, netCallback);

    }

    @Override
    public void upSendStatus(String orderNo, String buyNum, String shipCode, String shipMsg,
                             String paySn, final NetCallback<NetResultBean> netCallback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        // Sends status 10 (delivered), the same request as upResendResult, plus a log line.
        updateShipStatus(orderNo, SHIP_STATUS_DELIVERED, netCallback);
    }

    @Override
    public void upyRefundProductResult(String orderNo,
                                       final NetCallback<NetResultBean> netCallback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        // Sends status 12 to mark the refunded product as recovered.
        updateShipStatus(orderNo, SHIP_STATUS_RECOVERY, netCallback);
    }

    @Override
    public void verifyOrder(String largeOrderNo, String orderNo, String buyNum,
                            String prodId, int prodType, String thirdOrderNo,
                            int checkTimes, String jsonExt,
                            final VerifyNetCallback<PayVerifyOrderNoResponse> callback) {

        // The choice depends only on the flag, unlike newOrder, which also checks the last
        // request. With the flag on, an order created through pre-order is still verified through
        // purchaseOrder.
        if (enableRemoveNewOrder) {
            PayUtil.setPayType(2);
            Map<String, Object> params = new HashMap<>();
            params.put("apiVer", VERSION_3_0);
            params.put("prodId", prodId);
            params.put("currency", "CNY");
            // Arguments map to fields as follows: checkTimes becomes prodNum, buyNum becomes
            // thirdOrderNo, and thirdOrderNo and jsonExt become the credentials and userId passed
            // to genThirdInfo.
            params.put("prodNum", checkTimes);
            params.put("prodType", genProdType(prodType));
            // payStatus is fixed at 20, the same code genPayStatus gives for "1". linkedOrderNo
            // repeats orderNo.
            params.put("payStatus", 20);
            params.put("orderNo", orderNo);
            params.put("linkedOrderNo", orderNo);
            params.put("thirdOrderNo", buyNum);
            params.put("pkg", UserAppHelper.curApp().getPackageName());
            params.put("deviceId", UserAppHelper.getDeviceId(false));
            params.put("userId", PayUtil.getUserId(UserAppHelper.curApp()));
            // Price, channel and name are looked up from the product id here, not passed in by the
            // caller.
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("payChnl", PayManagerCom.getInstance().getPayChannel(prodId));
            params.put("prodName", PayManagerCom.getInstance().getProductName(prodId));
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("aid",
                        UnionIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                params.put("aid", UserAppHelper.getUmengAppKey());
            }
            params.put("bizInfo", PayUtilV3.genBizInfo());
            params.put("userInfo", PayUtilV3.genUserInfo());
            // The instance genExtInfo reads the info stored for this order number, so it needs no
            // game name from the caller.
            params.put("extInfo", genExtInfo(orderNo));
            params.put("thirdInfo", PayUtilV3.genThirdInfo(prodId,
                    thirdOrderNo, jsonExt));
            PayLogUtil.LogD("PayModule-IPayExperience", "verifyOrder params = " + params);
            PurchaseOrderRetryRequest purchaseOrderRetryRequest = new PurchaseOrderRetryRequest();
            // The wrapper callback only logs and forwards. It checks the caller's callback for
            // null, so verification may be started without a listener.
            purchaseOrderRetryRequest.request(PayUtil.getPayHostBasedOnConfig(), "/PayServer/api/v3/order/purchaseOrder", params,
                    new VerifyNetCallback<PayVerifyOrderNoResponse>() {
                        @Override
                        public void onOrderFailed(String s, String s1) {
                            PayLogUtil.LogD("PayModule-IPayExperience", "verifyOrder onOrderFailed--- code = "
                                    + s + ", errorMsg = " + s1);
                            if (callback != null) {
                                callback.onOrderFailed(s, s1);
                            }
                        }

                        @Override
                        public void onOrderSuccess(PayVerifyOrderNoResponse payVerifyOrderNoResponse) {
                            PayLogUtil.LogD("PayModule-IPayExperience", "verifyOrder onOrderSuccess--- code = "
                                    + payVerifyOrderNoResponse.getCode() + ", msg = " + payVerifyOrderNoResponse.getMsg());
                            if (callback != null) {
                                callback.onOrderSuccess(payVerifyOrderNoResponse);
                            }
                        }
                    });
        } else {
            // The pre-order branch sends a smaller body to VERIFY_ORDER_PATH. It has no bizInfo,
            // userInfo, extInfo, deviceId or userId, and it uses the key productId where the other
            // branch uses prodId.
            PayUtil.setPayType(1);
            final Map<String, Object> params = new HashMap<>();
            params.put("amount", PayManagerCom.getInstance().getProductPrice(prodId));
            params.put("apiVer", VERSION_3_0);
            params.put("currency", "CNY");
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("aid",
                        UnionIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                params.put("aid", UserAppHelper.getUmengAppKey());
            }
            params.put("linkedOrderNo", orderNo);
            params.put("orderNo", orderNo);
            params.put("payChnl", PayManagerCom.getInstance().getPayChannel(prodId));
            params.put("pkg", UserAppHelper.curApp().getPackageName());
            // The same argument arrangement as the lightweight branch applies: checkTimes goes to
            // prodNum, and buyNum goes to thirdOrderNo further down.
            params.put("prodNum", checkTimes);
            params.put("prodType", genProdType(prodType));
            params.put("productId", prodId);

            params.put("thirdInfo", PayUtilV3.genThirdInfo(prodId,
                    thirdOrderNo, jsonExt));
            params.put("thirdOrderNo", buyNum);
            PayLogUtil.LogD("PayModule-PayManagerCom", "verifyOrder params = " + params);
            PurchaseOrderRetryRequest purchaseOrderRetryRequest = new PurchaseOrderRetryRequest();
            purchaseOrderRetryRequest.request(PayUtil.getPayHostBasedOnConfig(), VERIFY_ORDER_PATH, params,
                    new VerifyNetCallback<PayVerifyOrderNoResponse>() {
                        @Override
                        public void onOrderSuccess(final PayVerifyOrderNoResponse payVerifyOrderNoResponse) {
                            PayLogUtil.LogD("PayModule-PayManagerCom", "verifyOrder onOrderSuccess--- code = "
                                    + payVerifyOrderNoResponse.getCode() + ", msg = " + payVerifyOrderNoResponse.getMsg());
                            if (callback != null) {
                                callback.onOrderSuccess(payVerifyOrderNoResponse);
                            }
                        }

                        @Override
                        public void onOrderFailed(String code, String retryTimes) {
                            PayLogUtil.LogD("PayModule-PayManagerCom", "verifyOrder onOrderFailed--- code = " +
                                    code + ", errorMsg = " + retryTimes);
                            if (callback != null) {
                                callback.onOrderFailed(code, retryTimes);
                            }
                        }
                    });
        }


    }

    /**
     * 封装extInfo字段
     *
     * @return Json String
     */
    private String genExtInfo(String sn) {
        // Builds the same shape as the static genExtInfo, but ext2 and bizInfo come from the data
        // stored for order sn. Missing values become "", so neither key is ever null.
        Map<String, String> extData = getSpExtInfo(sn);
        String gameName = extData.get("ext2");
        String businessInfo = extData.get("businessInfo");
        gameName = TextUtils.isEmpty(gameName) ? "" : gameName;
        businessInfo = TextUtils.isEmpty(businessInfo) ? "" : businessInfo;
        Map<String, String> map = new HashMap<>();
        map.put("ext1", PayManagerCom.getPlatKeyStatic());
        map.put("ext2", gameName);
        // The statistics block is built exactly as in the static version and also stored as an
        // escaped JSON string under ext3.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("mainGameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName())
                        ? "" : StatisticFilter.getInstance().getMainGameName());
        map1.put("gameName",
                TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ?
                        "" : StatisticFilter.getInstance().getGameName());
        map1.put("modelName",
                !TextUtils.isEmpty(StatisticFilter.getInstance().getModeName())
                        ? StatisticFilter.getInstance().getModeName() : "");
        map1.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
        map.put("ext3", new Gson().toJson(map1));
        map.put("bizInfo", businessInfo);
        return new Gson().toJson(map);
    }
}
