package com.renralin.api.config.bean;

/**
 * One house ad of the config: the promoted game (id, gameId, package), its images, its weight
 * among the position's platforms, and its click action (att, atu) and deep link.
 */
public class Platform {
    /**
     * All fields come from the config JSON; absent ones keep 0 or null.
     */
    private int id;
    private int gameId;
    private String pkg;
    private String img;
    private String subImg;
    private String icon;
    /**
     * A weight that only means something relative to the other platforms of the same position.
     */
    private int ratio;
    private int att;
    private String atu;
    private String dl;

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public String getPkg() {
        return pkg;
    }

    public String getImg() {
        return img;
    }

    public String getsubImg() {
        return subImg;
    }

    public String getIcon() {
        return icon;
    }

    public int getRatio() {
        return ratio;
    }

    public int getAtt() {
        return att;
    }

    public String getAtu() {
        return atu;
    }

    public String getDl() {
        return dl;
    }
}
