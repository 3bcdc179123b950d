package com.jh.config;

/** The banner zone of the ads configuration. */
public class DAUBannerConfig extends DAUAdzBaseConfig {
}
