/*
 * Holds the query parameters of one announcement lookup. The caller fills each field through its
 * setter; the class has no getters and no logic of its own.
 */
package com.common.common.announcement.net;

/** Asks the announcement server for the announcement of this app, channel, language and version. */
public class AnnouncementGetInfoRequest {
    private String aid;
    private int announcementState;
    private String channelCode;
    private long ctime;
    private String languageCode;
    private String versionNo;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
