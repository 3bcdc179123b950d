package com.common.pay.optimization.strategy;

import android.content.Context;

import com.common.pay.NetCallback;
import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.VerifyNetCallback;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

/**
 * Network operations the pay module runs against its server: creating, verifying and reporting
 * orders, and querying refund, fix and pending orders. Every method reports its result through a
 * callback instead of a return value, so callers must handle completion asynchronously.
 */
public interface IPayExperience {
    /**
     * Shared log tag; as an interface field it is implicitly public, static and final, so
     * implementations and callers can use it without a qualifier.
     */
    String TAG = "PayModule-IPayExperience";

    /* 查询支付状态 */
    void qryPayStatus(String orderId, int payChannel, NetCallback netCallback);

    /**
     * 创建新订单
     *
     * @param orderId     订单id
     * @param productId   商品ID
     * @param productName 商品name
     * @param totalPrice  商品金额
     * @param currency    币种
     * @param payChannel  支付渠道标识
     * @param tag  自定义参数
     * @param netCallback 网络回调
     */
    void newOrder(Context context, String orderId, String productId, String productName, float totalPrice, String currency, String payChannel, String tag, NetCallback netCallback);

    /**
     * 上报支付回调
     *
     * @param orderId    订单ID
     * @param productId  商品ID
     * @param status     状态码
     * @param goodsName  商品name
     * @param totalPrice 商品金额
     * @param currency   币种
     * @param tag  自定义参数
     * @param errorCount 失败次数
     * @param callback   网络回调
     */
    void upPayStatus(String orderId, String productId, String productName, String goodsName, int status, String payChannel, String tag, float totalPrice, String currency, String json, int errorCount, NetCallback<NetResultBean> callback);

    /**
     * 上报重发结果
     *
     * @param orderId   订单ID
     * @param productId 商品id
     * @param result    重发结果
     * @param callback  网络回调
     **/
    void upResendResult(String orderId, String productId, String result, NetCallback<NetResultBean> callback);

    /**
     * 验证订单
     *
     * @param orderId             SDK订单
     * @param productId           商品ID
     * @param accessToken         accessToken
     * @param refreshToken        校验token
     * @param payType             支付类型
     * @param createOrderInitTime 创建订单初始时间
     * @param json                订单数据json
     * @param callback            支付回调
     */
    void verifyOrder(String orderId, String productId, String accessToken, String refreshToken, int payType, String tag, int createOrderInitTime, String json, VerifyNetCallback<PayVerifyOrderNoResponse> callback);

    /**
     * 查询退款商品列表
     *
     * @param callback 查询退款商品列表
     */
    void queryRefundProduct(Context context, NetCallback<PayQryRefundProductOut> callback);

    /**
     * 上传退款结果
     *
     * @param productId 商品ID
     * @param callback  上传退款结果
     */
    void upyRefundProductResult(String productId, NetCallback<NetResultBean> callback);

    /**
     * 查询补单
     *
     * @param callback 网络回调
     */
    void queryFixOrder(Context context, NetCallback<PayQryFixOrderOut> callback);
    /* 查询待处理订单 */
    void queryPendingOrder(Context context, NetCallback<PayQryPendingOrderOutV3> callback);

    /* 上报发送状态 */
    void upSendStatus(String sendId, String sendName, String sendType, String status, String error,
                      NetCallback<NetResultBean> netCallback);
}
