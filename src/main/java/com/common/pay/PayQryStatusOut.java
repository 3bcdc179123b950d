package com.common.pay;

import java.util.List;

/**
 * Answer of the v2 order status query: one status per order asked about.
 */
public class PayQryStatusOut extends NetResultBean {
    /**
     * Null when the answer carries no result.
     */
    private List<PayQryStatus> result;

    public List<PayQryStatus> getResult() {
        return result;
    }
}
