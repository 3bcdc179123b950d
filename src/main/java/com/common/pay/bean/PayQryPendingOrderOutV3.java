/*
 * Holds the pending-order answer that Gson fills in: data carries two lists of orders, each entry
 * giving order number, product id and count.
 */
package com.common.pay.bean;

import com.common.pay.NetResultBean;
import java.util.ArrayList;

/**
 * Answer of the v3 pending-order query: orders to deliver again (fixOrder) and refunded orders (refundOrder).
 */
public class PayQryPendingOrderOutV3 extends NetResultBean {
    private DataDTO data;

    /**
     * Null when the answer has no data object, so callers must check before reading the lists.
     */
    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Either list may be null when the answer leaves it out.
         */
        private ArrayList<PendingOrderDTO> fixOrder;
        private ArrayList<PendingOrderDTO> refundOrder;

        public ArrayList<PendingOrderDTO> getFixOrder() {
            return fixOrder;
        }

        public ArrayList<PendingOrderDTO> getRefundOrder() {
            return refundOrder;
        }

        public static class PendingOrderDTO {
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
    }
}
