package com.common.pay.bean;

import com.common.pay.NetResultBean;

/**
 * Answer of the v3 pre-order call: the order number and signature the server gave the new order.
 */
public class PayNewOrderOutV3 extends NetResultBean {
    /**
     * Left null when the answer has no data object, so check it before reading the order number.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String orderNo;
        private String orderSign;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderSign() {
            return orderSign;
        }
    }
}
