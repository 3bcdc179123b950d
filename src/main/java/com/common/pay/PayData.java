package com.common.pay;

/**
 * One order row of the pay module's local order store: the order and platform order numbers,
 * its signature, product, price and quantity, the platform status and the server's status.
 */
public class PayData {
    public String orderNum;
    public String orderSign;
    public String pltOrderNum;
    public String productId;
    public String productDesc;
    public float productPrice;
    /**
     * One unless the order says otherwise.
     */
    public int quantity = 1;
    public String receiptId;
    /** Platform pay status: 1 paid. */
    public int status;
    public String statusMsg;
    /** Status the pay server gave the order. */
    public int serverStatus;
    public String createTime;

    @Override
    public String toString() {
        // Leaves out the signature, description, receipt and status message, so they never reach
        // the log.
        return "PayData{orderNum=" + orderNum + ", pltOrderNum=" + pltOrderNum + ", productId=" + productId
                + ", productPrice=" + productPrice + ", quantity=" + quantity + ", status=" + status
                + ", serverStatus=" + serverStatus + ", createTime=" + createTime + "}";
    }
}
