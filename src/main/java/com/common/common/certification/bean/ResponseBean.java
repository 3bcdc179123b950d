/*
 * Serializable holder for two int fields and two String fields with plain getters and setters; no
 * value is checked or transformed on the way in or out.
 */
package com.common.common.certification.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    private int code;
    private String msg;
    private int status;
    private String pi;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPi() {
        return pi;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
