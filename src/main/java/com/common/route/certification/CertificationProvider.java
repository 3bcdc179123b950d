/*
 * Declares what other modules call on the certification module through the router: start a check
 * with a dialog or result callback, set or cancel certification, apply manual underage limits, and
 * show the pay-limit dialog.
 */
package com.common.route.certification;

import android.content.Context;
import android.content.res.Configuration;

import com.fendarel.service.IProvider;

/**
 * Routed contract of real-name certification and the minors' play-time and pay limits.
 */
public interface CertificationProvider extends IProvider {

    void cancelCertification();

    void onConfigurationChanged(Context context, Configuration newConfig);

    void setCertification(int status);

    void setManualUnderageLimitInfo(boolean isAdult, boolean isConfirmed, int playDuration);

    void showLimitPayDialog(Context context);

    void startCheck(Context context, CertificationDialogCallback callback);

    /**
     * Reports through CertificationResultCallback, while startCheck reports through
     * CertificationDialogCallback.
     */
    void startCheckForResult(Context context, boolean isFullNameOnlyOnce, CertificationResultCallback callback);

    void startCheckFromPayLimit(Context context);
}
