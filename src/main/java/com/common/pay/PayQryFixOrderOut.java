package com.common.pay;

import java.util.ArrayList;

/**
 * Answer of the v2 fix-order query: orders to deliver again.
 */
public class PayQryFixOrderOut extends NetResultBean {
    /**
     * Null when the answer carries no list.
     */
    private ArrayList<PayQryFixOrder> listFixOrder;

    public ArrayList<PayQryFixOrder> getListFixOrder() {
        return listFixOrder;
    }
}
