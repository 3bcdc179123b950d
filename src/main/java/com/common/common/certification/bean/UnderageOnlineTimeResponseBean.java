package com.common.common.certification.bean;

/**
 * Server reply to the minors' online-time query: result code, the server's date and the seconds
 * played that day.
 */
public class UnderageOnlineTimeResponseBean {
    private int code;
    /**
     * In yyyyMMdd form, the same as ChinaHolidaysUtils.getYearMonthDayPlainString.
     */
    private String date;
    /**
     * In seconds, unlike playDuration, which is in minutes.
     */
    private int totalTime;

    public int getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public int getTotalTime() {
        return totalTime;
    }
}
