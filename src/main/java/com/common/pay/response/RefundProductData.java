package com.common.pay.response;

import java.util.List;

/**
 * Data of the refund query: the refunded orders.
 */
public class RefundProductData {
    /**
     * Null, not empty, when the answer has no list.
     */
    private List<RefundProduct> refundOrderList;

    public List<RefundProduct> getRefundOrderList() {
        return refundOrderList;
    }
}
