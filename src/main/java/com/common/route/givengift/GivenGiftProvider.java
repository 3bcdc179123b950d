package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.fendarel.service.IProvider;

/**
 * Routed contract of server-granted gifts: query them, then report each one as delivered.
 */
public interface GivenGiftProvider extends IProvider {

    void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback);

    /**
     * Report a gift by its order number after the game has granted it.
     */
    void upSendGivenGiftResult(String orderNo);
}
