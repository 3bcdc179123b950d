package com.common.common.utils;

/**
 * Thrown to cancel a running task; the app counts it as a cancel, not as an error.
 */
public class AppRuntimeCancelException extends RuntimeException {
    /**
     * As a RuntimeException it passes through callers without any throws clause.
     */
    public AppRuntimeCancelException(String message) {
        super(message);
    }
}
