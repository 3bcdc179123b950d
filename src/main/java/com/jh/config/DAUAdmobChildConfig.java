package com.jh.config;

/** A zone of the Admob mediation's own configuration. */
public class DAUAdmobChildConfig extends DAUAdzBaseConfig {
}
