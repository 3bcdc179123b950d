/*
 * Provider contract with an init call and an event logger taking a price. TAG is a shared log tag.
 */
package com.common.route.ads.meta;

import com.fendarel.service.IProvider;

public interface MetaProvider extends IProvider {
    String TAG = "COM-MetaProvider";

    void meteInit();

    void logEvent(double price);
}
