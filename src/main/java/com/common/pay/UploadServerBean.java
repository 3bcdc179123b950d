package com.common.pay;

/**
 * One pay result still to be reported to the pay server: order id, order type and error code.
 * Kept as JSON in the pay_upload_server_cache preference until the report goes through.
 */
public class UploadServerBean {
    /**
     * Field names are the JSON keys of the cached entries; renaming one leaves entries stored
     * earlier unreadable into that field.
     */
    private String orderID;
    private String orderType;
    private int errCode;

    public UploadServerBean(String orderID, String orderType, int errCode) {
        this.orderID = orderID;
        this.orderType = orderType;
        this.errCode = errCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getErrCode() {
        return errCode;
    }
}
