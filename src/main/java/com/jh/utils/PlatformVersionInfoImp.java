package com.jh.utils;

/**
 * PlatformVersionInfo of this build. The app ships no separate joint-operation platform SDK, so
 * the version is "0.0", the value the ad reports treat as unknown and leave out, and the
 * message is empty.
 */
public class PlatformVersionInfoImp implements PlatformVersionInfo {

    /**
     * Must equal the "0.0" that the reports treat as unknown; any other value would be sent.
     */
    private static final String NO_PLATFORM_VERSION = "0.0";

    @Override
    public String getPlatformVersion() {
        return NO_PLATFORM_VERSION;
    }

    @Override
    public String getPlatformMessage() {
        return "";
    }
}
