package com.common.common.statistic;

/**
 * Immutable pair of a milestone level and its threshold in minutes. Note that the constructor
 * takes the threshold first.
 */
public class OnLineTimeLevelItem {
    private final int level;//等级

    private final int minTime;

    public OnLineTimeLevelItem(int minTime, int level) {
        this.minTime = minTime;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getMinTime() {
        return minTime;
    }
}
