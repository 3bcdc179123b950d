package com.common.pay;

/**
 * Request body of the v2 order status query: the app and the order numbers asked about.
 */
public class PayQryStatusIn {
    private String applicationId;
    private String appId;
    /**
     * Order numbers joined by commas, as built by PayDBUtil.getAllFailedOrderID.
     */
    private String orderNos;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    @Override
    public String toString() {
        // The JSON keys are the field names; fields left unset are omitted.
        return new com.google.gson.Gson().toJson(this);
    }
}
