package com.common.pay.response;

/**
 * One refunded order: order number, product and quantity.
 */
public class RefundProduct {
    /**
     * Field names must match the answer's JSON keys.
     */
    private String orderNo;
    private String prodId;
    private int prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public int getProdNum() {
        return prodNum;
    }
}
