package com.jh.config;

import java.io.Serializable;

/**
 * One ad platform in a zone's list: its id (which adapter serves it), its unit ids, its order
 * (priority, then percent) and its own limits.
 */
public class DAUAdPlatDistribConfig implements Serializable {
    public int platId;
    /**
     * Empty strings by default, so a field the JSON leaves out reads as empty rather than null.
     */
    public String adIdVals = "";
    public int priority;
    public double percent;
    public int groupId;
    /** Seconds between two requests of this platform after a failure. */
    public double reqInter;
    public int maxReqFailTimes;
    /** Seconds a banner of this platform stays before it is refreshed. */
    public double banShowTime;
    /** "requests,shows,clicks" a day for this platform, 0 for no limit. */
    public String timesLimit = "";

    /**
     * Gives only the id and the order, which is what a zone's toString lists for each platform.
     */
    @Override
    public String toString() {
        return "plat " + platId + " priority " + priority + " percent " + percent;
    }
}
