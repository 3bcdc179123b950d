package com.common.route.certification;

/**
 * Result of the certification (real-name) dialog: which dialog and its final state.
 */
public interface CertificationDialogCallback {
    /**
     * type and state are int codes of the certification module.
     */
    void onResult(int type, int state);
}
