package com.common.common.act.v2.itf;

/**
 * The host activity's own (super) handling of one callback, handed to ActManager, which runs it
 * through the template's super call.
 */
public interface NotifyCallListener<T> {
    /**
     * Runs the host's own handling and returns its result.
     */
    T onCall();
}
