package com.common.common.givengift.bean;

/** One delivered gift, confirmed to the server by its order id. */
public class UpGivenGiftResult {
    private String id;

    /**
     * Takes the order id as GivenGift.getId returned it; null is stored as it is.
     */
    public void setId(String id) {
        this.id = id;
    }
}
