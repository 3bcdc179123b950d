package com.jh.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ad zone of the ads configuration (filled by gson from the ads-config server's "adzs" list or
 * from the kept file): its type, code and id, which mediation serves it, its show and request
 * limits, and the ad platforms that may fill it.
 * adzType: 0 banner, 1 interstitial, 2 splash, 3 native, 4 video.
 */
public class DAUAdzBaseConfig implements Serializable {
    /**
     * Picks the subclass DAULocalConfig reads the zone into; an unknown or missing type stays this
     * base class.
     */
    public int adzType;
    /**
     * DAULocalConfig stores the zone under this code. It drops a zone whose code is empty, and a
     * repeated code keeps the last zone.
     */
    public String adzCode = "";
    public String adzId = "";
    /** 0 the own mediation (ADV), 1 Admob, 2 GDT, 3 MAX, 5 Ironsource, 6 Tradplus. */
    public int adzUnionType;
    public int priority;
    /** Seconds between two shows of this zone. */
    public double spaceTime;
    /** Minutes of play (all time / today) before this zone may show. */
    public double delayTime;
    public double dayDelayTime;
    /** Minutes between two config requests (adzType 1 and 4 only, above 4). */
    public double timeLimit;
    /** Seconds one platform request may take, and before the next platform is asked. */
    public double reqOutTime;
    public double skipOutTime;
    public double reqInterTime;
    /** "requests,shows,clicks,maxClick" a day, 0 for no limit. */
    public String timesLimit = "";
    public int timesShow;
    public String resetPeriod = "";
    public List<String> ecpmLevels = new ArrayList<>();
    public HashMap<String, String> customParams = new HashMap<>();
    /**
     * Empty lists by default, so a zone whose JSON leaves a key out has an empty list rather than
     * null.
     */
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
    public List<DAUAdPlatDistribConfig> outAdPlatDistribConfigs = new ArrayList<>();
    public String setId = "";
    public String flowGroupId = "";
    public String rotaId = "";
    public String adzReserved = "";
    public String setReserved = "";
    public String flowGroupReserved = "";
    public String rotaReserved = "";

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + adzCode + " type " + adzType + " id " + adzId
                + " plats " + adPlatDistribConfigs + "}";
    }
}
