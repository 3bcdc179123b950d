package com.common.newstatistic;

/** Public API of one user-profile token of the statistics SDK. */
public interface NDUserInfoAPI {
    /** Sends what is waiting. */
    void flush();

    /** Builds the current user record and queues it for upload. */
    void flushCurrentUserInfo();

    /** Turns the token's user-profile uploads off. */
    void stop();
}
