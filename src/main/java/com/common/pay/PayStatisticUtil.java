/*
 * Builds and sends analytics events for the in-app purchase flow. Each public method fills a
 * HashMap with an action name, product id, order ids and related fields, then hands it to
 * StatisticUtils.onNewEvent, mostly under the "in_app_purchase" event id. Many events also merge
 * in getRecentPaymentDetails, which adds data only for the Channel.GOOGLE and Channel.AMAZON pay
 * channels. Success and failure reporting look up the stored order through PaySqliteHelper to
 * recover the product id and price. They then emit both a detailed event and a short pay_* event
 * through payEvent, and success also feeds revenue helpers. The class is a lazily created
 * singleton, but several methods are static and need no instance.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.Channel;
import com.common.common.ConstantReader;
import com.common.common.helper.ApplogHelper;
import com.common.common.helper.GravityEngineHelper;
import com.common.common.helper.ReportAppPurchaseHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;
import com.common.newstatistic.NDStatisticsAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PayStatisticUtil {
    /**
     * Log tag shared by the instance and static methods, passed to both PayLogUtil and Logger.
     */
    private static String TAG = "PayModule-PayStatisticUtil";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile PayStatisticUtil instance;
    private PayStatisticUtil() {}

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the class lock once the
     * instance exists. The second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static PayStatisticUtil getInstance() {
        if (instance == null) {
            synchronized (PayStatisticUtil.class) {
                if (instance == null) {
                    instance = new PayStatisticUtil();
                }
            }
        }
        return instance;
    }
    private void log(String text){
        PayLogUtil.LogD(TAG, text);
    }
    /**
     * Returns extra fields about recent network activity, which callers merge into an event map
     * with putAll. For any other pay channel, or when Volley has no recent request record, the map
     * is empty, so the merge adds nothing. With a record, recent_pay_type is always added;
     * recent_net_status and recent_net_bizname are added only when addResult is true. The record
     * is read at call time, so the call has to be made right when the event it describes happens.
     */
    private static HashMap<String, Object> getRecentPaymentDetails(boolean addResult) {
        HashMap<String, Object> data = new HashMap<>(3);
        String payChannel = PayManagerCom.getInstance().getPayChannel("");
        if (TextUtils.equals(Channel.GOOGLE.getChannel(), payChannel) || TextUtils.equals(Channel.AMAZON.getChannel(), payChannel)) {
            RequestStatusRecord.RecentStatus recentRequestInfo = Volley.getRecentRequestInfo(); // 在支付成功/支付调用前立刻获取
            if (recentRequestInfo == null) {
                return data;
            }
            boolean requestSuccess = recentRequestInfo.getRequestSuccess();
            String bizName = recentRequestInfo.getBizName();
            data.put("recent_pay_type",PayUtil.getPayType());
            if (addResult) {
                data.put("recent_net_status", requestSuccess);
                data.put("recent_net_bizname", bizName);
                PayLogUtil.LogD(TAG, "支付成功事件_recent_request_status_"+bizName+":"+requestSuccess);
            }
        }
        return data;
    }



    /**
     * Reports the outcome of repairing an order. orderStats and msg are sent unchanged under
     * status and msg, and no recent-request details are merged.
     */
    public void fixOrderResultStatistic(String orderNO, String orderStats, String msg) {
        PayLogUtil.LogD(TAG, "fixOrderResultStatistic---orderNO:" + orderNO + ",orderStats:" + orderStats + ",msg:" + msg);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "fix_order_result");
        data.put("dbt_orderId", orderNO);
        data.put("status", orderStats);
        data.put("msg", msg);
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /**
     * Order creation emits two events in this order: first a pay_click event through payEvent,
     * then an in_app_purchase create_order event. payType is only logged; the pay type in the
     * event comes from recent_pay_type, if getRecentPaymentDetails adds it.
     */
    public void newOrderStatistic(String sku,int payType) {
        log("newOrderStatistic---productID:" + sku+ ",payType:" + payType);
        payClickEvent(sku);
        newOrderEvent(sku, "create_order",payType);

    }
    private void newOrderEvent(String sku, String action,int payType) {
        log("buyProductEvent---sku:" + sku + ",action:" + action+ ",payType:" + payType);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", action);
        data.put("sku", sku);
        // Passing true adds the recent request outcome and business name. Most other order events
        // here pass false and get only the pay type.
        data.putAll(getRecentPaymentDetails(true));
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /**
     * Marks the hand-off to the platform purchase call (action platform_buy), with the pay type
     * but not the recent request outcome.
     */
    public void buyProductStatistic(String productID, String orderID) {
        log("buyProductStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "platform_buy");
        data.put("sku", productID);
        data.put("dbt_orderId", orderID);
        data.putAll(getRecentPaymentDetails(false));
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /**
     * Failure reporting runs in three steps. It sends the detailed complete/failed event, then a
     * pay_fail event, then asks NDStatisticsAgent to flush. When productId is empty, the sku for
     * pay_fail is taken from the stored order found by orderID; if no row is found, no pay_fail
     * event is sent.
     */
    public void buyFailedStatistic(Context context,String orderID, String productId, int billingResponseCode, String errorMsg) {
        log("buyFailedStatistic---orderID:" + orderID + ",errorMsg:" + errorMsg);
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The recent details are merged before the fixed keys. Their key names differ from every
        // key put below, so nothing is overwritten either way.
        data.putAll(getRecentPaymentDetails(true));
        data.put("action", "complete");
        data.put("result", "failed");
        data.put("dbt_orderId", orderID);
        data.put("sku", productId);
        data.put("error_code", billingResponseCode);
        data.put("msg", errorMsg);
        StatisticUtils.onNewEvent("in_app_purchase", data);
        if (TextUtils.isEmpty(productId)) {
            // Only the first row returned for this orderID supplies the productId.
            PaySqliteHelper.getInstance(context).queryAll(orderID, new PaySqliteHelper.PayQueryCallback() {
                @Override
                public void onQuerySuccess(List<PayData> paylist) {
                    if (paylist.size() > 0) {
                        PayData payData = paylist.get(0);
                        payFailEvent(payData.productId);
                    }
                }
            });
        } else {
            payFailEvent(productId);
        }
        NDStatisticsAgent.getInstance().flush();
    }

    /**
     * Variant for callers that have a result but no purchase type; purchaseType is sent as the
     * empty string.
     */
    public void doOnPurchaseResultStatistic(String productID, String orderID, String result) {
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID);
        doOnPurchasesUpdatedStatistic(productID,orderID,"",result);
    }

    /**
     * Variant for callers that have a purchase type but no result; result is sent as the empty
     * string, so the key is always present.
     */
    public void doOnPurchasesUpdatedStatistic(String productID, String orderID, String purchaseType) {
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID+",purchaseType:" + purchaseType);
        doOnPurchasesUpdatedStatistic(productID,orderID,purchaseType,"");
    }

    /**
     * Reports that the platform returned the purchase (action platform_success). Both
     * purchase_type and result are always present, possibly as empty strings.
     */
    public void doOnPurchasesUpdatedStatistic(String productID, String orderID, String purchaseType,String result) {
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID+",purchaseType:" + purchaseType);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "platform_success");
        data.put("sku", productID);
        data.put("dbt_orderId", orderID);
        data.put("purchase_type", purchaseType);
        data.put("result",result);
        data.putAll(getRecentPaymentDetails(false));
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /**
     * Reports the start of order verification. The third parameter, named purchaseType, is sent
     * under the plat_orderID key.
     */
    public void startVerifyOrderStatistic(String productID, String orderID, String purchaseType) {
        log("startVerifyOrderStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "platform_verify");
        data.put("sku", productID);
        data.put("dbt_orderId", orderID);
        data.put("plat_orderID", purchaseType);
        data.putAll(getRecentPaymentDetails(false));
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /**
     * Success reporting needs the stored price, description and product id, which the caller does
     * not pass. So it queries PaySqliteHelper by orderID and, for the first row found, calls
     * onSucceedEvent and then paySuccessEvent with the caller's quantity. With no stored row,
     * neither event is sent. The flush request comes after the query has been started.
     */
    public void buySucceedStatistic(Context context, String orderID, String platOrderID, String currency, String verify, String orderType, int quantity) {
        log("buySucceedStatistic---orderID:" + orderID+",platOrderID:"+platOrderID + ",verify:"+verify + ",orderType:"+orderType + ",quantity:"+quantity);
        PaySqliteHelper.getInstance(context).queryAll(orderID, new PaySqliteHelper.PayQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> paylist) {
                if (paylist.size() > 0) {
                    PayLogUtil.LogD("COM-AppsFlyer", "支付成功重新订单信息：" + paylist.toString());
                    PayData payData = paylist.get(0);
                    PayLogUtil.LogD("COM-AppsFlyer", "支付成功重新订单信息：" + payData.toString());
                    onSucceedEvent(orderID, platOrderID, payData.productPrice, payData.productDesc, payData.productId, currency, verify, orderType,quantity);
                    paySuccessEvent(payData.productId,quantity);
                }
            }
        });
        NDStatisticsAgent.getInstance().flush();
    }

    /**
     * Emits the complete/succeed event and the revenue reports for one purchase. price is the unit
     * price, and totalPrice is price times quantity, kept as a decimal string.
     */
    public static void onSucceedEvent(String orderID, String platOrderID, Float price, String desc, String productID, String currency, String verify, String orderType, int quantity) {
        PayLogUtil.LogD(TAG, "onSucceedEvent---orderID:" + orderID + ",platOrderID:" + platOrderID + ",amount:" + price + ",contentType:" + desc + ",contentId:" + productID  + ",currency:" + currency  + ",verify:" + verify  + ",orderType:" + orderType );
        // Building the BigDecimal from the Float's printed form keeps its short decimal digits, so
        // 0.99f becomes exactly 0.99 rather than the float's binary value. A null price becomes
        // the text "null", and BigDecimal throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(""+price);
        // Example: price 0.99 and quantity 3 give the BigDecimal 2.97, then floatValue gives 2.97f
        // and the string "2.97". A quantity of 0 gives "0.0".
        String totalPrice = bigDecimal.multiply(new BigDecimal(quantity)).floatValue() + "";
        PayLogUtil.LogD(TAG, "totalPrice:" + totalPrice );
        // StatisticHelper receives the total for all units, while the event map below carries the
        // unit price under price and the count under quantity.
        StatisticHelper.onEventRevenue(Float.parseFloat(totalPrice), desc, productID, currency);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "complete");
        data.put("result", "succeed");
        data.put("dbt_orderId", orderID);
        data.put("plat_orderID", platOrderID);
        data.put("price", price);
        data.put("_desc", desc);
        data.put("sku", productID);
        data.put("currency", currency);
        data.put("verify", verify);
        data.put("order_type", orderType);
        data.put("quantity",quantity);
        // Recent details with the request outcome are merged last; their keys do not clash with
        // the ones set above.
        data.putAll(getRecentPaymentDetails(true));
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
        // The isGravityEngineDryRunMode flag from ConstantReader (default false) chooses the
        // branch. When it is true, only GravityEngineHelper is told, with extra quantity, product
        // and order type arguments. Otherwise ApplogHelper gets the purchase and
        // GravityEngineHelper gets its shorter overload.
        if (ConstantReader.getAdsContantValueBool("isGravityEngineDryRunMode", false)) {
            // The amount is passed in hundredths of the currency unit: a totalPrice of 2.97 times
            // 100 gives 297 after the int cast, which drops any remaining fraction.
            GravityEngineHelper.getInstance().onPayEvent((int) (100 * Float.parseFloat(totalPrice)), currency, orderID, "", PayManagerCom.getPayChannelStatic(productID), quantity, productID, orderType);
        } else {
            ApplogHelper.getInstance().eventPayPurchase(orderType, productID, orderID, quantity, PayManagerCom.getPayChannelStatic(productID), true, Float.parseFloat(totalPrice));
            GravityEngineHelper.getInstance().onPayEvent((int) (100 * Float.parseFloat(totalPrice)), currency, orderID, "", PayManagerCom.getPayChannelStatic(productID));
        }
        String umengChannel = ChannelUtil.instance().getUmengChannel();
        // A separate revenue report is sent only when PayManagerCom has a nonzero price for the
        // product and the channel from ChannelUtil contains the Channel.GOOGLE name. It sends that
        // configured product price, not totalPrice, so quantity is not applied to it.
        float productPrice = PayManagerCom.getInstance().getProductPrice(productID);
        if (productPrice != 0 && !TextUtils.isEmpty(umengChannel) && umengChannel.contains(Channel.GOOGLE.getChannel())) {
            ReportAppPurchaseHelper.getInstance().reportAdsAndPayRevenue(productPrice);
        }
    }


    /**
     * Reports that the platform purchase flow is about to start (action platform_ready), with the
     * pay type but not the request outcome.
     */
    public void initiatePurchaseFlowStatistic(String productID, String orderID) {
        log("initiatePurchaseFlowStatistic---productID:" + productID + ",orderID:" + orderID);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "platform_ready");
        data.put("sku", productID);
        data.put("dbt_orderId", orderID);
        data.putAll(getRecentPaymentDetails(false));
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /**
     * The pay_* methods below send short events under their own event ids through payEvent, not
     * under in_app_purchase.
     */
    public void payClickEvent(String productID) {
        PayLogUtil.LogD(TAG, "payClickEvent---sku:" + productID);
        payEvent("pay_click", productID);
    }
    public void payShowEvent(String productID) {
        PayLogUtil.LogD(TAG, "payShowEvent---sku:" + productID);
        payEvent("pay_show", productID);
    }

    /**
     * Called from buyFailedStatistic after the detailed failure event.
     */
    public void payFailEvent(String productID) {
        PayLogUtil.LogD(TAG, "payFailEvent---sku:" + productID);
        payEvent("pay_fail", productID);
    }
    /**
     * Passes 0 as the subscription count, so payEvent leaves out subscriptions_count. A quantity
     * of 0 would leave out quantity as well.
     */
    public void paySuccessEvent(String productID,int quantity) {
        PayLogUtil.LogD(TAG, "paySuccessEvent---sku:" + productID);
        payEvent("pay_success",productID,0,quantity);
    }
    public void resumeRequestEvent(String productID) {
        PayLogUtil.LogD(TAG, "resumeRequestEvent---sku:" + productID);
        payEvent("resume_request", productID);
    }

    public void subscriptionOverEvent(String productID) {
        PayLogUtil.LogD(TAG, "subscriptionOverEvent---sku:" + productID);
        payEvent("subscriptions_over", productID);
    }

    public void resumeSuccessEvent(String productID) {
        PayLogUtil.LogD(TAG, "resumeSuccessEvent---sku:" + productID);
        payEvent("resume_success", productID);
    }

    /**
     * count goes to subscriptions_count and quantity is 0, so a count of 0 sends neither key.
     */
    public void subscriptionRenewEvent(String productID, int count) {
        PayLogUtil.LogD(TAG, "subscriptionRenewEvent---sku:" + productID+",count:"+count);
        payEvent("subscriptions_renew", productID, count, 0);
    }

    /**
     * Carries only the action key, with no product, order or recent-request details.
     */
    public void reconnectBillingServiceEvent() {
        PayLogUtil.LogD(TAG, "reconnectBillingServiceEvent");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "reconnect_billing_service");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }

    /**
     * Reads the orderNo, prodId, action and quantity keys from the map; a missing key sends null
     * for that field. quantity defaults to 1 when it is absent or empty. A non-numeric value
     * throws NumberFormatException out of this method and ends the loop in queryFixOrderStatistic.
     */
    private void queryFixOrderEvent(Map<String, String> orders) {
        PayLogUtil.LogD(TAG, "queryFixOrderEvent");
        final String orderNO = orders.get("orderNo");
        final String sku = orders.get("prodId");
        final String action = orders.get("action");
        String quantityStr = orders.get("quantity");
        int quantity = 1;
        if (quantityStr!=null && !TextUtils.isEmpty(quantityStr)) {
            quantity = Integer.parseInt(quantityStr);
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "fix_order_query");
        data.put("dbt_orderId", orderNO);
        data.put("sku", sku);
        // The map's own action value is sent as result, because the action key is already
        // fix_order_query.
        data.put("result", action);
        data.put("quantity", quantity);
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }


    /**
     * Sends one fix_order_query event per map, in list order; a null or empty list sends nothing.
     */
    public void queryFixOrderStatistic(List<Map<String, String>> orders) {
        PayLogUtil.LogD(TAG, "queryFixOrderStatistic");
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); ++i) {
                queryFixOrderEvent(orders.get(i));
            }
        }
    }

    /**
     * Of the four static ad events, only remove_ads merges the recent pay type; the other three
     * carry the action alone.
     */
    public static void onRestoreAdsStatic() {
        PayLogUtil.LogD(TAG, "onRestoreAdsStatic");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "restore_ads");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }
    public static void onRemoveAdsStatic() {
        PayLogUtil.LogD(TAG, "onRemoveAdsStatic");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "remove_ads");
        data.putAll(getRecentPaymentDetails(false));
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }

    public static void onRestoreVideoAdsStatic() {
        PayLogUtil.LogD(TAG, "onRestoreVideoAdsStatic");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "restore_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }
    public static void onRemoveVideoAdsStatic() {
        PayLogUtil.LogD(TAG, "onRemoveVideoAdsStatic");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "remove_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }

    /**
     * Reports the result of delivering the purchased item. status and resMsg are passed through
     * unchanged, and the recent pay type is added.
     */
    public void sendPropertyStatistic(String orderId,String pltOrderNum,String status,String resMsg) {
        PayLogUtil.LogD(TAG, "sendDaoJuStatistic---orderID:" + orderId+",pltOrderNum:" + pltOrderNum+",status:" + status+",resMsg:" + resMsg);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "send_property");
        data.put("dbt_orderId", orderId);
        data.put("plat_orderID", pltOrderNum);
        data.put("status", status);
        data.put("msg", resMsg);
        data.putAll(getRecentPaymentDetails(false));
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }


    /**
     * Same layout as queryFixOrderEvent, but a malformed quantity is caught and printed, leaving
     * the default of 1. One bad entry therefore does not stop the batch in
     * queryRefundProductStatistic.
     */
    private void queryRefundProductEvent(Map<String, String> orders) {
        Logger.LogD(TAG, "queryRefundProductEvent");
        final String orderNo = orders.get("orderNo");
        final String sku = orders.get("prodId");
        final String quantityStr = orders.get("quantity");
        int quantity = 1;
        if (quantityStr!=null && !TextUtils.isEmpty(quantityStr)) {
            try {
                quantity = Integer.parseInt(quantityStr);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "refund_product_query");
        data.put("dbt_orderId", orderNo);
        data.put("sku", sku);
        data.put("quantity",quantity);
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }

    /**
     * One refund_product_query event per map, in list order; a null or empty list sends nothing.
     */
    public void queryRefundProductStatistic(List<Map<String, String>> orders) {
        Logger.LogD(TAG, "queryRefundProductStatistic");
        if (orders!=null && orders.size()>0) {
            for (int i=0; i<orders.size(); ++i) {
                queryRefundProductEvent(orders.get(i));
            }
        }
    }
    /**
     * Sends refund_product_result with only the order id, no sku or quantity.
     */
    public void refundProductFinishStatistic(String orderNO) {
        Logger.LogD(TAG, "fixOrderResultStatistic---orderNo:"+orderNO);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "refund_product_result");
        data.put("dbt_orderId", orderNO);
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /** The pay server's answer to an order status poll. */
    public void queryPayStatusEvent(String productID, String orderID, String status) {
        // status is sent exactly as given, and no recent-request details are merged.
        log("queryPayStatusEvent---productID:" + productID + ",orderID:" + orderID + ",status:" + status);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", "query_pay_status");
        data.put("sku", productID);
        data.put("dbt_orderId", orderID);
        data.put("status", status);
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    /**
     * Generic in_app_purchase event whose action the caller chooses. Unlike newOrderEvent, it adds
     * no recent-request details.
     */
    public void buyProductEvent(String sku, String action) {
        PayLogUtil.LogD(TAG, "buyProductEvent---sku:" + sku + ",action:" + action);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", action);
        data.put("sku", sku);
        StatisticUtils.onNewEvent("in_app_purchase", data);
    }

    public static void querySubsEvent(String sku) {
        PayLogUtil.LogD(TAG, "querySubsEvent---sku:" + sku);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("sku", sku);
        data.put("action", "query_subscription");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }

    /**
     * status is sent as its decimal string and the expiry time text goes under result.
     * querySubsCompleteEvent uses the same layout with a different action.
     */
    public void querySubsRetryEvent(String sku,String orderId,int status,String expiryTimeStr) {
        PayLogUtil.LogD(TAG, "querySubsRetryEvent---sku:" + sku+",orderId:" + orderId+",status:" + status+",expiryTimeStr:" + expiryTimeStr);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("sku", sku);
        data.put("dbt_orderId",orderId);
        data.put("status", status+"");
        data.put("result", expiryTimeStr);
        data.put("action", "query_subscription_retry");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }

    public void querySubsCompleteEvent(String sku,String orderId,int status,String expiryTimeStr) {
        PayLogUtil.LogD(TAG, "querySubsCompleteEvent---sku:" + sku+",orderId:" + orderId+",status:" + status+",expiryTimeStr:" + expiryTimeStr);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("sku", sku);
        data.put("dbt_orderId",orderId);
        data.put("status", status+"");
        data.put("result", expiryTimeStr);
        data.put("action", "query_subscription_complete");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }


    /**
     * Core of the pay_* events: type becomes the event id itself, and a null or empty type sends
     * nothing. subscriptions_count and quantity are added only when nonzero, and every event gets
     * game_name from StatisticFilter. pay_success also adds mode name, mode level and the recent
     * pay type. pay_click and pay_fail add the recent pay type, and other types add no recent
     * details.
     */
    private void payEvent(String type, String productID, int subscriptionsCount, int quantity) {
        PayLogUtil.LogD(TAG, "payEvent---eventId:" + type+",sku:"+productID + ",quantity:"+quantity + ",subscriptions_count:"+subscriptionsCount);
        if (type == null || type.isEmpty()) {
            return;
        }
        String gameName = StatisticFilter.getInstance().getGameName();
        PayLogUtil.LogD(TAG, "payEvent---sku:" + productID+",gameName:"+gameName);
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (subscriptionsCount != 0) {
            data.put("subscriptions_count", subscriptionsCount);
        }
        data.put("game_name", gameName);
        data.put("sku", productID);
        if (quantity!=0) {
            data.put("quantity", quantity);
        }
        if (TextUtils.equals("pay_success",type)) {
            data.put("mode_name", StatisticFilter.getInstance().getModeName());
            data.put("mode_level", StatisticFilter.getInstance().getModeLevel());
            data.putAll(getRecentPaymentDetails(false));
        }
        if (TextUtils.equals("pay_click",type) ||  TextUtils.equals("pay_fail",type)) {
            data.putAll(getRecentPaymentDetails(false));
        }
        StatisticUtils.onNewEvent(type, data);
    }


    /**
     * 无quantity参数的支付相关事件埋点，如果要传quantity，请直接使用paySuccessEvent
     */
    private void payEvent(String type, String productID) {
        PayLogUtil.LogD(TAG, "payEvent---eventId:" + type+",sku:"+productID);
        // Zero for both counts makes payEvent leave out subscriptions_count and quantity.
        payEvent(type, productID,0, 0);
    }



    /**
     * The subscription status int is sent as its decimal string under status.
     */
    public void inAppMessagingSubsEvent(int subscriptionStatus) {
        PayLogUtil.LogD(TAG, "inAppMessagingSubsEvent start.");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("status", "" + subscriptionStatus);
        data.put("action", "in_app_messaging_subscription");
        StatisticUtils.onNewEvent("in_app_purchase", data, new int[]{1});
    }

    /**
     * Sends the caller's map under the pay_performance event id; no keys are added here.
     */
    public static void payPerformanceEvent(HashMap<String, Object> payData) {
        StatisticUtils.onNewEvent("pay_performance", payData, new int[]{1});
    }
}
