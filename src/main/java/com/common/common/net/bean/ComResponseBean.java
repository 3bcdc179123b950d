package com.common.common.net.bean;

/** Common answer envelope of the SDK's services: a result code ("0"/"0000" for success) and a message. */
public class ComResponseBean {
    /**
     * Holds text, so "0" and "0000" are different values and must be compared as strings.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
