package com.common.game.feed;

/** The game's feed ad slots: small ones in the start and game-over scenes, the game-over big ad and video block. */
public enum GameAdsBtnType {
    /**
     * Ordinals are the game's scene numbers, the helper's map keys and the ad ids minus one, so
     * keep this order.
     */
    START_SCENE, OVER_SCENE, OVER_SCENE_BIG, OVER_SCENE_VIDEO
}
