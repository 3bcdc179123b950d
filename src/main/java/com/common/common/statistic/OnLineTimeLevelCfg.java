/*
 * Process-wide singleton holding the ordered online-time milestone table. It has 30 entries, each
 * mapping a threshold in minutes to a level, with levels 1 to 30 rising with the threshold. The
 * list is built on the first getLevelCfg call, and the same mutable ArrayList is returned on every
 * call afterwards. Any change a caller makes is therefore seen by all later callers; for example,
 * OnLineTimeHelper clearing it leaves the table empty for the rest of the process.
 */
package com.common.common.statistic;

import java.util.ArrayList;

public class OnLineTimeLevelCfg {
    /**
     * Null until the first getLevelCfg call builds it.
     */
    private ArrayList<OnLineTimeLevelItem> levelCfg;

    private static final OnLineTimeLevelCfg instance = new OnLineTimeLevelCfg();

    public static OnLineTimeLevelCfg getInstance() {
        return instance;
    }

    public ArrayList<OnLineTimeLevelItem> getLevelCfg() {
        if (levelCfg != null) {
            return levelCfg;
        }

        // Initial capacity matches the 30 entries added below.
        levelCfg = new ArrayList<>(30);
        // Arguments are (minutes, level). For example, (60, 8) means level 8 fires once online
        // time reaches 60 minutes, compared as 3600 in OnLineTimeHelper.
        levelCfg.add(new OnLineTimeLevelItem(1, 1));
        levelCfg.add(new OnLineTimeLevelItem(5, 2));
        levelCfg.add(new OnLineTimeLevelItem(10, 3));
        levelCfg.add(new OnLineTimeLevelItem(15, 4));
        levelCfg.add(new OnLineTimeLevelItem(20, 5));
        levelCfg.add(new OnLineTimeLevelItem(30, 6));
        levelCfg.add(new OnLineTimeLevelItem(40, 7));
        levelCfg.add(new OnLineTimeLevelItem(60, 8));
        levelCfg.add(new OnLineTimeLevelItem(120, 9));
        levelCfg.add(new OnLineTimeLevelItem(300, 10));
        levelCfg.add(new OnLineTimeLevelItem(600, 11));
        levelCfg.add(new OnLineTimeLevelItem(900, 12));
        levelCfg.add(new OnLineTimeLevelItem(1200, 13));
        levelCfg.add(new OnLineTimeLevelItem(1500, 14));
        levelCfg.add(new OnLineTimeLevelItem(1800, 15));
        levelCfg.add(new OnLineTimeLevelItem(2400, 16));
        levelCfg.add(new OnLineTimeLevelItem(3000, 17));
        levelCfg.add(new OnLineTimeLevelItem(3600, 18));
        levelCfg.add(new OnLineTimeLevelItem(4200, 19));
        levelCfg.add(new OnLineTimeLevelItem(5400, 20));
        levelCfg.add(new OnLineTimeLevelItem(6600, 21));
        levelCfg.add(new OnLineTimeLevelItem(7800, 22));
        levelCfg.add(new OnLineTimeLevelItem(9000, 23));
        levelCfg.add(new OnLineTimeLevelItem(12000, 24));
        levelCfg.add(new OnLineTimeLevelItem(15000, 25));
        levelCfg.add(new OnLineTimeLevelItem(18000, 26));
        levelCfg.add(new OnLineTimeLevelItem(21000, 27));
        levelCfg.add(new OnLineTimeLevelItem(24000, 28));
        levelCfg.add(new OnLineTimeLevelItem(27000, 29));
        // Highest threshold; no milestone is defined beyond 30000 minutes.
        levelCfg.add(new OnLineTimeLevelItem(30000, 30));
        return levelCfg;
    }
}
