package com.common.common.givengift.net;

/** Result of a gift server request: the parsed answer, or a failure code and message. */
public interface NetCallback<T> extends com.common.common.net.NetCallback<T> {
}
