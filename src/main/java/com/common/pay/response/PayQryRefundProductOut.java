/*
 * Holds the refund query answer; data is null when the response carries none.
 */
package com.common.pay.response;

import com.common.pay.NetResultBean;

/**
 * Answer of the refund query.
 */
public class PayQryRefundProductOut extends NetResultBean {
    private RefundProductData data;

    public RefundProductData getData() {
        return data;
    }
}
