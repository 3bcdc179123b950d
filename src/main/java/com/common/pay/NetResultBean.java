package com.common.pay;

import java.io.Serializable;

/**
 * Common head of every pay server answer: "0" or "0000" in code means success, msg explains a
 * failure. Answer beans with data extend it.
 */
public class NetResultBean implements Serializable {
    /**
     * No setters: code and msg are set only when the answer text is parsed into the bean.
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
