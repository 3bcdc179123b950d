package com.common.common;

/**
 * Pay channels the pay module tells apart by name (payChannel values and umeng channel names).
 */
public enum Channel {
    GOOGLE("google"),
    AMAZON("amazon"),
    HUAWEI("huawei"),
    XIAOMI("xiaomi");

    /**
     * Lowercase name, as it appears in payChannel values and channel names.
     */
    private final String channel;

    Channel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
