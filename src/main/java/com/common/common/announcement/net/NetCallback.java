package com.common.common.announcement.net;

/**
 * Result of an announcement request: the parsed answer, or a failure code and message. The
 * requests go through the pay module's NetUtil, so it is that module's callback.
 */
public interface NetCallback<T> extends com.common.pay.NetCallback<T> {
}
