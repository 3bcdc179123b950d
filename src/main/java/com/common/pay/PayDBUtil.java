package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.util.List;

/**
 * The pay module's access to its order store ({@link PaySqliteHelper}): orders are kept from
 * their creation, their steps recorded, and the unfinished ones found again.
 */
public class PayDBUtil {
    private static final PayDBUtil INSTANCE = new PayDBUtil();
    private PaySqliteHelper helper;

    public static PayDBUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        db(context);
    }

    private PaySqliteHelper db(Context context) {
        // Created once. A null context falls back to the current app, so the first call decides
        // which context is used.
        if (helper == null) {
            helper = PaySqliteHelper.getInstance(context != null ? context : UserAppHelper.curApp());
        }
        return helper;
    }

    /** Keeps a new order with its signature, product, description and price. */
    public void insertOrderSign(Context context, PayData data) {
        // An order without a number is never stored.
        if (TextUtils.isEmpty(data.orderNum)) {
            return;
        }
        // Replaces any description and price the caller set with the values from the pay config.
        data.productDesc = PayManagerCom.getProductDescStatic(data.productId);
        data.productPrice = PayManagerCom.getProductPriceStatic(data.productId);
        db(context).insert(data);
    }

    public void modifyPayStatus(Context context, String orderId, PaySqliteHelper.PayStatus status, String msg) {
        // Uses empty platform order and receipt and quantity 0 for the fields this update leaves
        // out.
        modifyPayStatus(context, orderId, status, msg, "", 0, "");
    }

    public void modifyPayStatus(Context context, String orderId, PaySqliteHelper.PayStatus status, String msg,
                                String platOrderId, int quantity, String receiptId) {
        if (!TextUtils.isEmpty(orderId)) {
            db(context).update(orderId, status, msg, platOrderId, quantity, receiptId);
        }
    }

    public List<PayData> queryAll(Context context, String orderId) {
        // A null id is queried as "", so the result is empty, not an error.
        return db(context).query("orderNum = ?", orderId == null ? "" : orderId);
    }

    public void queryAll(Context context, String orderId, PaySqliteHelper.PayQueryCallback callback) {
        db(context).queryAll(orderId, callback);
    }

    /** Orders paid and not yet delivered to the game. */
    public List<PayData> queryFailureAllOrder(Context context) {
        return db(context).query("serverStatus = 1 AND status != 1");
    }

    public List<PayData> queryFailureOrder(Context context, String productId) {
        return db(context).query("serverStatus = 1 AND status != 1 AND productId = ?", productId == null ? "" : productId);
    }

    /** The order numbers (comma separated) whose payment is not known to have gone through. */
    public String getAllFailedOrderID(Context context) {
        StringBuilder ids = new StringBuilder();
        for (PayData data : db(context).query("serverStatus != 1 AND status != 1")) {
            // For example, orders a and b give "a,b". No matching order gives "".
            ids.append(ids.length() > 0 ? "," : "").append(data.orderNum);
        }
        return ids.toString();
    }

    /** Drops a refunded order whose product the game has taken back. */
    public void deleteRefundOrder(String orderNo) {
        // Passes no context, so it relies on the helper made earlier or on the current app.
        db(null).delete(orderNo);
    }
}
