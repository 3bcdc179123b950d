package com.common.pay.bean;

import com.common.pay.NetResultBean;
import java.util.List;

/**
 * Answer of the v3 order query: per order its product, pay status (20/21 paid), ship status (10 shipped) and platform order number.
 */
public class PayOrderInfoListOutV3 extends NetResultBean {
    /**
     * Null, not empty, when the answer has no data list.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String orderNo;
        private String prodId;
        private int prodNum;
        /**
         * payStatus is a long while shipStatus is an int; the paid values 20/21 are compared as
         * longs.
         */
        private long payStatus;
        private int shipStatus;
        /**
         * The platform's order number for this order.
         */
        private String origThirdOrderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getProdId() {
            return prodId;
        }

        public int getProdNum() {
            return prodNum;
        }

        public long getPayStatus() {
            return payStatus;
        }

        public int getShipStatus() {
            return shipStatus;
        }

        public String getOrigThirdOrderNo() {
            return origThirdOrderNo;
        }
    }
}
