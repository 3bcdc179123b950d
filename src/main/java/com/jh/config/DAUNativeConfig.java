package com.jh.config;

/** The native zone of the ads configuration. */
public class DAUNativeConfig extends DAUAdzBaseConfig {
}
