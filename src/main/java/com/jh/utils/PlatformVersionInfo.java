package com.jh.utils;

import com.fendarel.service.IProvider;

/**
 * Routed contract giving the version and description of the joint-operation platform SDK the
 * build carries; DAUConstant reads it once into PLATFORM_SDK_VERSION and PLATFORM_SDK_MESSAGE.
 */
public interface PlatformVersionInfo extends IProvider {

    /**
     * Version with '_' or '.' separators; "" or "0.0" when unknown, which the ad reports leave out.
     */
    String getPlatformVersion();

    /**
     * Description text of the platform SDK; PlatformVersionInfoImp gives an empty one.
     */
    String getPlatformMessage();
}
