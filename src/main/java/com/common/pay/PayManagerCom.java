/*
 * Bridges game code and a platform payment SDK through one shared manager. It creates an order on
 * the pay server, hands it to the platform purchase step, verifies the result, records each stage
 * in a local order database, and reports payment and delivery results back to the server. Hooks
 * such as buyProduct, getProductPrice and getPayChannel return empty defaults here, so a platform
 * subclass supplies the real purchase behaviour. init must run before the static entry points,
 * which route through getInstance, because they rely on the context, progress handler and retry
 * cache it sets up. Unfinished, fix and refund orders are recovered through server queries whose
 * results sit in shared fields and static flags.
 */
package com.common.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.common.ad.PayManager;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.CertificationHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.net.NetworkManager;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.optimization.factory.PayExperienceFactory;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.response.RefundProduct;
import com.common.pay.response.RefundProductData;
import com.common.pay.utils.PayPerformanceUtils;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.common.route.pay.callback.UploadGameDataCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class PayManagerCom {

    /**
     * Server status codes checked in queryOrdersServerStatus against the V3 order list: a
     * payStatus of 20 or 21 counts as paid, and a shipStatus of 10 marks the item as delivered,
     * giving clientStatus "1".
     */
    private final static int SHIP_STATUS_SUCCESS = 10;//PayOrderInfoListOutV3.shipStatus
    private final static int PAY_STATUS_FAIL = 10;
    private final static int PAY_STATUS_SUCCESS = 20;// PayOrderInfoListOutV3.payStatus platStatus
    private final static int PAY_SUCCESS_ITEM_DELIVERY_PENDING = 21;// PayOrderInfoListOutV3.payStatus



    /**
     * Codes passed to payFailed, forwarded to NewOrderInfoCallback.payFailedCallback and sent with
     * the server failure report as errCode.
     */
    public static final int PAY_FAIL_NETWORK_ERROR = 10001;//支付失败：创建订单失败，网络错误
    public static final int PAY_FAIL_CREATE_ORDER_FAIL = 20001;//支付失败：创建订单失败，服务器下单失败
    public static final int PAY_FAIL_CREATE_ORDER_BLACKLIST = 20002;//支付失败：创建订单失败，服务器下单失败，您已被禁止购买
    public static final int PAY_FAIL_PARAMS_ERROR = 20003;//支付失败：参数错误
    /**
     * Has the same value, 20003, as PAY_FAIL_PARAMS_ERROR, so a receiver that sees 20003 cannot
     * tell the two cases apart by code alone.
     */
    public static final int PAY_FAIL_NOT_INSTALL = 20003;//支付失败：未安装
    public static final int PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT = 20004;//支付失败：创建订单失败，2次间隔时间过短（小于900ms）
    public static final int PAY_FAIL_SKU_ERROR = 30006;//支付失败：sku错误
    public static final int PAY_FAIL_DEFAULT = 30001;//支付失败：默认错误
    public static final int PAY_FAIL_VERIFY_FAIL = 30002;//支付失败：验单失败
    public static final int PAY_FAIL_USER_CANCEL = 30003;//支付失败：用户取消支付

    /**
     * The only code payFailed rewrites: the game callback receives -1 instead of 40001, while the
     * statistics and the server report still carry 40001.
     */
    public static final int PAY_FAIL_LAST_FAIL = 40001; //支付失败，回调给游戏的错误代码是 -1


    /**
     * Values stored in mPayStatus and returned by getPayStatusStatic; setPayStatus shows its
     * failure toast only for ADR_IAP_FAIL.
     */
    public static final int ADR_IAP_BOTTOM = 0;
    public static final int ADR_IAP_START = 1;//购买前
    public static final int ADR_IAP_PROCESS = 2;//购买中
    public static final int ADR_IAP_SUCCESS = 3;//购买后
    public static final int ADR_IAP_FAIL = 4;//购买失败

    /**
     * Read in verifyOrder as an int constant with default 0; at 0 the order is still marked
     * verifying in the database, then reported to the listener as succeeded with the verify value
     * "local".
     */
    private final static String VERIFY_STATUS = "verifyStatus";//验单状态 0：跳过服务器验单 其他：服务器验单

    public final static String TAG = "PayModule-PayManagerCom";

    /**
     * Switched through showPayFailToastStatic and checked in setPayStatus before the failure
     * message is shown.
     */
    private boolean isShowToast = true;

    public final static String TEMP_ORDERID = "1000000000000000000000000";

    /**
     * SharedPreferences key for the business info set by setBizInfoForStrongNetGameStatic; it is
     * rewritten only when the value changes.
     */
    public static final String PAY_MODULE_STRONG_NET_BIZ_INFO = "pay_module_strong_net_biz_info";


    /**
     * States of queryFixOrdersResult and queryRefundOrders in the V3 pending-order flow: NOT_QUERY
     * lets a call start the shared fetch, QUERYING means a fetch is in flight and will deliver to
     * the stored callbacks, and QUERIED makes later calls answer with an empty list.
     */
    private final static int UNFINISH_ORDER_NOT_QUERY = 0;
    private final static int UNFINISH_ORDER_QUERYING = 1;
    private final static int UNFINISH_ORDER_QUERIED = 2;
    /**
     * Number of completed server queries still allowed in getFailedOrdersByPlatStatic; each
     * finished query lowers it by one, and below 1 calls get an empty list without querying.
     * Example: starting at 3, the fourth call after three completed queries returns an empty list
     * at once.
     */
    private static int UNFINISH_ORDER_QUERY_TIMES = 3;//最多查询3次

    /**
     * Process-wide flags for the V2 fix and refund queries; once set after a result reaches a
     * non-null callback, the V2 methods answer with empty lists without querying again.
     */
    private static boolean queryFixOrders = false;
    private static boolean queryRefundProduct = false;

    private static String PAY_PENDING_ORDER = "pay_pending_order";

    /**
     * Evaluated once when the class loads, from the online config value of pay_pending_order; only
     * the value 1 enables the V3 fix and refund fetch, and any other value makes those calls
     * return empty lists.
     */
    private static boolean havePendingOrder = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(PAY_PENDING_ORDER), 0) == 1;

    /**
     * Last value written by setPayStatus, one of the ADR_IAP_* codes; 0 until the first purchase
     * step.
     */
    protected int mPayStatus = 0;//支付状态
    /**
     * volatile makes a context set through setContext visible to the queued background tasks and
     * UI-thread runnables that read it; the overlay, loading dialog and exitGame cast it to
     * Activity, so it has to be one there.
     */
    protected volatile Context mContext = null;

    /**
     * Receives success results from doPlatSucceed only when no newOrderInfoCallback is set;
     * registered through getExternalPurchaseResultStatic.
     */
    private ExternalPurchaseCallback mExternalPurchaseCallback;

    /**
     * Full-screen view that swallows touches, added by addInterruptView and removed after a
     * successful login.
     */
    private View interruptView = null;//遮罩
    private ProgressHandler progressHandler;
    /**
     * Loading dialog, replaced by each showPayProgress and set to null when hidden.
     */
    private PayCustomProgressDialog progressDialog = null;
    /**
     * Set by newOrderInfoByGamePub and not cleared in this class; payFailed and doPlatSucceed
     * report to it whenever it is non-null, so later orders also reach the last registered
     * callback.
     */
    private NewOrderInfoCallback newOrderInfoCallback = null;

    /**
     * Used only when getPayVar returns "1.0"; in other protocol versions results go to the pay
     * server through PayUtil instead.
     */
    private TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback = null;
    private TrackPayResultToServerCallback trackPayResultToServerCallback = null;
    /**
     * Reports not yet acknowledged by the server, keyed by order ID and order type; after each
     * change the whole list is written as JSON to the pay_upload_server_cache preference, and
     * initRetryUploadServerCache reloads it at startup.
     */
    private List<UploadServerBean> uploadServerCacheList = new CopyOnWriteArrayList<>();

    /**
     * Loaded from the SupportPay constant in init and returned by isSupportPayStatic; isSupportPay
     * does not read it.
     */
    private boolean supportPay = false;

    /**
     * Time of the last accepted request in newOrderInfoByGamePub for the 900 ms spacing check; the
     * initial 0 lets the first request through.
     */
    private long mOrderStartTime = 0;

    /**
     * Resolves the shared manager by reflectively calling the static getInstance of PayManager,
     * then of com.common.ad.PayManagerTest, and builds a plain PayManagerCom only when both calls
     * fail. In that last case every call returns a new object, so state written through one call,
     * such as newOrderInfoCallback or mOrderStartTime, is not seen through the next. The
     * reflective lookup is repeated on every call.
     */
    public static PayManagerCom getInstance() {
        PayManagerCom manager;
        try {
            Method getInstanceMethod = PayManager.class.getMethod("getInstance");
            manager = (PayManagerCom) getInstanceMethod.invoke(null);
        } catch (Exception e1) {
            try {
                Class<?> cls = Class.forName("com.common.ad.PayManagerTest");
                Method getInstanceMethod = cls.getMethod("getInstance");
                manager = (PayManagerCom) getInstanceMethod.invoke(null);
            } catch (Exception e2) {
                manager = new PayManagerCom();
            }
        }
        return manager;
    }

    /**
     * Callbacks from the latest V3 fix and refund requests, kept so getPendingOrdersByPlat can
     * deliver results that arrive after those requests have returned.
     */
    private GetFixOrdersByPlatCallback getFixOrdersByPlatCallback;
    private GetRefundProductCallback getRefundProductCallback;

    /**
     * Results of the last V3 pending-order fetch; set to null once handed out or when the fetch
     * fails, and replaced by fresh lists on success.
     */
    private List<Map<String, String>> fixOrderList = new ArrayList<>();
    private List<Map<String, String>> refundOrderList = new ArrayList<>();

    /**
     * Set to QUERYING together because a single pending-order request serves both fix and refund
     * orders.
     */
    private int queryFixOrdersResult = UNFINISH_ORDER_NOT_QUERY;
    private int queryRefundOrders = UNFINISH_ORDER_NOT_QUERY;

    /**
     * 初始化支付模块
     *
     * @param context
     */
    public void init(final Context context) {
        PayLogUtil.LogD(TAG, "init");
        // Stored first because addInterruptView and the queued task below both read the context.
        this.mContext = context;
        // The no-argument Handler constructor binds to the calling thread's Looper, so the
        // 60-second loading timeout is delivered on the thread that called init.
        this.progressHandler = new ProgressHandler(getInstance());
        addInterruptView();
        // Written on the getInstance() object, which differs from this only in the fallback case
        // described at getInstance.
        getInstance().supportPay = ConstantReader.getAdsContantValueBool("SupportPay", false);
        // The SDK config setup, cache replay and failed-order query are queued through
        // CMWorkManager rather than run inside init.
        CMWorkManager.runCache(new NamedRunnable("pay-pay_init") {
            @Override
            public void execute() {
                PayLogUtil.LogD(TAG, "pay_init run");
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    PayConfigUtil.getInstance().init(context);
                }
                // With protocol "1.0" results go to game callbacks and no retry cache is kept;
                // getPayVar returns "2.1" here, so this branch runs unless a subclass returns
                // "1.0".
                if (!"1.0".equals(getPayVarStatic())) {
                    //初始化上次未上报结果缓存
                    getInstance().initRetryUploadServerCache();
                    PayDBUtil.getInstance().init(PayManagerCom.this.getContext());
                    //启动时查询失败订单的服务器支付结果
                    PayLogUtil.LogD(TAG, "是新版本，启动时立即去查询一下服务器，获取失败订单的支付结果");
                    // IDs of locally failed orders; an empty value means there is nothing to ask
                    // the server about.
                    String allFailedOrderIDStatic = getAllFailedOrderIDStatic();
                    if (!TextUtils.isEmpty(allFailedOrderIDStatic)) {
                        getInstance().queryOrdersServerStatus(allFailedOrderIDStatic, new PayComCallback<List<Map<String, String>>>() {
                            @Override
                            public void result(List<Map<String, String>> order) {
                                PayLogUtil.LogD(TAG, "触发获取未完成订单回调：" + order);
                                if (order != null) {
                                    for (Map<String, String> map : order) {
                                        // queryOrdersServerStatus only returns orders with
                                        // platStatus "1", so each entry is marked paid locally
                                        // with its quantity, an empty quantity counting as 1.
                                        // Example: {"orderNo":"A1","platStatus":"1","quantity":""}
                                        // leads to setOrderStatusFromServerStatic("A1", 1, 1).
                                        int platStatus = "1".equals(map.get("platStatus")) ? 1:0;
                                        String quantityStr = map.get("quantity");
                                        int quantity = !TextUtils.isEmpty(quantityStr)? Integer.parseInt(quantityStr) : 1;
                                        if (platStatus != 0) {//仅当服务器状态为成功才调用
                                            setOrderStatusFromServerStatic(map.get("orderNo"),platStatus,quantity);
                                        }
                                    }
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * activity的onStart
     */
    public void onStart() {
        PayLogUtil.LogD(TAG, "onStart");
    }

    /**
     * activity的onStop
     */
    public void onStop() {
        PayLogUtil.LogD(TAG, "onStop");
        // Dismisses the loading dialog so it does not stay on a stopped activity; the queued
        // timeout message remains and later finds no dialog showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * activity的dispatchTouchEvent
     */
    public void dispatchTouchEvent(MotionEvent event) {
    }

    /**
     * activity的onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PayLogUtil.LogD(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
    }

    /**
     * 初始化支付模块
     *
     * @param context
     * @param islogin 是否登录
     */
    public void init(Context context, boolean islogin) {
        // Only stores the context; unlike the one-argument init it creates no progress handler,
        // overlay or background task.
        PayLogUtil.LogD(TAG, "init---isLogin:" + islogin);
        this.mContext = context;
    }

    /**
     * 在Application中初始化
     *
     * @param application
     */
    public void initInApplication(Application application) {
        PayLogUtil.LogD(TAG, "initInApplication");
    }

    /**
     * activity的onPause
     */
    public void onPause() {
        PayLogUtil.LogD(TAG, "onPause");
    }

    /**
     * activity的onResume
     */
    public void onResume() {
        PayLogUtil.LogD(TAG, "onResume");
        // Repeats the SDK-type config setup on every resume, queued the same way as in init.
        CMWorkManager.runCache(new NamedRunnable("pay-pay_init") {
            @Override
            public void execute() {
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    PayConfigUtil.getInstance().init(mContext);
                }
            }
        });
    }

    /**
     * activity的onDestroy
     */
    public void onDestroy() {
        PayLogUtil.LogD(TAG, "onDestroy");
    }

    /**
     * activity的onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayLogUtil.LogD(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    /**
     * Returns false in this class; isSupportPayStatic reports the supportPay field instead.
     */
    public boolean isSupportPay() {
        return false;
    }

    /**
     * 创建订单
     *
     * @param productID 商品id
     * @param passData  游戏透传信息
     * @param orderBack 下单结果回调，返回订单号
     */
    public void newOrderInfo(String productID, String passData, PayComCallback<String> orderBack) {
        newOrderInfoPub(productID, passData, false, orderBack);
    }

    /**
     * 强联网游戏创建订单
     *
     * @param productID 商品id
     * @param passData  业务信息
     * @param orderBack 下单结果回调，返回订单号
     */
    public void newOrderInfoBuyStrongNet(String productID, String passData, PayComCallback<String> orderBack) {
        newOrderInfoPub(productID, passData, true, orderBack);
    }

    /**
     * Creates a server order for productID and, on success, hands the order number to orderBack,
     * saves the pass-through data under that number, inserts the order and signature into the
     * local database and calls buyProduct to start the platform purchase. Name, description, price
     * and channel come from the overridable getters, which give empty or zero values in this
     * class. isStrongNetGame decides whether passData is stored and sent as business info or as
     * ext2.
     */
    public void newOrderInfoPub(String productID, String passData, boolean isStrongNetGame, PayComCallback<String> orderBack) {
        // Fails early without a server call when there is no validated network; this path reports
        // code 10001 with an empty order ID and no product ID.
        if (!NetworkManager.getInstance().isConnectByValidated(mContext)) {
            String networkError = UserAppHelper.curApp().getString(R.string.base_pay_network_error);
            ToastUtils.getInstances().showToastInThread(mContext, networkError, false);
            PayLogUtil.LogE(TAG, "支付失败：当前手机无网络");
            getInstance().payFailed("", PAY_FAIL_NETWORK_ERROR, networkError, networkError, false);
            return;
        }
        String productName = getProductNameStatic(productID);
        String productDesc = getProductDescStatic(productID);
        float productPrice = getProductPriceStatic(productID);
        String payChannel = getPayChannelStatic(productID);
        String payFailedStr = UserAppHelper.curApp().getString(R.string.base_pay_payment_failed);
        NetCallback newOrderCallback = new NetCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                String orderNo;
                String orderSign;
                // The server answers in the older PayNewOrderOut shape or the V3 shape; any other
                // result leaves the order number and signature empty.
                if (result instanceof PayNewOrderOut) {
                    PayNewOrderOut out = (PayNewOrderOut) result;
                    orderNo = out.getOrderNo();
                    orderSign = out.getOrderSign();
                } else if (result instanceof PayNewOrderOutV3) {
                    PayNewOrderOutV3 outV3 = (PayNewOrderOutV3) result;
                    orderNo = outV3.getData().getOrderNo();
                    orderSign = outV3.getData().getOrderSign();
                } else {
                    orderSign = "";
                    orderNo = "";
                }
                PayPerformanceUtils.endCreateOrder(true, orderNo);
                PayPerformanceUtils.startCallPaySdkApi();
                // The caller gets the order number before the local row exists and before the
                // purchase starts; newOrderInfoByGamePub forwards it to startNewOrderCallback.
                orderBack.result(orderNo);
                PayData payData = new PayData();
                payData.orderNum = orderNo;
                payData.orderSign = orderSign;
                payData.productId = productID;
                // Example: a strong-net order A1 with passData "biz" stores
                // {"ext2":"","businessInfo":"biz"} under A1, while a normal order stores
                // {"ext2":"biz","businessInfo":""}.
                if (isStrongNetGame) {
                    savePayExtToSp(orderNo, "", passData);
                } else {
                    savePayExtToSp(orderNo, passData, "");
                }
                PayLogUtil.LogD(TAG, "=====newOrderInfo---productId ==:" + productID + ",orderSign ==:" + orderSign + ",passData = " + passData);
                // This row is what verifyOrder, doPlatSucceed, payFailed and the recovery queries
                // later read and update by order number.
                PayDBUtil.getInstance().insertOrderSign(mContext, payData);
                buyProduct(productID, orderNo);
            }

            @Override
            public void onFailed(String code, String msg) {
                PayPerformanceUtils.endCreateOrder(false, "");
                PayPerformanceUtils.endBeforePay(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER);
                PayPerformanceUtils.endAllScene(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER);
                PayLogUtil.LogE(TAG, "支付失败：创建订单失败，服务器返回信息为 code = " + code + ", msg = " + msg);
                // Failures are mapped in this order: a network error while the device really lacks
                // a validated connection becomes 10001, the server code "-1" becomes the blacklist
                // code 20002, and anything else becomes 20001 with the server code and message in
                // the reported text.
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code)
                        && !NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp())) {
                    String networkError = UserAppHelper.curApp().getString(R.string.base_pay_network_error);
                    PayLogUtil.LogE(TAG, "支付失败：当前手机无网络");
                    payFailed("", productID, PAY_FAIL_NETWORK_ERROR, networkError, networkError, false);
                } else if ("-1".equals(code)) {
                    payFailed("", productID, PAY_FAIL_CREATE_ORDER_BLACKLIST, payFailedStr, "user in blacklist", false);
                } else {
                    payFailed("", productID, PAY_FAIL_CREATE_ORDER_FAIL, payFailedStr,
                            "create order failed,code:" + code + ",msg:" + msg, false);
                }
            }
        };
        PayPerformanceUtils.endCreateOrderPre();
        PayPerformanceUtils.startCreateOrder();
        // The strong-net overload of PayUtil.newOrder takes one more string; an empty string goes
        // before passData there.
        if (isStrongNetGame) {
            PayUtil.newOrder(mContext, productID, productName, productDesc, productPrice, payChannel, "", passData, newOrderCallback);
        } else {
            PayUtil.newOrder(mContext, productID, productName, productDesc, productPrice, payChannel, passData, newOrderCallback);
        }
    }

    /**
     * 保存订单的附加信息
     */
    private void savePayExtToSp(String orderNo, String ext2, String businessInfo) {
        // Nothing is stored without an order number or when both values are empty; otherwise the
        // two values are written as a JSON map under the order number in the pay_module_ext_info
        // group.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        if (TextUtils.isEmpty(ext2) && TextUtils.isEmpty(businessInfo)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ext2", ext2);
        map.put("businessInfo", businessInfo);
        SharedPreferencesUtil.getInstance().setStringWithTag("pay_module_ext_info", orderNo, new Gson().toJson(map));
    }

    /**
     * 由其他模块游戏调起内购下单
     */
    public static void newOrderInfoByGameStatic(String gameID, String gameKey, NewOrderInfoCallback cb) {
        newOrderInfoByGamePub(gameID, gameKey, false, cb);
    }

    /**
     * 由其他模块游戏调起内购下单（强联网）
     */
    public static void newOrderInfoByStrongNetGameStatic(String gameID, String gameKey, NewOrderInfoCallback cb) {
        newOrderInfoByGamePub(gameID, gameKey, true, cb);
    }

    /**
     * 由其他模块游戏调起内购下单
     *
     * @param productID 商品id
     * @param gameKey   游戏附加信息
     * @param strongNet 是否为强网配置
     */
    public static void newOrderInfoByGamePub(final String productID, final String gameKey, boolean strongNet, final NewOrderInfoCallback cb) {
        // A request less than 900 ms after the last accepted one is rejected with code 20004,
        // reported to cb as a start with an empty order number followed by a failure. A rejected
        // call leaves mOrderStartTime unchanged, so spacing is measured from the last accepted
        // request. Example: accepted at 10,000 ms, a call at 10,500 ms is rejected and one at
        // 10,950 ms goes through.
        if (System.currentTimeMillis() - getInstance().mOrderStartTime < 900 ) {
            cb.startNewOrderCallback("");
            cb.payFailedCallback("", PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT,"create order failed");
            PayStatisticUtil.getInstance().payFailEvent(productID);
            PayLogUtil.LogE(TAG, " 支付失败：两次创建时间过短 :" + productID + " 附加信息ext:" + gameKey);
            PayPerformanceUtils.endCreateOrderPre();
            PayPerformanceUtils.endBeforePay(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE);
            PayPerformanceUtils.endAllScene(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE);
            return;
        }
        getInstance().mOrderStartTime = System.currentTimeMillis();
        // Registered before the order starts so that payFailed and doPlatSucceed for this order
        // report to cb.
        getInstance().newOrderInfoCallback = cb;
        PayStatisticUtil.getInstance().newOrderStatistic(productID,PayUtil.getPayType());
        CommonUtil.setAllowShowInter(false);
        // The main activity becomes the context so the loading dialog and toasts attach to it.
        getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        getInstance().showPayProgress();
        PayComCallback payCallback = new PayComCallback<String>() {
            @Override
            public void result(String orderNo) {
                // An empty order number is passed to the game unchanged and counted as a fail
                // event.
                if (TextUtils.isEmpty(orderNo)) {
                    cb.startNewOrderCallback("");
                    PayStatisticUtil.getInstance().payFailEvent(productID);
                } else {
                    cb.startNewOrderCallback(orderNo);
                }
            }
        };
        if (strongNet) {
            getInstance().newOrderInfoBuyStrongNet(productID, gameKey, payCallback);
        }else {
            getInstance().newOrderInfo(productID, gameKey, payCallback);
        }
    }

    /**
     * 根据内购productId进行购买内购，已废弃
     *
     * @param productID 内购商品id
     */
    @Deprecated
    public String buyProduct(String productID) {
        // Only marks the purchase as started; the returned order string is empty.
        PayLogUtil.LogD(TAG, "buyProduct---productID:" + productID);
        setPayStatus(ADR_IAP_START);
        return "";
    }

    /**
     * 发起购买
     * @param productID 商品id
     * @param gameKey 订单号
     * @param cb 支付结果上报回调
     */
    public static void buyProductStatic(String productID, String gameKey, TrackPlatPayResultToServerCallback cb) {
        // Entry point for an order created elsewhere: stores the report callback, which is used
        // only with protocol "1.0", then runs the same buyProduct step as newOrderInfoPub.
        PayLogUtil.LogD(TAG, "buyProductStatic---productID:" + productID + ",orderID:" + gameKey);
        getInstance().trackPlatPayResultToServerCallback = cb;
        CommonUtil.setAllowShowInter(false);
        getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        getInstance().buyProduct(productID, gameKey);
    }

    /**
     * 支付失败
     *
     * @param orderID   游戏生成的订单流水号
     * @param msg       返回的错误信息
     * @param isNeedTip 是否上报
     */
    public void payFailed(String orderID, String msg, boolean isNeedTip) {
        // Uses msg both as the toast text and as the reported error text.
        PayLogUtil.LogD(TAG, "payFailed---orderID:" + orderID + ",msg:" + msg + ",isTrackToServer:" + isNeedTip);
        payFailed(orderID, msg, msg, isNeedTip);
    }

    /**
     * @param orderID       订单号
     * @param msg           错误信息
     * @param errorMsg      上报的错误信息
     * @param isNeedTip 是否上报
     */
    public void payFailed(String orderID, String msg, String errorMsg, boolean isNeedTip) {
        // Falls back to the default code 30001.
        payFailed(orderID, PAY_FAIL_DEFAULT, msg, errorMsg, isNeedTip);
    }

    /**
     * @param orderID   订单号
     * @param errorCode 错误码
     * @param isNeedTip 是否上报
     */
    public void payFailed(String orderID, int errorCode, String msg, String errorMsg, boolean isNeedTip) {
        payFailed(orderID, "", errorCode, msg, errorMsg, isNeedTip);
    }

    /**
     * 支付失败，记录并上报结果
     *
     * @param orderID   游戏生成的订单流水号
     * @param productId 商品id
     * @param errorCode 错误码
     * @param msg       toast展示的错误信息
     * @param errorMsg  报上服务器的错误信息
     * @param isNeedTip 是否上报
     */
    public void payFailed(String orderID, String productId, int errorCode, String msg, String errorMsg, boolean isNeedTip) {
        // Hides the loading dialog, sets ADR_IAP_FAIL, which toasts msg when enabled, records
        // statistics, marks the local row failed with errorMsg, notifies the game callback and
        // finally reports the failure to the server with order type "1". An empty orderID, as in
        // the network-error path, leaves no retry cache entry because addUploadServerCache ignores
        // empty IDs.
        PayLogUtil.LogD(TAG, "payFailed---orderID:" + orderID + ",productId:" + productId + ",errorCode:" + errorCode + ",toastMsg:" + msg + ",errorMsg:" + errorMsg + ",isTrackToServer:" + isNeedTip);
        hidePayProgress();
        setPayStatus(ADR_IAP_FAIL,msg);
        PayStatisticUtil.getInstance().buyFailedStatistic(mContext,orderID,productId,errorCode,errorMsg);
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYFAIL, errorMsg);
        if (newOrderInfoCallback != null) {
            if (errorCode != PAY_FAIL_LAST_FAIL) {
                newOrderInfoCallback.payFailedCallback(orderID, errorCode, errorMsg);
            }else {
                newOrderInfoCallback.payFailedCallback(orderID, -1, errorMsg);
            }
        }

        trackPlatPayResultToServer(orderID, "1", errorCode);
    }

    /**
     * 渠道支付成功时调用，验单成功后再进行下一步处理
     *
     * @param orderID     游戏生成的订单流水号
     * @param platOrderID 渠道返回的订单流水号
     */
    public void platSucceed(String orderID, String platOrderID) {
        // The overloads below fill in missing values and end in the ten-argument platSucceed:
        // quantity defaults to 1 and orderType to "1", while the direct variants pass orderType
        // "4".
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID);
        platSucceed(orderID, platOrderID, "", "", null);
    }

    public void platSucceed(String orderID, String platOrderID, String verify) {
        // The third argument is forwarded in the productId position.
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + verify);
        platSucceed(orderID, platOrderID, verify, "", null);
    }

    public void platSucceed(String orderID, String platOrderID, String productId, String userID) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + productId);
        platSucceed(orderID, platOrderID, productId, "", 1, "1", "", userID, null);
    }

    /**
     * 直接验单
     *
     * @param orderID     游戏订单
     * @param platOrderID 渠道单号/平台单号
     * @param productId   商品Id
     * @param token       渠道token
     */
    public void platSucceedDirect(String orderID, String platOrderID, String productId, String token,
                                  OrderVerifyUtil.OnVerifyCallback listener) {
        PayLogUtil.LogD(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token);
        // Uses orderType "4" with quantity 1 and no receipt or user ID.
        platSucceed(orderID, platOrderID, productId, token, 1, "4", listener);
    }

    public void platSucceedDirect(String orderID, String platOrderID, String productId, String token, String receiptID,
                                  OrderVerifyUtil.OnVerifyCallback listener) {
        PayLogUtil.LogD(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",receiptId:" + receiptID);
        platSucceedDirect(orderID, platOrderID, productId, token, receiptID, "", listener);
    }

    public void platSucceedDirect(String orderID, String platOrderID, String productId, String token, String receiptID, String userID,
                                  OrderVerifyUtil.OnVerifyCallback listener) {
        PayLogUtil.LogD(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",receiptId:" + receiptID);
        platSucceed(orderID, platOrderID, productId, token, 1, "4", receiptID, userID, "", listener);
    }

    /**
     * 渠道支付成功时调用，验单成功后再进行下一步处理
     *
     * @param orderID     游戏生成的订单流水号
     * @param platOrderID 渠道返回的订单流水号
     * @param productId   商品Id
     * @param token       渠道token
     */
    public void platSucceed(String orderID, String platOrderID, String productId, String token,
                            OrderVerifyUtil.OnVerifyCallback listener) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token);
        platSucceed(orderID, platOrderID, productId, token, 1, listener);
    }

    public void platSucceed(String orderID, String platOrderID, String productId, String token, int quantity, OrderVerifyUtil.OnVerifyCallback listener) {
        PayLogUtil.LogD(TAG, "平台支付成功 platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",quantity:" + quantity);
        platSucceed(orderID, platOrderID, productId, token, quantity, "1", listener);
    }

    public void platSucceed(String orderID, String platOrderID, String productId, String token, int quantity, String purchaseType, OrderVerifyUtil.OnVerifyCallback listener) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",quantity:" + quantity + ",orderType:" + purchaseType);
        platSucceed(orderID, platOrderID, productId, token, quantity, "1", "", listener);
    }

    public void platSucceed(String orderID, String platOrderID, String productId, String token,
                            int quantity, String purchaseType, String receiptID, OrderVerifyUtil.OnVerifyCallback listener){
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",quantity:" + quantity + ",orderType:" + purchaseType + ",receiptId:" + receiptID);
        platSucceed(orderID, platOrderID, productId, token, quantity, purchaseType, receiptID, "", "", listener);
    }

    public void platSucceed(String orderID, String platOrderID, String productId, String token, int quantity, String orderType, String receiptID, String userID, OrderVerifyUtil.OnVerifyCallback listener) {

        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",quantity:" + quantity + ",orderType:" + orderType + ",receiptId:" + receiptID + ",userId:" + userID);
        platSucceed(orderID, platOrderID, productId, token, quantity, orderType, receiptID, userID, "", listener);
    }

    public void platSucceed(String orderID, String platOrderID, String productId, String token,
                            int quantity, String orderType, String receiptID, String userID, String purchaseType, OrderVerifyUtil.OnVerifyCallback orderVerifyCallback) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",quantity:" + quantity + ",orderType:" + orderType + ",receiptId:" + receiptID+",purchaseType:"+purchaseType);
        PayPerformanceUtils.startOrderVerify(orderID);
        // A verified order continues in doPlatSucceed; a verifying answer is only logged; a
        // failure becomes payFailed with code 30002, except THIRD_SERVER_PAY_ERR, which returns
        // early and leaves the row in its verifying state with no game callback.
        verifyOrder(orderID, platOrderID, productId, token, quantity, receiptID, userID, purchaseType,  new OrderVerifyUtil.OnVerifyListener() {
            @Override
            public void onOrderSucceed(String succeedOrderId, String succeedPlatOrderId, String verify) {
                PayPerformanceUtils.endOrderVerify(true, orderID);
                PayLogUtil.LogD(TAG, "验单成功 platSucceed---onOrderSucceed---succeedOrderId:" + succeedOrderId
                        + ",succeedPlatOrderId:" + succeedPlatOrderId + ",verify:" + verify);
                if (orderVerifyCallback != null){
                    // The platform-side listener learns of the verification before the database,
                    // server report and game callback are updated.
                    orderVerifyCallback.onVerifySucceed();
                }
                PayPerformanceUtils.startSendProperty(orderID);
                doPlatSucceed(succeedOrderId, succeedPlatOrderId, verify, orderType, quantity, receiptID);
            }

            @Override
            public void onOrderVerifying(String verifyOrderId, String verifyPlatOrderId) {
                PayLogUtil.LogD(TAG, "platSucceed---onOrderVerifying---verifyOrderId:" + verifyPlatOrderId
                        + ",verifyPlatOrderID:" + verifyPlatOrderId);
                //验单中 不做处理
            }

            @Override
            public void onOrderFailed(String failOrderId, String code, String errorMsg) {
                PayPerformanceUtils.endOrderVerify(false, orderID);
                PayLogUtil.LogD(TAG, "支付失败：验单失败  platSucceed---onOrderFailed---failOrderId:" + failOrderId
                        + ",code:" + code + ",errorMsg:" + errorMsg);
                if (TextUtils.equals(ErrorCode.THIRD_SERVER_PAY_ERR.code,code)){
                    return;
                }
                PayPerformanceUtils.endAllScene(false, orderID, PayPerformanceUtils.PAY_PERFORMANCE_SCENE_ORDER_VERIFY);
                payFailed(failOrderId, productId, PAY_FAIL_VERIFY_FAIL, UserAppHelper.curApp().getString(R.string.base_pay_payment_failed),
                        "verify order failed,code:" + code + ",msg:" + errorMsg, true);
            }
        });
    }

    /**
     * 验单方法，服务器验单版渠道使用，本地验单版直接 onOrderSucceed
     *
     * @param orderID      订单号
     * @param platOrderID  渠道订单号
     * @param productId    商品Id
     * @param token        渠道token
     */
    public void verifyOrder(String orderID, String platOrderID, String productId, String token, int quantity, String receiptID, OrderVerifyUtil.OnVerifyListener listener) {
        PayLogUtil.LogD(TAG, "verifyOrder---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",receiptId:" + receiptID);
        // Calls the full form with an empty user ID and purchase type.
        verifyOrder(orderID, platOrderID, productId, token, quantity, receiptID, "", "", listener);
    }

    public void verifyOrder(String orderID, String platOrderID, String productId, String token,
                            int quantity,String receiptID, String userID, String purchaseType, OrderVerifyUtil.OnVerifyListener listener) {
        PayLogUtil.LogD(TAG, "verifyOrder---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + productId + ",token:" + token + ",receiptId:" + receiptID);
        // Only the first database row for the order is consulted; a serverStatus of 3 makes the
        // listener receive onOrderVerifying so no second verification starts.
        List<PayData> list = PayDBUtil.getInstance().queryAll(mContext, orderID);
        //服务器状态为验单中时不重复验单
        if (list != null && list.size() > 0) {
            PayData pd = list.get(0);
            if (pd != null && pd.serverStatus == 3) {
                if (listener != null) {
                    listener.onOrderVerifying(orderID, platOrderID);
                }
                return;
            }
        }
        PayLogUtil.LogD(TAG, "开始验单");
        // The platform order number, quantity and receipt are saved with the verifying status
        // before the mode check, so local verification also stores them.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.VERIFY, "验单中", platOrderID, quantity, receiptID);

        int verifyStatus = ConstantReader.getAdsContantValueInt(VERIFY_STATUS, 0);
        PayLogUtil.LogD(TAG, "verifyOrder---verifyStatus:" + verifyStatus);
        if (verifyStatus == 0) {
            if (listener != null) {
                PayLogUtil.LogD(TAG, "当前支付模式不支持服务器验单 直接跳过验单步骤");
                listener.onOrderSucceed(orderID, platOrderID, "local");
            }
            return;
        }
        //开始验单，记录相关数据
        String channel = getPayChannelStatic(productId);
        // Channel and product type come from the overridable getters; product type is 1 in this
        // class.
        int productType = getProductType(productId);
        // Google-channel purchases add a purchase-update statistic carrying the purchase type.
        if (TextUtils.equals(channel,Channel.GOOGLE.getChannel())){
            PayStatisticUtil.getInstance().doOnPurchasesUpdatedStatistic(productId, orderID, purchaseType);
        }
        PayStatisticUtil.getInstance().startVerifyOrderStatistic(productId, orderID, platOrderID);
        PayPerformanceUtils.afterPayStart(orderID);
        // Server verification; its intermediate verifying answers are dropped here, so only a
        // final success or failure reaches the listener.
        OrderVerifyUtil.getInstance().verifyOrder(channel, orderID, platOrderID, productId, productType, token, quantity,
                userID, purchaseType, new OrderVerifyUtil.OnVerifyListener() {
                    @Override
                    public void onOrderSucceed(String succeedOrderId, String succeedPlatOrderId, String verify) {
                        if (listener != null) {
                            listener.onOrderSucceed(succeedOrderId, succeedPlatOrderId, verify);
                        }
                    }

                    @Override
                    public void onOrderVerifying(String verifyOrderId, String verifyPlatOrderId) {
                        //验单中 不进行处理
                    }

                    @Override
                    public void onOrderFailed(String failOrderId, String code, String errorMsg) {
                        if (listener != null) {
                            listener.onOrderFailed(failOrderId, code, errorMsg);
                        }
                    }
                });
    }

    /**
     * 验单成功后的处理
     *
     * @param orderID     订单号
     * @param platOrderID 渠道订单号
     * @param verify      验单结果
     * @param orderType   订单类型
     * @param quantity    数量
     * @param receiptID   receipt id
     */
    private void doPlatSucceed(String orderID, String platOrderID, String verify,  String orderType, int quantity, String receiptID) {
        // Finishes a verified payment: the row moves to PAYSUCCESS, the result is reported to the
        // server, and the stored row, serialized as JSON, goes to the game callback or, when none
        // is set, to the external purchase callback.
        PayLogUtil.LogD(TAG, "doPlatSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",verify:" + verify + ",orderType:" + orderType + ",quantity:" + quantity + ",receiptId:" + receiptID);
        // Progress is hidden and the status set before the duplicate check, so a repeated success
        // still clears the loading dialog.
        hidePayProgress();
        setPayStatus(ADR_IAP_SUCCESS);
        List<PayData> list = PayDBUtil.getInstance().queryAll(mContext, orderID);
        //已记录到服务器的订单不能够再记录
        if (list != null && list.size() > 0) {
            PayData pd = list.get(0);
            // serverStatus 1 marks an order whose success was already recorded; returning here
            // keeps statistics, reports and callbacks from repeating.
            if (pd != null && pd.serverStatus == 1) {
                return;
            }
        }
        //验单成功，记录统计信息
        PayStatisticUtil.getInstance().buySucceedStatistic(mContext, orderID, platOrderID, getCurrency(), verify, orderType, quantity);

        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYSUCCESS, "服务器支付回调成功", platOrderID, quantity, receiptID);
        trackPlatPayResultToServer(orderID, orderType);

        PayLogUtil.LogD(TAG, "platSucceed---orderID: newOrderInfoCallback " + newOrderInfoCallback);
        // Read again after the update so the JSON carries the new status, platform order number,
        // quantity and receipt.
        List<PayData> queryAll = PayDBUtil.getInstance().queryAll(mContext, orderID);
        if (queryAll.isEmpty()) {
            return;
        }
        PayData payData = queryAll.get(0);
        Gson gson = new Gson();
        String json = gson.toJson(payData);
        //若由其他模块游戏调起，则在此返回结果
        if (newOrderInfoCallback != null) {
            PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",json:" + json);
            newOrderInfoCallback.platSucceedCallback(orderID, json);
        } else if (mExternalPurchaseCallback != null) {
            PayLogUtil.LogD(TAG, "onExternalPurchaseSuccessCallBack---orderID:" + orderID + ",json:" + json);
            mExternalPurchaseCallback.onExternalPurchaseSuccessCallBack(orderID, json);
        }
    }

    /**
     * 游戏发放道具后，上报发货结果
     *
     * @param orderID 游戏生成的订单流水号
     */
    protected void trackPayResultToServer(String orderID) {
        // Runs after the game has delivered the item. The row is read through an asynchronous
        // query; with protocol "1.0" its status goes to the game's report callback with an empty
        // CP order ID, otherwise trackGameDaojuResult sends the delivery status to the pay server.
        // No report is made when the order has no row.
        PayLogUtil.LogD(TAG, "trackPayResultToServer---orderID:" + orderID);
        PayDBUtil.getInstance().queryAll(mContext, orderID, new PaySqliteHelper.PayQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> OrderList) {
                String cpOrderId = "";
                if (OrderList.size() > 0) {
                    if ("1.0".equals(getPayVar())) {
                        int serverStatus;
                        serverStatus = OrderList.get(0).status;
                        if (trackPayResultToServerCallback != null) {
                            trackPayResultToServerCallback.trackPayResultToServer(orderID, String.valueOf(serverStatus), cpOrderId, System.currentTimeMillis());
                        }
                    } else {
                        PayData payData = OrderList.get(0);
                        trackGameDaojuResult(orderID, payData.pltOrderNum,String.valueOf(payData.status),payData.statusMsg,payData.receiptId);
                    }
                }

            }
        });
    }


    /**
     * 向游戏服务器上报游戏道具发放结果
     * @param orderID 支付订单号
     * @param pltOrderNum 平台订单号
     * @param status 游戏道具发放结果
     * @param statusMsg 发放信息返回
     * @param receipt 发送道具 receipt id
     */
    public void trackGameDaojuResult(String orderID, String pltOrderNum, String status, String statusMsg, String receipt) {
        // The cache entry, keyed by the order ID with an empty order type, is added before sending
        // and removed only on success, so a failed upload is sent again by
        // initRetryUploadServerCache on the next init.
        PayLogUtil.LogD(TAG, "trackGameDaojuResult---orderID:" + orderID + ",pltOrderNum:" + pltOrderNum + ",status:" + status + ",resMsg:" + statusMsg + ",receipt:" + receipt);
        //添加本地存储，记录需要上报的支付结果
        addUploadServerCache(orderID);

        PayStatisticUtil.getInstance().sendPropertyStatistic(orderID, pltOrderNum, status, statusMsg);
        PayUtil.upSendStatus(orderID, status, pltOrderNum, statusMsg, receipt, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                //删除缓存
                removeUploadServerCache(orderID, "");
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    protected void trackPlatPayResultToServer(String orderID, String orderType) {
        // Success reports carry the error code -1.
        trackPlatPayResultToServer(orderID, orderType, -1);
    }

    /**
     * 上报渠道支付结果
     *
     * @param orderID   游戏生成的订单流水号
     * @param orderType 订单类型
     * @param errCode   错误码
     */
    protected void trackPlatPayResultToServer(String orderID, String orderType, int errCode) {
        PayLogUtil.LogD(TAG, "trackPlatPayResultToServer---orderID:" + orderID);
        // Reads the row asynchronously and reports its serverStatus; a null status message is sent
        // as "", and price and quantity come from the row while the currency comes from
        // getCurrency.
        PayDBUtil.getInstance().queryAll(mContext, orderID, new PaySqliteHelper.PayQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> OrderList) {
                if (OrderList.size() > 0) {
                    PayData payData = OrderList.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPlatPayResultToServerCallback != null) {
                            trackPlatPayResultToServerCallback.trackPlatPayResultToServer(orderID, String.valueOf(payData.serverStatus), payData.statusMsg == null ? "" : payData.statusMsg, payData.pltOrderNum, System.currentTimeMillis(), "");
                        }
                    } else {
                        trackPlatSDKPayResult(orderID, payData.pltOrderNum,payData.productId,String.valueOf(payData.serverStatus),errCode,payData.statusMsg == null ? "" : payData.statusMsg,payData.receiptId, payData.productPrice,
                                getCurrency(),orderType,payData.quantity);
                    }
                }
            }
        });
    }

    //向服务器上报支付sdk结果
    public void trackPlatSDKPayResult(String orderID, String pltOrderNum, String productId, String status, int statusCode, String statusMsg, String receipt,float price,String currency,String orderType,int quantity) {
        PayLogUtil.LogD(TAG, "trackPlatSDKPayResult---orderID:" + orderID + ",pltOrderNum:" + pltOrderNum + ",productId" + productId + ",status:" + status + ",resCode:" + statusCode + ",resMsg:" + statusMsg + ",receipt:" + receipt+",amount:"+price+",currency:"+currency + ",orderType:" + orderType + ",quantity:" + quantity);
        //添加本地存储，记录需要上报的支付结果
        addUploadServerCache(orderID,orderType,statusCode);

        PayUtil.upPayStatus(orderID,productId,status,pltOrderNum,statusCode,statusMsg,receipt,price,currency,orderType,quantity, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                //删除缓存
                removeUploadServerCache(orderID,orderType);
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    public String getPlatKey(){
        return "";
    }

    /**
     * 退出
     */
    public void exit(Context context) {
        PayLogUtil.LogD(TAG, "exit");
    }

    /**
     * 获取当前支付渠道支付所使用的货币类型
     *
     * @return 货币类型
     */
    public String getCurrency() {
        PayLogUtil.LogD(TAG, "getCurrency");
        // Currency sent with every platform result report; a subclass returns the platform's
        // currency.
        return "CNY";
    }

    /**
     * 退出游戏
     */
    public void exitGame(Context context) {
        PayLogUtil.LogD(TAG, "exitGame");
        // SDK apps and APP apps finish the passed activity, so context must be an Activity there;
        // every other app type closes through the game template.
        if (AppType.SDK.equals(UserAppHelper.getAppType())){
            ((Activity) context).finish();
        }else if (!AppType.APP.name.equals(UserAppHelper.getAppType())){
            if (context == null){
                UserAppHelper.getInstance().getMainAct();
            }
            ActManager.getInstance().getGameTemplate().finishAct();
        }
        else {
            ((Activity) context).finish();
        }
    }

    public static void payClickEventStatic(String productID) {
        PayLogUtil.LogD(TAG, "payClickEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payClickEvent(productID);
    }

    public static void buyProductEventStatic(String productID, String action) {
        PayLogUtil.LogD(TAG, "buyProductEventStatic---sku:" + productID + ",action:" + action);
        PayStatisticUtil.getInstance().buyProductEvent(productID, action);
    }

    public static void payShowEventStatic(String productID) {
        PayLogUtil.LogD(TAG, "payShowEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payShowEvent(productID);
    }


    /**
     * Called by the game after it delivers the item: stores the callback, marks the order finished
     * and reports delivery, then ends the performance scenes as successful without waiting for the
     * asynchronous upload.
     */
    public static void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback callback) {
        PayLogUtil.LogD(PayManagerCom.TAG, "buySuccessCallBackFormUserStatic---orderID:" + orderID);
        getInstance().trackPayResultToServerCallback = callback;
        getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        getInstance().buySuccessCallBackFormUser(orderID);
        PayPerformanceUtils.endSendProperty(true,orderID);
        PayPerformanceUtils.afterPayEnd(true,orderID);
        PayPerformanceUtils.endAllScene(true, orderID, PayPerformanceUtils.PAY_PERFORMANCE_SCENE_SEND_PROPERTY);
    }


    public void buySuccessCallBackFormUser(String orderID) {
        PayLogUtil.LogD(TAG, "buySuccessCallBackFormUser---orderID:" + orderID);
        // PAYOVER is written first so that the delivery report reads the finished status from the
        // row.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderID);
    }

    /**
     * Hook that starts the platform purchase; here it only records a statistic and sets
     * ADR_IAP_START, so a subclass supplies the actual purchase.
     */
    public void buyProduct(String productID, String orderID) {
        PayStatisticUtil.getInstance().buyProductStatistic(productID,orderID);
        setPayStatus(PayManagerCom.ADR_IAP_START);
    }

    @Deprecated
    public static String buyProductStatic(String productID) {
        PayLogUtil.LogD(TAG, "buyProductStatic---productID:" + productID);
        return getInstance().buyProduct(productID);
    }

    public static String getAllUnFinishOrderIDStatic() {
        return getInstance().getAllUnFinishOrderID();
    }

    /**
     * 从数据库获取所有未完成订单
     * 返回格式：
     * orderID:productId:quantity[:acknowledged],...
     *
     * @return String 订单ID
     */
    public String getAllUnFinishOrderID() {
        // Builds a comma-separated list of locally failed orders as orderID:productId:quantity,
        // with a fourth acknowledged field only when isAcknowledged gives a non-empty value.
        // Example: rows (A1, coins, 1) and (B2, vip, 1), in a subclass where vip has product type
        // 2 and is not acknowledged, give "A1:coins:1,B2:vip:1:false".
        PayLogUtil.LogD(TAG, "getAllUnFinishOrderID");
        StringBuffer totalOrderId = new StringBuffer();
        List<PayData> list = PayDBUtil.getInstance().queryFailureAllOrder(mContext);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PayData data = list.get(i);
                String acknowledged = isAcknowledged(data.orderNum,data.productId);
                if (TextUtils.isEmpty(acknowledged)){
                    totalOrderId.append(data.orderNum + ":" + data.productId + ":" + data.quantity);
                }else {
                    totalOrderId.append(data.orderNum + ":" + data.productId + ":" + data.quantity + ":" + acknowledged);
                }
                // Commas go only between entries, so a single order has no trailing comma; no
                // failed orders give "".
                if (i < list.size() - 1) {
                    totalOrderId.append(",");
                }

            }
            PayLogUtil.LogD(TAG, "getAllUnFinishOrderIDStatic---result:" + totalOrderId.toString());
            return totalOrderId.toString();
        } else {
            return "";
        }
    }

    public static String getProductDescStatic(String productId) {
        return getInstance().getProductDesc(productId);
    }

    public String getProductDesc(String productId) {
        PayLogUtil.LogD(TAG, "getProductDesc---productID:" + productId);
        return "";
    }

    public static String getProductInfoStatic(String sku) {
        PayLogUtil.LogD(TAG, "getProductInfoStatic---sku:" + sku);
        return getInstance().getProductInfo(sku);
    }

    public String getProductInfo(String sku) {
        PayLogUtil.LogD(TAG, "getProductInfo---sku:" + sku);
        return "";
    }

    public static void loadProductInfoStatic(String skus) {
        PayLogUtil.LogD(TAG, "loadProductInfoStatic---skus:" + skus);
        getInstance().loadProductInfo(skus);
    }

    /**
     * 加载商品信息
     *
     * @param skus 商品skus
     */
    public void loadProductInfo(String skus) {

    }

    public static String getProductNameStatic(String productID) {
        return getInstance().getProductName(productID);
    }

    /**
     * 根据商品ID，获取商品名称
     *
     * @param productID 应用商店商品ID
     * @return 商品名称
     */
    public String getProductName(String productID) {
        PayLogUtil.LogD(TAG, "getProductName---productID:" + productID);
        return "";
    }

    public static float getProductPriceStatic(String productID) {
        return getInstance().getProductPrice(productID);
    }

    /**
     * 根据商品ID，获取商品价格
     *
     * @param productID 应用商店商品ID
     * @return 商品价格
     */
    public float getProductPrice(String productID) {
        PayLogUtil.LogD(TAG, "getProductPrice---productID:" + productID);
        return 0;
    }

    /**
     * 根据订单号获取商品描述
     *
     * @param orderString 订单号
     * @return 商品描述
     */
    public String getOrderName(String orderString) {
        PayLogUtil.LogD(TAG, "getOrderName---orderID:" + orderString);
        // Description of the first row for the order, or "" when there is none.
        List<PayData> queryAll = PayDBUtil.getInstance().queryAll(mContext, orderString);
        String desc = "";
        if (queryAll.size() > 0) {
            desc = queryAll.get(0).productDesc;
        }
        return desc;
    }

    /**
     * 展示渠道侧游戏专区页面
     */
    public void jumpGameCenter() {
        PayLogUtil.LogD(TAG, "jumpGameCenter");
    }

    /**
     * 展示渠道侧游戏专区页面
     */
    public void jumpLeisureSubject() {
        PayLogUtil.LogD(TAG, "jumpLeisureSubject");
    }

    /**
     * 展示渠道侧游戏推荐页面
     */
    public void jumpGameRecommend() {
        PayLogUtil.LogD(TAG, "jumpGameRecommend");
    }

    public static boolean isSupportPayStatic() {
        // Reads the field set in init, so the result is false before init runs.
        boolean supportPay = getInstance().supportPay;
        PayLogUtil.LogD(TAG, "游戏调用：是否支持支付功能 isSupportPay，结果 : " + supportPay);
        return supportPay;
    }

    public static int getPayStatusStatic() {
        PayLogUtil.LogD(TAG, "getPayStatusStatic");
        return getInstance().getPayStatus();
    }

    public static void setPayStatusStatic(int payStatus, String msg) {
        PayLogUtil.LogD(TAG, "setPayStatusStatic---status:" + payStatus + ",msg:" + msg);
        getInstance().setPayStatus(payStatus,msg);
    }

    public void showPayFailToastStatic(boolean isShowToast){
        PayLogUtil.LogD(TAG, "showPayFailToastStatic---isShow:" + isShowToast);
        this.isShowToast = isShowToast;
    }



    public static String getPayVarStatic() {
        return getInstance().getPayVar();
    }

    /**
     * "2.1" routes results to the pay server and enables the retry cache; "1.0" sends them to the
     * game callbacks.
     */
    public String getPayVar() {
        PayLogUtil.LogD(TAG, "游戏调用：获取支付协议版本 getPayVar，结果 : 2.1");
        return "2.1";
    }

    public static void payFailEventStatic(String productID) {
        PayLogUtil.LogD(TAG, "payFailEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payFailEvent(productID);
    }

    public static String getPlatKeyStatic() {
        PayLogUtil.LogD(TAG, "getPlatKeyStatic");
        return getInstance().getPlatKey();
    }

    public String isAcknowledged(String orderId, String productID){
        // Gives "true" or "false" only for product type 2 and "" otherwise; callers add it only
        // when non-empty. Because getProductType returns 1 in this class, the result here is "".
        int key = getProductTypeStatic(productID);
        if (key == 2) {
            return isAcknowledged(orderId) + "";
        }
        return "";
    }

    public boolean isAcknowledged(String orderId) {
        return false;
    }

    public Context getContext(){
        return mContext;
    }

    public void setContext(Context context){
        this.mContext = context;
    }


    /**
     * 由外部发起调用需要第三方平台账号登录的页面逻辑
     */
    public void thirdUserLogin(LoginDelegate loginDelegate) {
        PayLogUtil.LogD(PayManagerCom.TAG, "thirdUserLogin");
    }

    @Deprecated
    public void startCertification(CertificationDelegate certificationCallback) {
        PayLogUtil.LogD(TAG, "startCertification");
        if (certificationCallback != null) {
            // Skips certification at once with code 0.
            certificationCallback.onSkip(0);
        }
    }

    public void startCertification(CertificationDelegate certificationCallback, int mode) {
        PayLogUtil.LogD(TAG, "startCertification---type:" + mode);
        if (certificationCallback != null) {
            certificationCallback.onSkip(0);
        }
    }

    public boolean needCertification(boolean onlineConfigSwitch){
        PayLogUtil.LogD(TAG, "needCertification---def:" + onlineConfigSwitch);
        // True when the caller's switch is on; otherwise the GameCert online value is read with
        // default 0 and only 3 returns true.
        if (onlineConfigSwitch){
            return true;
        }
        String tag = BaseActivityHelper.getOnlineConfigParams("GameCert");
        int serverMode = TypeUtil.ObjectToIntDef(tag,0);
        if (serverMode == 3){
            return true;
        }else {
            return false;
        }
    }


    public static boolean isShowBuyPriceMoreThen30Static(){
        PayLogUtil.LogD(TAG, "isShowBuyPriceMoreThen30Static");
        // Defaults to true when the constant is absent.
        return ConstantReader.getAdsContantValueBool("isShowBuyPriceMoreThen30", true);
    }

    public static void queryOrderFromServerStatic(String orderNo, int status) {
        PayLogUtil.LogD(TAG, "queryOrderFromServerStatic---orderID:" + orderNo + ",status:" + status);
        // Passes quantity 0 to the local status update.
        getInstance().setOrderStatusFromServer(orderNo, status, 0);
    }

    public static void setOrderStatusFromServerStatic(String orderId, int status, int quantity) {
        PayLogUtil.LogD("setOrderStatusFromServerStatic---orderID:" + orderId + ",status:" + status + ",quantity:" +quantity);
        getInstance().setOrderStatusFromServer(orderId,status,quantity);
    }

    /**
     * 根据服务器结果更新本地订单状态
     *
     * @param orderId  订单号
     * @param status   1：支付成功 2：支付失败
     * @param quantity 数量
     */
    public void setOrderStatusFromServer(String orderId, int status, int quantity) {
        PayLogUtil.LogD("setOrderStatusFromServer---orderID:" + orderId + ",status:" + status + ",quantity:" + quantity);
        // Status 1 marks the row paid with the given quantity and empty platform order and
        // receipt; status 2 marks it failed; other values change nothing.
        if (status == 1) {
            PayDBUtil.getInstance().modifyPayStatus(mContext, orderId, PaySqliteHelper.PayStatus.PAYSUCCESS, "服务器回调支付成功", "", quantity, "");
        } else if (status == 2) {
            PayDBUtil.getInstance().modifyPayStatus(mContext, orderId, PaySqliteHelper.PayStatus.PAYFAIL, "服务器回调支付失败");
        }
    }

    public static String restoreProductStatic(String productID) {
        PayLogUtil.LogD(TAG, "restoreProductStatic---productID:" + productID);
        // The request event is logged for each call, the success event only when a non-empty
        // string comes back.
        PayStatisticUtil.getInstance().resumeRequestEvent(productID);
        String restored = getInstance().restoreProduct(productID);
        if (restored != null && !restored.isEmpty()){
            PayStatisticUtil.getInstance().resumeSuccessEvent(productID);
        }
        return restored;
    }

    public static void startRestoreStatic(StartRestoreStaticCallback startRestoreStaticCallback) {
        PayLogUtil.LogD(TAG, "游戏调用恢复购买 startRestoreStatic");
        getInstance().startRestore(new PayComCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> result) {
                // A null result becomes an empty list so the game callback receives a list.
                if (result == null){
                    result = new ArrayList<>();
                }
                PayLogUtil.LogD(TAG, "游恢复购买回调成功:" + result.toString());
                if (startRestoreStaticCallback != null){
                    startRestoreStaticCallback.startRestoreStaticCallback(result);
                }
            }
        });
    }

    public static boolean hasUnFinishOrderStatic(String productID) {
        return getInstance().hasUnFinishOrder(productID);
    }

    public boolean hasUnFinishOrder(String productId){
        // Any locally failed row for this product counts as unfinished.
        List<PayData> list = PayDBUtil.getInstance().queryFailureOrder(mContext, productId);
        PayLogUtil.LogD(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:" + productId
                + ", 结果：" + ( list.size() > 0 ? "存在未完成订单":"不存在未完成订单"));
        return list.size() > 0;
    }

    public String restoreProduct(String productID) {
        PayLogUtil.LogD(PayManagerCom.TAG, "restoreProduct---productID:" + productID);
        return "";
    }

    public void startRestore(PayComCallback<List<Map<String, String>>> orderBack) {
        PayLogUtil.LogD(PayManagerCom.TAG, "startRestore");
    }

    public static int getServerStatusStatic(String orderId) {
        PayLogUtil.LogD(TAG, "getServerStatusStatic---orderID:" + orderId);
        return getInstance().getServerStatus(orderId);
    }

    public int getServerStatus(String orderId) {
        PayLogUtil.LogD(TAG, "getServerStatus---orderID:" + orderId);
        List<PayData> list = PayDBUtil.getInstance().queryAll(mContext, orderId);
        // 0 when the order has no local row.
        int status = 0;
        if (list.size() > 0){
             status = list.get(0).serverStatus;
        }
        return status;
    }

    public static boolean queryUnFinishOrderFromServerStatic() {
        PayLogUtil.LogD(TAG, "queryUnFinishOrderFromServerStatic");
        // supportMsgPay only affects logging here; the query runs either way.
        if (supportMsgPayStatic()) {
            PayLogUtil.LogD(PayManagerCom.TAG, "当前App不支持购买.");
        }
        boolean queryResult = getInstance().queryUnFinishOrderFromServer();
        PayLogUtil.LogD(TAG, "游戏调用-是否从服务器，获取失败订单:" + queryResult);
        return queryResult;
    }

    public static boolean supportMsgPayStatic() {
        PayLogUtil.LogD(TAG, "supportMsgPayStatic");
        return ConstantReader.getAdsContantValueBool("supportMsgPay",false);
    }

    public static boolean isNeedRestoreStatic(){
        PayLogUtil.LogD(TAG, "isNeedRestoreStatic");
        return getInstance().isNeedRestore();
    }
    public boolean isNeedRestore(){
        PayLogUtil.LogD(TAG, "isNeedRestore");
        return true;
    }

    public boolean queryUnFinishOrderFromServer() {
        PayLogUtil.LogD(PayManagerCom.TAG, "queryUnFinishOrderFromServer");
        // Returns true in this class without querying.
        return true;
    }

    /**
     * 查询订单在服务器的支付状态，仅返回平台已支付的订单
     *
     * @param orderIDs  订单号
     * @param orderBack 查询结果回调
     */
    public void queryOrdersServerStatus(String orderIDs, PayComCallback<List<Map<String, String>>> orderBack) {
        // Asks the pay server for the payment state of the orders in the comma-separated ID string
        // and turns each paid order into a map of string fields. An empty ID string and a failed
        // request are both answered with an empty list.
        PayLogUtil.LogD("queryOrdersServerStatus---orderIDs:" + orderIDs);
        if (TextUtils.isEmpty(orderIDs)) {
            orderBack.result(new ArrayList<>());
            return;
        }
        PayUtil.qryPayStatus(orderIDs, new NetCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                PayLogUtil.LogD(PayManagerCom.TAG, "queryOrdersServerStatus---onSuccess");
                List statusList = new ArrayList<>();
                // The response is either the older PayQryStatusOut result list or the V3 data
                // list.
                if (result instanceof PayQryStatusOut) {
                    statusList = ((PayQryStatusOut) result).getResult();
                } else if (result instanceof PayOrderInfoListOutV3) {
                    statusList = ((PayOrderInfoListOutV3) result).getData();
                }
                List<Map<String, String>> mapList = new ArrayList<>();
                if (statusList != null && !statusList.isEmpty()) {
                    for (Object item : statusList) {
                        Map<String, String> map = new HashMap<>();
                        String orderNo = "";
                        if (item instanceof PayQryStatus) {
                            PayQryStatus payQryStatus = (PayQryStatus) item;
                            orderNo = payQryStatus.getOrderNo();
                            // In the older shape a client pay status of "1" counts as
                            // platform-paid, and other orders are skipped. Example: platStatus "0"
                            // with clientPayStatus "1" is kept with platStatus "1".
                            if ("1".equals(payQryStatus.getClientPayStatus())) {
                                payQryStatus.setPlatStatus("1");
                            }
                            if (!payQryStatus.getPlatStatus().equals("1")) {
                                continue;
                            }
                            map.put("orderNo", orderNo);
                            map.put("prodId", payQryStatus.getProdId());
                            map.put("platStatus", payQryStatus.getPlatStatus());
                            map.put("clientStatus", payQryStatus.getClientStatus());
                            map.put("quantity", payQryStatus.getProdNum() + "");
                            map.put("platOrderNo", payQryStatus.getPlatOrderNo());
                        } else if (item instanceof PayOrderInfoListOutV3.DataDTO) {
                            PayOrderInfoListOutV3.DataDTO orderInfo = (PayOrderInfoListOutV3.DataDTO) item;
                            orderNo = orderInfo.getOrderNo();
                            // In the V3 shape only payStatus 20 or 21 is kept; example: payStatus
                            // 21 with shipStatus 0 gives platStatus "1" and clientStatus "0".
                            if (orderInfo.getPayStatus() != PAY_STATUS_SUCCESS && orderInfo.getPayStatus() != PAY_SUCCESS_ITEM_DELIVERY_PENDING) {
                                continue;
                            }
                            map.put("orderNo", orderNo);
                            map.put("prodId", orderInfo.getProdId());
                            map.put("platStatus", "1");
                            map.put("clientStatus", orderInfo.getShipStatus() != SHIP_STATUS_SUCCESS ? "0" : "1");
                            map.put("quantity", orderInfo.getProdNum() + "");
                            map.put("platOrderNo", orderInfo.getOrigThirdOrderNo());
                        }
                        if (!TextUtils.isEmpty(orderNo)) {
                            List<PayData> queryAll = PayDBUtil.getInstance().queryAll(UserAppHelper.curApp(), orderNo);
                            if (queryAll != null && queryAll.size() > 0) {
                                PayData payData = queryAll.get(0);
                                // Orders whose local row has status 1 are dropped; the rest gain
                                // fields from the local row, and a non-empty local platform order
                                // number replaces the server's.
                                if (payData == null || payData.status == 1) {
                                    continue;
                                }
                                PayLogUtil.LogD(TAG, "游戏获取未完成订单 u3d++ 新增字段 " + payData.orderSign);
                                map.put("orderSign", payData.orderSign);
                                if (!TextUtils.isEmpty(payData.pltOrderNum)) {
                                    map.put("platOrderNo", payData.pltOrderNum);
                                }
                                map.put("productId", payData.productId);
                                map.put("productPrice", TypeUtil.ObjectToString(payData.productPrice));
                                map.put("platCreateTime", payData.createTime);
                            }
                        }
                        mapList.add(map);
                    }
                }
                orderBack.result(mapList);
            }

            @Override
            public void onFailed(String code, String msg) {
                PayLogUtil.LogD(PayManagerCom.TAG, "queryOrdersServerStatus---onFailed---code:" + code + ",errorMsg:" + msg);
                orderBack.result(new ArrayList<>());
            }
        });
    }

    public void manageSubscriptionStatic(String productId) {
        PayLogUtil.LogD(PayManagerCom.TAG, "manageSubscriptionStatic---sku:" + productId);
    }

    public static void getSubscriptionResultStatic(String pProductID, String pProductKey, final SubscriptionResultCallback futureTaskCB) {
        PayLogUtil.LogD(PayManagerCom.TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        // futureTaskCB is called without a null check, so it has to be non-null.
        getInstance().getSubscriptionResult(pProductID, pProductKey, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String productID, String orderId, int status, String msg) {
                futureTaskCB.getSubscriptionResultCallBack(productID, orderId, status, msg);
            }
        });
    }

    public void getSubscriptionResult(String productID, String orderID, SubscriptionResultCallback orderBack) {
        PayLogUtil.LogD(PayManagerCom.TAG, "getSubscriptionResult---pProductID:" + productID + ",pProductKey:" + orderID);
        if (orderBack != null) {
            // Reports status 0 with an empty order ID in this class.
            orderBack.getSubscriptionResultCallBack(productID, "", 0, "");
        }
    }

    public void uploadGameData(final String gameData,final UploadGameDataCallback cb) {

    }

    public static String getPayChannelStatic(String productID){
        return getInstance().getPayChannel(productID);
    }
    public String getPayChannel(String productID) {
        PayLogUtil.LogD(PayManagerCom.TAG, "getPayChannel---productID:" + productID);
        return "";
    }

    public static void jumpGameRecommendStatic() {
        PayLogUtil.LogD(PayManagerCom.TAG, "jumpGameRecommendStatic");
        getInstance().jumpGameRecommend();
    }

    public void getExternalPurchaseResultStatic(ExternalPurchaseCallback externalPurchaseCallback) {
        PayLogUtil.LogD(PayManagerCom.TAG, "getExternalPurchaseResultStatic.");
        this.mExternalPurchaseCallback = externalPurchaseCallback;
    }

    public static String getAllFailedOrderIDStatic() {
        PayLogUtil.LogD(PayManagerCom.TAG, "getAllFailedOrderIDStatic");
        // Uses the context of the shared instance rather than a caller-supplied one.
        return PayDBUtil.getInstance().getAllFailedOrderID(getInstance().getContext());

    }

    public static void getFailedOrdersByPlatStatic(final GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        PayLogUtil.LogD(TAG, "游戏获取未完成订单");
        if (UNFINISH_ORDER_QUERY_TIMES < 1){
            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<>());
            return;
        }
        // With the server path, which is on in this class, locally failed orders are checked with
        // the server and paid ones marked locally before the list goes to the game; otherwise the
        // list comes from local rows alone.
        if (getInstance().isGetFailOrderByServer()){
            String allFailedOrderID = PayDBUtil.getInstance().getAllFailedOrderID(getInstance().getContext());
            getInstance().queryOrdersServerStatus(allFailedOrderID, new PayComCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> mapList) {
                    PayLogUtil.LogD(TAG, "触发获取未完成订单回调：" + mapList);
                    // Lowered when a query completes, whatever it returned.
                    UNFINISH_ORDER_QUERY_TIMES--;
                    if (mapList != null) {
                        for (Map<String, String> order : mapList) {
                            int platStatus = "1".equals(order.get("platStatus")) ? 1 : 0;
                            String quantityStr = order.get("quantity");
                            int quantity = !TextUtils.isEmpty(quantityStr) ? Integer.parseInt(quantityStr) : 1;

                            if (platStatus != 0) {//仅当服务器状态为成功才调用
                                setOrderStatusFromServerStatic(order.get("orderNo"), platStatus, quantity);
                            }
                        }
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(mapList);
                        }
                    }else {
                        ArrayList<Map<String, String>> mapLists = new ArrayList<>();
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(mapLists);
                        }
                    }
                }
            });
        } else {
            // Local path: each failed row is reported as platform-paid but not delivered, with
            // fields from its row and the acknowledged flag when present.
            List<PayData> list = PayDBUtil.getInstance().queryFailureAllOrder(getInstance().getContext());
            if (list != null && list.size() > 0) {
                List<Map<String, String>> mapLists = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PayData data = list.get(i);
                    Map<String, String> map = new HashMap<>();

                    map.put("orderNo", data.orderNum);
                    map.put("prodId", data.productId);
                    map.put("platStatus", "1");
                    map.put("clientStatus", "0");
                    map.put("quantity", data.quantity + "");
                    if (!TextUtils.isEmpty(data.orderNum)) {
                        List<PayData> queryAll = PayDBUtil.getInstance().queryAll(UserAppHelper.curApp(), data.orderNum);
                        if (queryAll != null && queryAll.size() > 0) {
                            PayData payData = queryAll.get(0);
                            if (payData == null) {
                                return;
                            }
                            PayLogUtil.LogD(TAG, "游戏获取未完成订单 google u3d++ 新增字段 " + payData.orderSign);
                            //新增字段
                            map.put("orderSign", payData.orderSign);//google u3d
                            map.put("platOrderNo", payData.pltOrderNum);//google u3d
                            map.put("productId", payData.productId);
                            map.put("productPrice", TypeUtil.ObjectToString(payData.productPrice));
                            map.put("platCreateTime", payData.createTime);
                        }
                    }
                    String acknowledged = getInstance().isAcknowledged(data.orderNum, data.productId);
                    if (!TextUtils.isEmpty(acknowledged)){
                        map.put("isAcknowledged",acknowledged);
                    }
                    mapLists.add(map);
                }
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(mapLists);
                }
            } else {
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
            }
        }

    }

    public static void getFixOrdersByPlatStaticV2(final GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        PayLogUtil.LogD(TAG, "getFixOrdersByPlatStatic");
        if (queryFixOrders) {
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<>());
            }
        } else {
            getInstance().getFixOrdersByPlat(new PayComCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> result) {
                    PayLogUtil.LogD(TAG, "触发获取复送订单回调：" + result);
                    if (result == null){
                        result = new ArrayList<>();
                    }
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(result);
                    if (getFixOrdersByPlatCallback != null) {
                        // The flag is set only when there is a callback, so a call without one
                        // does not use up the single V2 query.
                        queryFixOrders = true;
                        getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(result);
                    }
                }
            });
        }
    }

    public void getFixOrdersByPlatStatic(final GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        // V3 shares one pending-order fetch with refund orders, while V2 has its own fix-order
        // request.
        if(PayExperienceFactory.enablePayApiV3){
            getFixOrdersByPlatStaticV3(getFixOrdersByPlatCallback);
        }else {
            getFixOrdersByPlatStaticV2(getFixOrdersByPlatCallback);
        }

    }

    public void getFixOrdersByPlatStaticV3(final GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        PayLogUtil.LogD(TAG, "getFixOrdersByPlatStatic" + " queryFixOrders " + queryFixOrders + " havePendingOrder " + havePendingOrder);
        // Stored so a fetch already in flight can deliver to this caller later.
        this.getFixOrdersByPlatCallback = getFixOrdersByPlatCallback;
        if (queryFixOrdersResult == UNFINISH_ORDER_QUERIED || !havePendingOrder) {
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<>());
            }
        } else {
            // Example: a refund request started the fetch and it returned two fix orders while no
            // fix callback was registered; this call hands over those two, marks fix orders
            // queried and drops the cached list.
            if (fixOrderList != null && !fixOrderList.isEmpty() && getFixOrdersByPlatCallback != null){
                queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                fixOrderList = null;
                return;
            }
            // While a fetch is QUERYING nothing is started; the callback stored above receives its
            // result when getPendingOrdersByPlat completes.
            if (queryFixOrdersResult == UNFINISH_ORDER_NOT_QUERY){
                PayManagerCom payManager = getInstance();
                payManager.getPendingOrdersByPlat();
            }
        }
    }

    public void getFixOrdersByPlat(PayComCallback<List<Map<String, String>>> orderBack) {
        PayLogUtil.LogD(PayManagerCom.TAG, "getFixOrdersByPlat");
        // V2 fix orders become maps of orderNo, prodId, action and quantity; a failed request
        // gives an empty list.
        PayUtil.queryFixOrder(getContext(), new NetCallback<PayQryFixOrderOut>() {
            @Override
            public void onSuccess(PayQryFixOrderOut payQryFixOrderOut) {
                PayLogUtil.LogD(PayManagerCom.TAG, "getFixOrdersByPlat---onSuccess---code:" + payQryFixOrderOut.getCode() + ",msg:" + payQryFixOrderOut.getMsg() + ",listFixOrder:" + payQryFixOrderOut.getListFixOrder());
                List<Map<String, String>> list = new ArrayList<>();
                ArrayList<PayQryFixOrder> listFixOrder = payQryFixOrderOut.getListFixOrder();
                if (listFixOrder.size() > 0) {
                    for (PayQryFixOrder order : listFixOrder) {
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("orderNo", order.getOrderNo());
                        map1.put("prodId", order.getProdId());
                        map1.put("action", order.getAction());
                        map1.put("quantity", order.getProdNum() + "");
                        list.add(map1);
                    }
                }
                orderBack.result(list);
            }

            @Override
            public void onFailed(String code, String msg) {
                PayLogUtil.LogD(PayManagerCom.TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + msg);
                orderBack.result(new ArrayList<>());
            }
        });
    }

    /**
     * 拉取待补发及退款订单
     */
    public void getPendingOrdersByPlat() {
        PayLogUtil.LogD(PayManagerCom.TAG, "getPendingOrdersByPlat");
        // Both states are set before the request so a V3 call for the other list does not start a
        // second fetch.
        queryFixOrdersResult = UNFINISH_ORDER_QUERYING;
        queryRefundOrders = UNFINISH_ORDER_QUERYING;
        PayUtil.queryPendingOrder(getContext(), new NetCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 payQryPendingOrderOutV3) {
                PayLogUtil.LogD(PayManagerCom.TAG, "getPendingOrdersByPlat---onSuccess---code:" + payQryPendingOrderOutV3.getCode() + ",msg:" + payQryPendingOrderOutV3.getMsg() + ",data:" + new Gson().toJson(payQryPendingOrderOutV3.getData()));
                PayQryPendingOrderOutV3.DataDTO data = payQryPendingOrderOutV3.getData();
                // With no data both lists are stored empty and no callback runs.
                if (data == null){
                    fixOrderList = new ArrayList<>();
                    refundOrderList = new ArrayList<>();
                    return;
                }
                fixOrderList = new ArrayList<>();
                ArrayList<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> fixData = data.getFixOrder();
                if (fixData != null && !fixData.isEmpty()){
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO payQryFixOrderOut : fixData) {
                        if (payQryFixOrderOut != null){
                            Map<String, String> map1 = new HashMap<>();
                            map1.put("orderNo", payQryFixOrderOut.getOrderNo());
                            map1.put("prodId", payQryFixOrderOut.getProdId());
                            map1.put("quantity", payQryFixOrderOut.getProdNum() + "");
                            fixOrderList.add(map1);
                        }
                    }
                }
                refundOrderList = new ArrayList<>();
                ArrayList<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> refundData = data.getRefundOrder();
                if (refundData != null && !refundData.isEmpty()){
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO payQryRefundOrderOut : refundData) {
                        if (payQryRefundOrderOut != null){
                            Map<String, String> map1 = new HashMap<>();
                            map1.put("orderNo", payQryRefundOrderOut.getOrderNo());
                            map1.put("prodId", payQryRefundOrderOut.getProdId());
                            map1.put("quantity", payQryRefundOrderOut.getProdNum() + "");
                            refundOrderList.add(map1);
                        }
                    }
                }
                // Delivered only to callbacks already registered; without one the list stays
                // cached for the next V3 call.
                if (getFixOrdersByPlatCallback != null){
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(fixOrderList);
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                }
                if (getRefundProductCallback != null){
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(refundOrderList);
                    getRefundProductCallback.onRefundProductCallback(refundOrderList);
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                PayLogUtil.LogD(PayManagerCom.TAG, "getPendingOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + msg);
                // On failure both lists are cleared, and waiting callbacks receive empty lists and
                // are marked queried.
                fixOrderList = null;
                refundOrderList = null;
                if (getFixOrdersByPlatCallback != null){
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<>());
                }
                if (getRefundProductCallback != null){
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    getRefundProductCallback.onRefundProductCallback(new ArrayList<>());
                }
            }
        });
    }

    public void getRefundProductByPlatStatic(final GetRefundProductCallback getRefundProductCallback) {
        // Dispatch mirrors getFixOrdersByPlatStatic: V3 shares the pending-order fetch, V2 uses
        // its own refund request.
        if (PayExperienceFactory.enablePayApiV3){
            getRefundProductByPlatStaticV3(getRefundProductCallback);
        }else {
            getRefundProductByPlatStaticV2(getRefundProductCallback);
        }
    }

    public void getRefundProductByPlatStaticV3(final GetRefundProductCallback getRefundProductCallback) {
        PayLogUtil.LogD(TAG, "getRefundProductByPlatStatic");
        this.getRefundProductCallback = getRefundProductCallback;
        // Mirrors the V3 fix-order logic for refund orders, sharing the same fetch and its
        // QUERYING state.
        if (queryRefundOrders == UNFINISH_ORDER_QUERIED || !havePendingOrder) {
            if (getRefundProductCallback != null) {
                getRefundProductCallback.onRefundProductCallback(new ArrayList<>());
            }
        } else {
            if (refundOrderList != null && !refundOrderList.isEmpty() && getRefundProductCallback != null){
                queryRefundOrders = UNFINISH_ORDER_QUERIED;
                getRefundProductCallback.onRefundProductCallback(refundOrderList);
                refundOrderList = null;
                return;
            }
            if (queryRefundOrders == UNFINISH_ORDER_NOT_QUERY){
                PayManagerCom payManager = getInstance();
                payManager.getPendingOrdersByPlat();
            }
        }
    }

    public static void getRefundProductByPlatStaticV2(final GetRefundProductCallback getRefundProductCallback) {
        PayLogUtil.LogD(TAG, "getRefundProductByPlatStatic");
        // Mirrors the V2 fix-order flag logic for refund products.
        if (queryRefundProduct) {
            if (getRefundProductCallback != null) {
                getRefundProductCallback.onRefundProductCallback(new ArrayList<>());
            }
        } else {
            getInstance().getRefundProduct(new PayComCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> result) {
                    PayLogUtil.LogD(TAG, "触发获取退款商品回调：" + result);
                    if (result == null){
                        result = new ArrayList<>();
                    }
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(result);
                    if (getRefundProductCallback != null){
                        queryRefundProduct = true;
                        getRefundProductCallback.onRefundProductCallback(result);
                    }
                }
            });
        }
    }

    public void getRefundProduct(final PayComCallback<List<Map<String, String>>> orderBack) {
        PayLogUtil.LogD(PayManagerCom.TAG, "getRefundProduct");
        PayUtil.queryRefundProduct(getContext(), new NetCallback<PayQryRefundProductOut>() {
            @Override
            public void onSuccess(PayQryRefundProductOut payQryRefundProductOut) {
                PayLogUtil.LogD(PayManagerCom.TAG, "getRefundProduct---onSuccess---code:" + payQryRefundProductOut.getCode() + ",msg:" + payQryRefundProductOut.getMsg());
                List<Map<String, String>> list = new ArrayList<>();
                // Missing data or a missing order list gives an empty list; each refund product
                // becomes a map of orderNo, prodId and quantity.
                RefundProductData data = payQryRefundProductOut.getData();
                if (data != null) {
                    List<RefundProduct> refundOrderList = data.getRefundOrderList();
                    if (refundOrderList != null) {
                        for (RefundProduct product : refundOrderList) {
                            Map<String, String> map1 = new HashMap<>();
                            map1.put("orderNo", product.getOrderNo());
                            map1.put("prodId", product.getProdId());
                            map1.put("quantity", product.getProdNum() + "");
                            list.add(map1);
                        }
                    }
                }
                orderBack.result(list);
            }

            @Override
            public void onFailed(String code, String msg) {
                PayLogUtil.LogD(PayManagerCom.TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + msg);
                orderBack.result(new ArrayList<>());
            }
        });
    }


    public static void refundProductFinishStatic(String orderNo) {
        PayLogUtil.LogD(TAG, "refundProductFinishStatic: orderNO:" + orderNo);
        // An empty order number is logged and ignored without a statistic or server call.
        if (TextUtils.isEmpty(orderNo)) {
            PayLogUtil.LogE(TAG, "refundProductFinishStatic: empty orderNo !");
            return;
        }
        PayStatisticUtil.getInstance().refundProductFinishStatistic(orderNo);
        PayUtil.upyRefundProductResult(orderNo, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                if (netResultBean != null) {
                    PayLogUtil.LogD(TAG, "refundProductFinishStatic---onSuccess---code:" + netResultBean.getCode() + ",Msg:" + netResultBean.getMsg());
                    // The local refund record is deleted and refundProductSuccess called only for
                    // a non-null success result; a failed upload is only logged.
                    PayDBUtil.getInstance().deleteRefundOrder(orderNo);
                    getInstance().refundProductSuccess(orderNo);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                PayLogUtil.LogD(TAG, "refundProductFinishStatic---onFailed---code:" + code + ",errorMsg:" + msg);
            }
        });
    }

    public void refundProductSuccess(String orderNo) {

    }

    public int getPayStatus() {
        PayLogUtil.LogD(TAG, "getPayStatus");
        return mPayStatus;
    }

    /**
     * 设置支付状态,
     * 1：开始支付
     * 2：支付中
     * 3：支付成功
     * 4：支付失败
     *
     * @param mPayStatus
     */
    public void setPayStatus(int mPayStatus) {
        PayLogUtil.LogD(TAG, "setPayStatus---mPayStatus:" + mPayStatus);
        // Uses the main activity's default failure text, so the main activity must exist even for
        // statuses that show no toast.
        setPayStatus(mPayStatus, UserAppHelper.getInstance().getMainAct().getString(R.string.pay_error_fail));
    }

    public void setPayStatus(int mPayStatus, String msg) {
        PayLogUtil.LogD(TAG, "setPayStatus---mPayStatus:" + mPayStatus);
        // The toast appears only for ADR_IAP_FAIL with toasts enabled and a non-empty message; the
        // status is stored either way.
        if (mPayStatus == ADR_IAP_FAIL && isShowToast
                && msg != null && msg.length() > 0) {
            ToastUtils.getInstances().showToastInThread(mContext, msg, true);
        }
        this.mPayStatus = mPayStatus;
    }

    public void initInStartAct(Context context) {
        PayLogUtil.LogD(TAG, "initInStartAct");
    }

    public void initAfterPrivacy(Context context) {
        PayLogUtil.LogD(TAG, "initAfterPrivacy");
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        PayLogUtil.LogD(TAG, "initInGameFirstSceneLoadEnd");
    }


    /**
     * 由外部调用，判断是否从游戏中心启动
     */
    public boolean launcherByGameCenter() {
        PayLogUtil.LogD(PayManagerCom.TAG, "launcherByGameCenter");
        return false;
    }

    public void launcherOnCreate(Intent intent) {
        PayLogUtil.LogD(PayManagerCom.TAG, "launcherOnCreate");
    }

    /**
     * 登录结果回调，登录成功时移除遮罩
     */
    public void onLoginResult(boolean islogin) {
        PayLogUtil.LogD(TAG, "onLoginResult---success：" + islogin);
        // The overlay stays when login fails, keeping touches blocked.
        if (islogin){
            removeInterruptView();
        }
    }

    /**
     * @return 是否支持退出接口
     */
    public boolean supportExit() {
        return false;
    }

    //sdk中转接口
    public void fixOrderResultByPlat(String orderNO, String orderSts, String msg) {
        PayLogUtil.LogD(TAG, "fixOrderResultByPlat---orderNO:" + orderNO + ",orderStats:" + orderSts + ",msg:" + msg);
        // Sends the resend result without a result callback.
        PayUtil.upResendResult(orderNO, orderSts, msg, null);
    }

    public static void fixOrderResultByPlatStatic(String orderNO, String orderSts, String msg) {
        PayLogUtil.LogD(TAG, "fixOrderResultByPlatStatic: orderNO:" + orderNO + " orderStats:" + orderSts + " msg:" + msg);
        // The statistic is recorded before the upload, independent of its outcome.
        PayStatisticUtil.getInstance().fixOrderResultStatistic(orderNO,orderSts,msg);
        getInstance().fixOrderResultByPlat(orderNO, orderSts, msg);
    }

    public boolean canJumpStoreComment() {
        PayLogUtil.LogD(TAG, "canJumpStoreComment");
        return false;
    }

    public void jumpStoreComment() {
        PayLogUtil.LogD(TAG, "jumpStoreComment");
    }

    public static void gameCenterStatic(){
        PayLogUtil.LogD(PayManagerCom.TAG, "gameCenterStatic");
        getInstance().gameCenter();
    }

    public void gameCenter(){
        PayLogUtil.LogD(PayManagerCom.TAG, "gameCenter");
    }

    public void setBizInfoForStrongNetGameStatic(String bizInfo){

        String originBizInfo = SharedPreferencesUtil.getInstance().getString(PAY_MODULE_STRONG_NET_BIZ_INFO,"");
        PayLogUtil.LogD(PayManagerCom.TAG, "setBizInfoForStrongNetGameStatic orgBizInfo "+originBizInfo+",businessInfo "+bizInfo);
        // Skips the write when the value is unchanged.
        if(TextUtils.equals(originBizInfo,bizInfo)){
            return;
        }
        SharedPreferencesUtil.getInstance().setString(PAY_MODULE_STRONG_NET_BIZ_INFO,bizInfo);
    }

    /**
     *添加未上报结果缓存
     * @param orderId
     */
    private void addUploadServerCache(String orderId) {
        addUploadServerCache(orderId, "", -1);
    }

    private void addUploadServerCache(String orderId, String orderType, int errCode) {
        PayLogUtil.LogD(PayManagerCom.TAG, "addUploadServerCache---orderID:" + orderId + ",orderType:" + orderType);
        // A null order type is rejected, while an empty one is the key used for delivery reports.
        if (TextUtils.isEmpty(orderId) || orderType == null) {
            return;
        }
        // An existing entry with the same order ID and order type leaves the list unchanged, so
        // repeated reports do not grow it.
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean uploadServerBean = uploadServerCacheList.get(i);
            String uploadServerType = uploadServerBean.getOrderType();
            if (uploadServerBean.getOrderID().equals(orderId) && uploadServerType.equals(orderType)) {
                return;
            }
        }
        // New entries go to the front; example: adding A1 then B2 gives [B2, A1], and the full
        // list is rewritten to preferences after each add.
        uploadServerCacheList.add(0, new UploadServerBean(orderId, orderType, errCode));
        String cache = new Gson().toJson(uploadServerCacheList);
        PayLogUtil.LogD(PayManagerCom.TAG, "addUploadServerCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
    }

    /**
     * 删除未上报结果缓存
     * @param orderId
     */
    private void removeUploadServerCache(String orderId, String orderType) {
        PayLogUtil.LogD(PayManagerCom.TAG, "removeUploadServerCache---orderID:" + orderId + ",orderType:" + orderType);
        if (TextUtils.isEmpty(orderId) || orderType == null) {
            return;
        }
        // Only the first match found from the end is removed, after which the shortened list is
        // saved.
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean uploadServerBean = uploadServerCacheList.get(i);
            String uploadServerType = uploadServerBean.getOrderType();
            if (uploadServerBean.getOrderID().equals(orderId) && uploadServerType.equals(orderType)) {
                uploadServerCacheList.remove(i);
                String cache = new Gson().toJson(uploadServerCacheList);
                PayLogUtil.LogD(PayManagerCom.TAG, "removeUploadServerCache---cache:" + cache);
                SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
                return;
            }
        }
    }

    /**
     * 初始化未上报结果缓存，并重新上报
     */
    private void initRetryUploadServerCache() {
        PayLogUtil.LogD(TAG, "initRetryUploadServerCache");
        String cache = SharedPreferencesUtil.getInstance().getString(mContext, "pay_upload_server_cache", "");
        PayLogUtil.LogD(PayManagerCom.TAG, "initRetryUploadServerCache---cache:" + cache);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        // The saved JSON replaces the in-memory list before any report is resent.
        List<UploadServerBean> allList = new Gson().fromJson(cache, new TypeToken<List<UploadServerBean>>() {
        }.getType());
        if (allList.size() > 0) {
            uploadServerCacheList.clear();
            uploadServerCacheList.addAll(allList);
            // Going from the end resends the oldest entries first, since new ones are inserted at
            // the front; each resend's add finds its entry already present and leaves the list
            // unchanged.
            for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
                UploadServerBean uploadServerBean = uploadServerCacheList.get(i);
                String orderType = uploadServerBean.getOrderType();
                String orderId = uploadServerBean.getOrderID();
                int errCode = uploadServerBean.getErrCode();
                // An empty order type marks a delivery report, anything else a platform result
                // report with its saved error code.
                if (TextUtils.isEmpty(orderType)) {
                    trackPayResultToServer(orderId);
                } else {
                    trackPlatPayResultToServer(orderId, orderType, errCode);
                }
            }
        }
    }

    /**
     * 强制登录时添加遮罩，禁止用户交互
     */
    public void addInterruptView() {
        PayLogUtil.LogD(PayManagerCom.TAG, "addInterruptView");
        if (mContext == null) {
            return;
        }
        // The dbt_force_login online value wins; the forceLogin constant is only the default used
        // by ObjectToIntDef.
        String forceLogin = BaseActivityHelper.getOnlineConfigParams(mContext, "dbt_force_login");
        int forceLoginStatus = TypeUtil.ObjectToIntDef(forceLogin, ConstantReader.getAdsContantValueInt("forceLogin", 0));
        int alterPanel = ConstantReader.getAdsContantValueInt("LoginInterrupt", 0);
        // Both forced login and LoginInterrupt have to be non-zero for the overlay to appear.
        if (forceLoginStatus == 0 || alterPanel == 0) {
            PayLogUtil.LogD(PayManagerCom.TAG, "forceLogin:" + forceLoginStatus + ",loginInterrupt:" + alterPanel);
            return;
        }
        // Added at most once until removeInterruptView clears the field.
        if (interruptView == null) {
            interruptView = new View(mContext);
            interruptView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PayLogUtil.LogD(TAG, "onTouch");
                    // Returning true consumes each touch so nothing below the overlay receives it.
                    return true;
                }
            });
            ((Activity)mContext).addContentView(interruptView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 移除遮罩，允许用户交互
     */
    private void removeInterruptView(){
        PayLogUtil.LogD(PayManagerCom.TAG, "removeInterruptView");
        if (interruptView != null) {
            // The view is detached only if it still has a parent, and the field is cleared either
            // way so a later addInterruptView can add a new one.
            ViewGroup parent = (ViewGroup) interruptView.getParent();
            if (parent != null) {
                parent.removeView(interruptView);
            }
            interruptView = null;
        }
    }

    /**
     * 显示支付loading
     */
    private void showPayProgress() {
        // mContext must be a live Activity; the dialog is built on its UI thread.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new PayCustomProgressDialog(mContext, R.style.progressDialog);
                if (progressHandler == null) {
                    progressHandler = new ProgressHandler(getInstance());
                }
                // Removing the pending message first restarts the 60-second timer on each show.
                progressHandler.removeMessages(2748);
                //60秒后自动隐藏loading
                progressHandler.sendEmptyMessageDelayed(2748, 60 * 1000);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    /**
     * 隐藏支付loading
     */
    private void hidePayProgress() {
        // Skipped when the activity is finishing; otherwise the pending timeout is cancelled and
        // the dialog dismissed on the UI thread.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayLogUtil.LogD(TAG, "hidePayProgress");
                if (progressHandler == null) {
                    progressHandler = new ProgressHandler(getInstance());
                }
                progressHandler.removeMessages(2748);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    public boolean isLimitPay() {
        PayLogUtil.LogD(PayManagerCom.TAG, "isLimitPay");
        // Certification info 1 shows the limit dialog and -1 or 0 starts the certification check;
        // both block payment, and any other value allows it.
        if(BaseActivityHelper.getCertificationInfo() == 1) {
            CertificationHelper.showLimitPayDialog(mContext);
            return true;
        } else if (BaseActivityHelper.getCertificationInfo() == -1 || BaseActivityHelper.getCertificationInfo() == 0) {
            CertificationHelper.startCheckFromPayLimit(mContext);
            return true;
        }
        return false;
    }

    public int getProductTypeStatic(String productId){
        PayLogUtil.LogD(PayManagerCom.TAG,"getProductNameStatic---productID:" + productId);
        int result = getInstance().getProductType(productId);
        PayLogUtil.LogD(PayManagerCom.TAG,"getProductNameStatic---productID:" + productId + ",result:" + result);
        return result;
    }

    /**
     * Returns 1 in this class; a subclass returning 2 makes isAcknowledged report the acknowledged
     * flag for that product.
     */
    public int getProductType(String productId) {
        PayLogUtil.LogD(PayManagerCom.TAG, "getProductType---productID:" + productId);
        return 1;
    }

    /**
     * Returns true in this class, so getFailedOrdersByPlatStatic uses the server path.
     */
    public boolean isGetFailOrderByServer() {
        return true;
    }

    /**
     * 支付loading超时后自动隐藏
     */
    private static class ProgressHandler extends Handler {
        /**
         * Held weakly so a queued timeout message does not keep the manager reachable.
         */
        private WeakReference<PayManagerCom> weakReference;

        public ProgressHandler(PayManagerCom payManager) {
            weakReference = new WeakReference<>(payManager);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only the timeout message scheduled by showPayProgress hides the loading dialog;
            // other messages are ignored.
            if (message.what == 2748) {
                PayManagerCom payManager = weakReference.get();
                if (payManager != null) {
                    payManager.hidePayProgress();
                }
            }
        }
    }
}
