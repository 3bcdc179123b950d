/*
 * Provider contract with two revenue reports, each a value plus currency, and a game info string.
 */
package com.common.route.ads.track;

import com.fendarel.service.IProvider;

public interface OpTrackProvider extends IProvider {
    void reportMaxPurchase(double revenue, String currency);

    void reportAdmobPurchase(double value, String currency);

    void reportGameInfo(String gameInfo);
}
