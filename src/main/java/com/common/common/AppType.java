package com.common.common;

/**
 * The kind of app the SDK runs in. getAppType() hands the name around as a String, so equals
 * matches both another AppType and a String equal to the name.
 */
public final class AppType {
    public static final AppType APP = new AppType("app");
    public static final AppType SDK = new AppType("sdk");
    public static final AppType C_GAME_APP = new AppType("c_game_app");
    public static final AppType U3D_GAME_APP = new AppType("u3d_game_app");
    public static final AppType JS_GAME_APP = new AppType("js_game_app");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AppType) {
            return name.equals(((AppType) o).name);
        }
        return o instanceof String && name.equals(o);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
