package com.common.pay;

/**
 * Answer of the v2 new-order call: the server's order number and its signature for the order.
 */
public class PayNewOrderOut extends NetResultBean {
    /**
     * Filled from the answer; null when the server sent none.
     */
    private String orderNo;
    private String orderSign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }
}
