/*
 * Holds the fields of the fix-order query. Setters store values as given, and toString gives the
 * Gson JSON form, keyed by field name, with unset fields left out.
 */
package com.common.pay;

/**
 * Request body of the v2 fix-order query: app, channel, device and user.
 */
public class PayQueryFixOrderIn {
    /**
     * applicationId and appId are separate keys, and each is sent only if it was set.
     */
    private String applicationId;
    private String appId;
    private String chnl;
    private String pkg;
    private String appVer;
    private String deviceId;
    private String userId;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
