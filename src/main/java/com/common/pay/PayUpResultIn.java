/*
 * Builds the JSON body that reports an order's platform pay result, with each field set through
 * its own setter. toString serializes the object with Gson, which leaves out String fields that
 * are still null, while unset numbers go out as 0.
 */
package com.common.pay;

/**
 * Request body reporting the platform pay result of an order to the pay server.
 */
public class PayUpResultIn {
    private String appId;
    private String orderNo;
    private String payStatus;
    private String payDate;
    private String platOrderNo;
    private int resCode;
    private String resMsg;
    private String receipt;
    /**
     * Sent as a JSON number; currency travels separately as text.
     */
    private float amount;
    private String currency;
    private int prodNum;
    private String orderType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, so every call reflects the fields' current values.
        return new com.google.gson.Gson().toJson(this);
    }
}
