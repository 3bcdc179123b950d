/*
 * Declares one provider operation that reports a purchase's price, quantity, currency, product
 * type and pay source.
 */
package com.common.route.ads.aro;

import com.fendarel.service.IProvider;

public interface AroProvider extends IProvider {
    void reportPurchaseToFirebase(float price, int quantity, String currency, String productType, int paySource);
}
