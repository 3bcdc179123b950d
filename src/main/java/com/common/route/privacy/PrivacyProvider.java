/*
 * Declares the privacy consent pages and permission-alert frequency controls that a module
 * supplies through the router; Router$$Route$$common_privacy_v2 binds PrivacyProviderImpl to it,
 * and callers reach that implementation through this interface.
 */
package com.common.route.privacy;

import android.content.Context;

import com.common.common.managers.PrivacyDelegate;
import com.fendarel.service.IProvider;

/**
 * Routed contract of the privacy consent pages and the permission-alert frequency control.
 */
public interface PrivacyProvider extends IProvider {

    void showPrivacy(Context context, PrivacyDelegate delegate);

    void onDestroy();

    boolean isAgreePrivacy();

    void enablePermissionAlert();

    void emptyPermissionFrequencyControl();

    void resetPermissionFrequencyControlStartTime();

    void enterConfirmPage(Context context, PrivacyDelegate privacyDelegate);

    void closeConfirmPage();

    void reopenConfirmPage();
}
