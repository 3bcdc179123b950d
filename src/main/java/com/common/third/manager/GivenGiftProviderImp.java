/*
 * Queries the gift packages the pay server holds for this device and reports which ones were
 * delivered. getQryGivenGift is gated by an online switch and by a per-instance flag, and hands
 * the caller a list of maps with orderNo, prodId and quantity; a skipped or failed query yields an
 * empty list instead. upSendGivenGiftResult splits a comma-separated order string into result
 * entries and posts them. Both requests send the same app id and device id arguments and take
 * their host from getPayHostBasedOnConfig.
 */
package com.common.third.manager;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.givengift.bean.ComResponseBean;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.common.givengift.net.NetCallback;
import com.common.common.givengift.net.NetHelper;
import com.common.common.givengift.statistic.GivenGiftStatisticUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GivenGiftProviderImp implements GivenGiftProvider {
    private String TAG = "GivenGiftProviderImp";
    /**
     * 在线参数：是否开启赠送福利礼包功能，1为开启
     */
    private static String GIVEN_GIFT_KEY = "given_gift";
    /**
     * 是否已经查询过赠送礼包
     */
    private boolean queryGivenGift = false;

    /**
     * 查询赠送的福利礼包
     */
    private static String QRY_GIVEN_GIFT_PATH = "/PayServer/givenGift/qryGivenGift";

    /**
     * 上报福利发送结果
     */
    private static String UP_SEND_GIVEN_GIFT_RESULT_PATH = "/PayServer/givenGift/upSendGivenGiftResult";


    @Override
    public void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback) {
        // The online value is read as an int with 0 as the fallback, and only exactly 1 turns the
        // feature on.
        boolean haveGivenGift = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(GIVEN_GIFT_KEY), 0) == 1;
        Logger.LogD(TAG, "getQryGivenGift: haveGivenGift = " + haveGivenGift + ", queryGivenGift = " + queryGivenGift);
        // A given callback is called even when the query is skipped, so to the caller a skip looks
        // the same as an empty result.
        if (queryGivenGift || !haveGivenGift) {
            if (getGivenGiftCallback != null) {
                getGivenGiftCallback.onGivenGiftCallback(new ArrayList<>());
            }
            return;
        }
        Map<String, Object> argsMap = new HashMap<>();
        // SDK builds identify the app by the id from UnionIdUtils; other app types use the app key
        // from UserAppHelper.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            argsMap.put("aid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            argsMap.put("aid", UserAppHelper.getUmengAppKey());
        }
        argsMap.put("deviceId", UserAppHelper.getDeviceId(false));
        // Failures do not set queryGivenGift, so the next call queries again.
        NetCallback<PayQryGivenGiftOut> netCallback = new NetCallback<PayQryGivenGiftOut>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                Logger.LogD(TAG, "getQryGivenGift---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                if (getGivenGiftCallback != null) {
                    getGivenGiftCallback.onGivenGiftCallback(new ArrayList<>());
                }
            }

            @Override
            public void onSuccess(PayQryGivenGiftOut respodseBean) {
                Logger.LogD(TAG, "getQryGivenGift---onSuccess---code:" + respodseBean.getCode() + ",msg:" + respodseBean.getMsg());
                List<Map<String, String>> result = new ArrayList<>();
                GivenGiftData givenGiftData = respodseBean.getData();
                // A missing data block or gift list yields an empty list, which is still passed to
                // the statistic and the callback.
                if (givenGiftData != null && givenGiftData.getGiftList() != null) {
                    for (GivenGift item : givenGiftData.getGiftList()) {
                        Map<String, String> giftData = new HashMap<>();
                        giftData.put("orderNo", item.getId());
                        giftData.put("prodId", item.getProdId());
                        // Quantity is turned into a string, e.g. prodNum 3 becomes "3", so every
                        // map value is a String.
                        giftData.put("quantity", "" + item.getProdNum());
                        result.add(giftData);
                    }
                }
                //查询赠送礼包请求成功后统计
                GivenGiftStatisticUtils.queryGivenGiftStatistic(result);
                if (getGivenGiftCallback != null) {
                    // The flag is set only here, inside the callback check, so a successful query
                    // made without a callback leaves later calls free to query again.
                    queryGivenGift = true;
                    Logger.LogD(TAG, "getQryGivenGift result = " + result);
                    getGivenGiftCallback.onGivenGiftCallback(result);
                }
            }
        };
        // The Gson TypeToken carries the full response type so the reply parses into
        // PayQryGivenGiftOut.
        NetHelper.requestData(argsMap, getPayHostBasedOnConfig() + QRY_GIVEN_GIFT_PATH, 1,
                new TypeToken<PayQryGivenGiftOut>() {
                }.getType(), netCallback);
    }

    @Override
    public void upSendGivenGiftResult(String orderNo) {
        Logger.LogD(TAG, "upSendGivenGiftResult: orderNO:" + orderNo);
        // An empty or null orderNo stops before both the statistic and the request.
        if (TextUtils.isEmpty(orderNo)) {
            Logger.LogE(TAG, "upSendGivenGiftResult: empty orderNo !");
            return;
        }
        //上报福利发送结果
        GivenGiftStatisticUtils.sendGivenGiftResultStatistic(orderNo);

        Map<String, Object> argsMap = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            argsMap.put("aid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            argsMap.put("aid", UserAppHelper.getUmengAppKey());
        }
        argsMap.put("deviceId", UserAppHelper.getDeviceId(false));
        List<UpGivenGiftResult> upSendGiftResList = new ArrayList<>();
        // Orders are comma-separated ids: "a,b" gives two entries with ids a and b; String.split
        // keeps empty pieces between commas, as in "a,,b", but drops trailing ones, as in "a,b,".
        String[] orders = orderNo.split(",");
        for (String item : orders) {
            UpGivenGiftResult payUpGivenGiftResult = new UpGivenGiftResult();
            payUpGivenGiftResult.setId(item);
            upSendGiftResList.add(payUpGivenGiftResult);
        }
        argsMap.put("upSendGiftResList", upSendGiftResList);

        // Both outcomes only log; nothing is retried and the caller gets no result.
        NetCallback<ComResponseBean> netCallback = new NetCallback<ComResponseBean>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                Logger.LogD(TAG, "upSendGivenGiftResult---onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }

            @Override
            public void onSuccess(ComResponseBean respodseBean) {
                Logger.LogD(TAG, "upSendGivenGiftResult---onSuccess---code:" + respodseBean.getCode() + ",msg:" + respodseBean.getMsg());
            }
        };


        NetHelper.requestData(argsMap, getPayHostBasedOnConfig() + UP_SEND_GIVEN_GIFT_RESULT_PATH, 1,
                new TypeToken<ComResponseBean>() {
                }.getType(), netCallback);
    }

    private static final String ENABLE_REMOVE_NEW_ORDER_ONLINE = "enable_remove_new_order";
    private static final String ENABLE_REMOVE_NEW_ORDER_LOCAL = "enableRemoveNewOrder";

    private String getPayHostBasedOnConfig() {
        // The online switch is used when it parses; otherwise the local constant applies, itself
        // defaulting to 0.
        int remoteControlValue = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(ENABLE_REMOVE_NEW_ORDER_ONLINE), ConstantReader.getAdsContantValueInt(ENABLE_REMOVE_NEW_ORDER_LOCAL, 0));
        // Only value 1 selects the host built from HostConstants.PAY3; any other value keeps the
        // default pay host.
        if (remoteControlValue == 1) {
            return "https://" + HostConstants.PAY3.getBizName() + ".example:8509";
        }
        return "https://pay.service.example:8509";
    }

}
