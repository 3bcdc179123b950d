/*
 * One order's entry in the status query answer. The three status fields are strings, so they are
 * compared as text such as "1", not as numbers. Apart from setPlatStatus, the fields have getters
 * only.
 */
package com.common.pay;

/**
 * Server status of one order: platStatus "1" paid on the platform, clientStatus "1" delivered,
 * clientPayStatus "1" paid as the client reported.
 */
public class PayQryStatus {
    private String orderNo;
    private String prodId;
    /**
     * An int, so an answer without prodNum leaves it at 0.
     */
    private int prodNum;
    private String platStatus;
    private String clientStatus;
    private String clientPayStatus;
    private String platOrderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public int getProdNum() {
        return prodNum;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    /**
     * This is the only setter, so callers can overwrite the platform status after the answer has
     * been read.
     */
    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }
}
