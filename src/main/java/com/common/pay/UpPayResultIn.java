/*
 * Builds the JSON body that reports a re-delivered order's outcome; toString serializes the set
 * fields with Gson and omits String fields that are still null.
 */
package com.common.pay;

/**
 * Request body reporting the result of a re-delivered (fix) order.
 */
public class UpPayResultIn {
    private String applicationId;
    private String appId;
    private String orderNo;
    private String result;
    private String failMsg;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    @Override
    public String toString() {
        // Serializes the fields under their Java field names, applicationId and appId included.
        return new com.google.gson.Gson().toJson(this);
    }
}
