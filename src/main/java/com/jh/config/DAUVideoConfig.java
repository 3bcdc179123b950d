package com.jh.config;

/** A video zone: videotype 0 rewarded video, 1 insert video. */
public class DAUVideoConfig extends DAUAdzBaseConfig {
    /**
     * 0, a rewarded video, when the configuration gives none.
     */
    public int videotype;
}
