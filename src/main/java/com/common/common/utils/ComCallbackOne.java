package com.common.common.utils;

/**
 * A callback with one result.
 */
public interface ComCallbackOne<T> {
    void onResult(T result);
}
