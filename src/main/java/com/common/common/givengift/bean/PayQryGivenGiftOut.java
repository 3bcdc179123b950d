package com.common.common.givengift.bean;

/** Answer of the gift query. */
public class PayQryGivenGiftOut extends ComResponseBean {
    private GivenGiftData data;

    public GivenGiftData getData() {
        // Null when the answer has no data object, even with a success code.
        return data;
    }
}
