package com.common.pay;

/**
 * One order the pay server asks the client to deliver again.
 */
public class PayQryFixOrder {
    /**
     * Read from the answer only; the field names have to match its keys.
     */
    private String orderNo;
    private String prodId;
    private String action;
    private int prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getAction() {
        return action;
    }

    public int getProdNum() {
        return prodNum;
    }
}
