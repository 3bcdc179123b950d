/*
 * Implements the IPayExperience strategy against the pay server's endpoints. Its methods fill a
 * request bean or map with app identity and order data, then send it to
 * PayUtil.getPayHostBasedOnConfig() with a response type token and the caller's callback. Most
 * requests take the app id from UnionIdUtils for SDK-type apps and from getUmengAppKey()
 * otherwise; wherever a game id is sent, it comes from PayUtil.getGameId(). Payment and delivery
 * status uploads and order verification are started on the UI thread through the main activity and
 * go through retrying helpers. Queries and the other updates make a single NetUtil call.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AdvertisingId;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.UnionIdUtils;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.optimization.strategy.IPayExperience;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayUtilV2 implements IPayExperience {
    /**
     * Passed right after a version string ("1.0" or "2.1") to the retry helpers, in the same slot
     * where newOrder passes "apiVer" after "2.2".
     */
    private static final String P_VER = "pver";

    private static final String VERSION_1_0 = "1.0";
    /**
     * Matched as a case-sensitive substring of the channel in verifyOrder.
     */
    private static final String VERIFY_HUAWEI = "huawei";
    // 查询支付结果接口地址
    private static final String QUERY_ORDER_STATUS_PATH = "/PayServer/pay/qryOrderStatus.do";
    private static final String TestUrl = "1YDN4ojbj5SbvNmL0NXZi9GZldnL5F2dlRXYn9yL6MHc0RHa";

    /**
     * 创建订单
     *
     * @param context      activity
     * @param prodId       商品id
     * @param prodName     商品名称
     * @param body         商品描述
     * @param amount       商品价格
     * @param payChnl      渠道
     * @param callback     Callback
     */
    @Override
    public void newOrder(Context context, String prodId, String prodName, String body, float amount, String payChnl, String ext2, String businessInfo, NetCallback callback) {
        PayNewOrderIn params = new PayNewOrderIn();
        // SDK-type apps identify themselves by the UnionIdUtils app id and all others by
        // getUmengAppKey(); the same split recurs in most methods below.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setAppId(UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.setAppId(UserAppHelper.getUmengAppKey());
        }
        params.setGameId(PayUtil.getGameId());
        params.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        params.setPkg(UserAppHelper.curApp().getPackageName());
        params.setChnl(UserAppHelper.getAppChannel());
        params.setModel(UserAppHelper.getMode());
        params.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        params.setDeviceId(UserAppHelper.getDeviceId(false));
        // This is the id PayUtil keeps encrypted in SharedPreferences, or "" when none is stored.
        params.setUserId(PayUtil.getUserId(context));
        params.setLang(LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));

        //自定义参数
        params.setProdId(prodId);
        params.setProdName(prodName);
        params.setBody(body);
        params.setAmount(amount);
        params.setPayChnl(payChnl);

        params.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        params.setAndroidId(UserAppHelper.getAndroidId());
        // ext1 carries the platform key from PayManagerCom; ext2 is the caller's value, passed
        // through unchanged.
        params.setExt1(PayManagerCom.getPlatKeyStatic());
        params.setExt2(ext2);

        //渠道参数
        params.setChnlFlag(ChannelUtil.instance().getCachedCHNL_FLAG());
        params.setChnlCountry(ChannelUtil.instance().getCachedCHNL_COUNTRY());
        params.setChnlAb(ChannelUtil.instance().getCachedCHNL_AB());
        params.setChnlAzb(ChannelUtil.instance().getCachedCHNL_AZB());
        //eid参数
        params.setGaid(AdvertisingId.getIntance().getGAID());
        params.setAfid(UnionIdUtils.getAppsflyerId(context));
        // Advertising and device identifiers are read at call time, so they reflect whatever those
        // helpers hold when the order is created.
        params.setOaid(DevicesUtils.getOAID());
        params.setAdid(CommonUtil.getAdzConfigAppId());
        params.setChnl2Flag(ChannelUtil.instance().getAppChannel2());
        PayLogUtil.LogD("PayModule-PayManagerCom", "businessInfo : " + businessInfo);
        try {
            // A null businessInfo makes URLEncoder.encode throw; the exception is caught here, so
            // bizInfo stays unset but the order is still sent.
            params.setBizInfo(URLEncoder.encode(businessInfo, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //游戏名，模式名编码上报
            Map<String, Object> statisticMap = new HashMap<>();
            // Null or empty names become "", so the JSON always carries all four keys; it is then
            // URL-encoded as UTF-8 into ext3, and any failure in this block only leaves ext3
            // unset.
            statisticMap.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
            statisticMap.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
            statisticMap.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName()) ? "" : StatisticFilter.getInstance().getModeName());
            statisticMap.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
            params.setExt3(URLEncoder.encode(new Gson().toJson(statisticMap), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PayLogUtil.LogD("PayModule-PayManagerCom", "newOrder params : " + params.toString());
        // Sent with version "2.2" under "apiVer" through a single NetUtil.postEcode call, not
        // through RetryNetUtil.
        NetUtil.postEcode(params, PayUtil.getPayHostBasedOnConfig(), "/PayServer/pay/v2/newOrder.do", new TypeToken<PayNewOrderOut>() {
        }.getType(),"2.2", "apiVer",callback);
    }

    /**
     * 查询订单状态，订单状态查询接口
     *
     * @param orderNos 订单号
     * @param delay    延迟时间
     * @param callback Callback
     */
    @Override
    public void qryPayStatus(String orderNos, final int delay, NetCallback callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        PayQryStatusIn params = new PayQryStatusIn();

        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setApplicationId(UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        // In this bean the game id goes into appId and the app key into applicationId, whereas
        // newOrder's bean puts the app key in appId.
        params.setAppId(PayUtil.getGameId());

        params.setOrderNos(orderNos);
        // A positive delay hands the query to RetryNetUtil.postDelayQuery with version "1.0"; a
        // delay of zero or less sends one immediate NetUtil post.
        if (delay > 0) {
            RetryNetUtil.getInstance()
                    .postDelayQuery(params, PayUtil.getPayHostBasedOnConfig(), QUERY_ORDER_STATUS_PATH, new TypeToken<PayQryStatusOut>() {
                    }.getType(), VERSION_1_0, P_VER, delay, callback);
        } else {
            NetUtil.postEcode(params, PayUtil.getPayHostBasedOnConfig(), QUERY_ORDER_STATUS_PATH, new TypeToken<PayQryStatusOut>() {
            }.getType(), callback);
        }
    }

    /**
     * 订单发货补偿接口
     *
     * @param context  activity
     * @param callback Callback
     */
    @Override
    public void queryFixOrder(Context context, NetCallback<PayQryFixOrderOut> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---queryFixOrder");
        PayQueryFixOrderIn payQueryFixOrderIn = new PayQueryFixOrderIn();

        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            payQueryFixOrderIn.setApplicationId(UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            payQueryFixOrderIn.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        payQueryFixOrderIn.setAppId(PayUtil.getGameId());
        payQueryFixOrderIn.setChnl(UserAppHelper.getAppChannel());
        payQueryFixOrderIn.setPkg(UserAppHelper.curApp().getPackageName());
        payQueryFixOrderIn.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        payQueryFixOrderIn.setDeviceId(UserAppHelper.getDeviceId(false));
        // The request identifies app, channel, package, version, device and the stored user, so
        // the server can look up this user's orders on this device.
        payQueryFixOrderIn.setUserId(PayUtil.getUserId(context));

        NetUtil.postEcode(payQueryFixOrderIn, PayUtil.getPayHostBasedOnConfig(), "/PayServer/pay/qryFixOrder.do", new TypeToken<PayQryFixOrderOut>() {
        }.getType(), callback);
    }

    @Override
    public void queryPendingOrder(Context context, NetCallback<PayQryPendingOrderOutV3> callback) {

    }

    /**
     * 查询用户退款商品接口
     *
     * @param context  activity
     * @param callback Callback
     */
    @Override
    public void queryRefundProduct(Context context, NetCallback<PayQryRefundProductOut> callback) {
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---queryRefundProduct");
        // Unlike the other calls, this sends a plain map with aid and deviceId through
        // NetUtil.getEcode rather than a post.
        Map<String, String> params = new HashMap<String, String>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("aid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.put("aid", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        NetUtil.getEcode(params, PayUtil.getPayHostBasedOnConfig(), "/PayServer/refund/orderList", new TypeToken<PayQryRefundProductOut>() {
        }.getType(), callback);
    }

    /**
     * 更改订单的支付状态
     * @param orderNo    订单号
     * @param ext        未使用
     * @param payStatus  支付结果
     * @param platOrderNo 内购流水订单号
     * @param resCode   支付平台返回码，为-1时不上报
     * @param resMsg    支付平台返回信息
     * @param receipt   信息体
     * @param amount    商品金额
     * @param currency  商品币种
     * @param accept_languages 订单类型
     * @param quantity  内购或商品数量
     * @param callback   Callback
     */
    @Override
    public void upPayStatus(String orderNo, String ext, String payStatus, String platOrderNo, int resCode, String resMsg, String receipt, float amount, String currency, String accept_languages, int quantity, NetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upPayStatus");
        PayUpResultIn params = new PayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setAppId(UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.setAppId(UserAppHelper.getUmengAppKey());
        }

        params.setOrderNo(orderNo);
        params.setPayStatus(payStatus);
        // payDate is the epoch milliseconds, as a string, at the moment the bean is built, not
        // when the delayed post actually runs.
        params.setPayDate(System.currentTimeMillis() + "");
        params.setPlatOrderNo(platOrderNo);
        // -1 means there is no platform code; the setter is skipped so the bean keeps its default
        // resCode.
        if (resCode != -1) {
            params.setResCode(resCode);
        }
        params.setResMsg(resMsg);
        params.setReceipt(receipt);
        params.setAmount(amount);
        params.setCurrency(currency);
        params.setProdNum(quantity);
        // The order type field takes whatever value arrives in the accept_languages position.
        params.setOrderType(accept_languages);

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends version "2.1" together with P_VER and passes 10 to postDelay along with
                // the caller's callback.
                RetryNetUtil.getInstance()
                        .postDelay(params, PayUtil.getPayHostBasedOnConfig(), "/PayServer/pay/upPayResultNew.do", new TypeToken<NetResultBean>() {
                        }.getType(), "2.1", P_VER, 10, callback);
            }
        });
    }

    /**
     * 订单补发结果更新
     * @param orderNo  游戏订单号
     * @param result     重发结果
     * @param failMsg   失败信息
     * @param callback   Callback
     */
    @Override
    public void upResendResult(String orderNo, String result, String failMsg, NetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upResendResult");
        UpPayResultIn params = new UpPayResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setApplicationId(UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        params.setAppId(PayUtil.getGameId());
        params.setOrderNo(orderNo);
        params.setResult(result);
        params.setFailMsg(failMsg);

        // A single NetUtil post with no retry helper, unlike upPayStatus and upSendStatus.
        NetUtil.postEcode(params, PayUtil.getPayHostBasedOnConfig(), "/PayServer/pay/upResendResult.do", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }


    /**
     * 设置支付完成后的发货状态
     *
     * @param orderNo      订单号
     * @param result       发货状态
     * @param resSyncTime  内购流水订单号
     * @param failMsg      发货错误信息
     * @param receipt      信息体
     * @param callback Callback
     */
    @Override
    public void upSendStatus(String orderNo, String result, String resSyncTime, String failMsg, String receipt, NetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        PaySendResultIn params = new PaySendResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setApplicationId(UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.setApplicationId(UserAppHelper.getUmengAppKey());
        }
        params.setAppId(PayUtil.getGameId());

        params.setOrderNo(orderNo);
        params.setStatus(result);
        // resSyncTime is stored as the platform order number; finishDate is stamped with the
        // current epoch milliseconds when the bean is built.
        params.setPlatOrderNo(resSyncTime);
        params.setFinishDate(System.currentTimeMillis() + "");
        params.setResMsg(failMsg);
        params.setReceipt(receipt);

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryNetUtil.getInstance()
                        .postDelay(params, PayUtil.getPayHostBasedOnConfig(), "/PayServer/pay/upSendResultNew.do", new TypeToken<NetResultBean>() {
                        }.getType(), "2.1", P_VER, 10, callback);
            }
        });
    }

    /**
     * 完结用户退款商品接口
     *
     * @param orderNo  订单号
     * @param callback Callback
     */
    @Override
    public void upyRefundProductResult(String orderNo, NetCallback<NetResultBean> callback) {
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        Map<String, Object> params = new HashMap<String, Object>();
        // Sent as a JSON body through postJsonEcode, keyed by orderNo, aid and deviceId.
        params.put("orderNo",orderNo);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("aid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.put("aid", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        NetUtil.postJsonEcode(params, PayUtil.getPayHostBasedOnConfig(), "/PayServer/refund/finish", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }


    @Override
    public void verifyOrder(String chnl, String orderNo, String platOrderNo, String productId, int orderType, String credentials, int quantity, String userId, VerifyNetCallback<PayVerifyOrderNoResponse> verifyNetCallback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---verifyOrder");
        VerifyOrderIn params = new VerifyOrderIn();
        params.setChnl(chnl);
        params.setOrderNo(orderNo);
        params.setPlatOrderNo(platOrderNo);
        params.setQuantity(quantity);
        params.setProductId(productId);
        params.setOrderType(orderType);
        params.setCredentials(credentials);
        // Package name and net group come from the running app, not from the caller.
        params.setPkgName(UserAppHelper.curApp().getPackageName());
        params.setGroup(NetHost.getInstance().getNetGroup());
        params.setUserId(userId);
        // Only a non-empty channel that contains the VERIFY_HUAWEI text, compared
        // case-sensitively, gets a clientId read through ConstantReader; a null or empty channel
        // skips it.
        if (!TextUtils.isEmpty(chnl) && chnl.contains(VERIFY_HUAWEI)) {
            params.setClientId(ConstantReader.getPayConstantValueString("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID"));
        }
        PayLogUtil.LogD("PayModule-PayManagerCom", "verifyOrder params : " + params.toString());

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses VerifyRetryNetUtil with the VerifyNetCallback instead of RetryNetUtil, and
                // is scheduled on the UI thread like the status uploads, with 10 passed after the
                // type token.
                VerifyRetryNetUtil.getInstance()
                        .postDelay(params, PayUtil.getPayHostBasedOnConfig(), "/PayServer/payAuth/OrderToVerify", new TypeToken<PayVerifyOrderNoResponse>() {
                        }.getType(), 10, verifyNetCallback);
            }
        });
    }
}
