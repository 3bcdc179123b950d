/*
 * Names backend services by a business key. Each constant stores a lowercase string that
 * getBizName returns, for example SHARE gives share-v2 and AIGC_SAAS gives aigc-saas. The inline
 * comments group the ad, attribution, data-tracking and token entries.
 */
package com.common.common;

public enum HostConstants {

    PAY("pay"),
    PAY3("pay3"),
    SENSITIVEWORDSERV("sensitivewordserv"),
    RN("rn"),
    USERLOGIN("userlogin"),
    FEEDBACK("feedback"),
    CDN("cdn"),
    ANNOUNCEMENT("announcement"),
    SHARE("share-v2"),
    CODEMAN("codeman"),
    OPS("ops"),
    REMOTECFG("remotecfg"),
    DR("dr"),
    EVENT("event"),
    OLDEVENT("oldevent"),
    DADS("dads"),
    AIGC_SAAS("aigc-saas"),
    CLOUDARCHIVE("cloudarchive"),
    CDN_ARCHIVE("cdn-archive"),

    // AD
    ADSBIDDING("adsbidding"),
    ADSAPI("adsapi"),
    ADSCFG("adscfg"),
    ADSUP("adsup"),

    // AT
    ATTRIBUTION("attribution"),

    // DT
    DATATRACK("datatrack"),

    //STS 获取token
    STS("sts");

    private String bizName;

    HostConstants(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }

}
