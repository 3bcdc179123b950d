package com.common.route.certification;

/**
 * Result of a real-name check: whether the user is certified, plus a second flag whose meaning
 * depends on the check (callers use it as "adult").
 */
public interface CertificationResultCallback {
    void onResult(boolean isCertificated, boolean isAdult);
}
