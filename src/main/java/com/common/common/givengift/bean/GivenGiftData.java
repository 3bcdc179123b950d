package com.common.common.givengift.bean;

import java.util.List;

/** The gifts waiting for the user. */
public class GivenGiftData {
    private List<GivenGift> giftList;

    public List<GivenGift> getGiftList() {
        // Null, not an empty list, when the answer carries no giftList.
        return giftList;
    }
}
