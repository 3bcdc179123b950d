/*
 * Static forwarding layer over certification. Each call looks up the CertificationProvider in
 * Router and passes its arguments on. Without a provider, nothing happens, and the dialog or
 * result callbacks passed in are never called, so callers get no answer at all.
 */
package com.common.common.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationDialogCallback;
import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;
import com.fendarel.Router;

/**
 * Façade of real-name certification and the minors' limits: forwards to the CertificationProvider
 * registered in Router, and does nothing when none is registered.
 */
public class CertificationHelper {

    /**
     * The lookup runs on every call; no provider is cached here.
     */
    private static CertificationProvider provider() {
        return Router.getInstance().getSingleProvider(CertificationProvider.class);
    }

    public static void cancelCertification() {
        CertificationProvider p = provider();
        if (p != null) p.cancelCertification();
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        CertificationProvider p = provider();
        if (p != null) p.onConfigurationChanged(context, newConfig);
    }

    public static void setCertification(int status) {
        CertificationProvider p = provider();
        if (p != null) p.setCertification(status);
    }

    /**
     * Shows the certification dialog; the provider calls it startCheck.
     */
    public static void showCertificationDialog(Context context, CertificationDialogCallback callback) {
        // With no provider, the callback is dropped without being called.
        CertificationProvider p = provider();
        if (p != null) p.startCheck(context, callback);
    }

    public static void showLimitPayDialog(Context context) {
        CertificationProvider p = provider();
        if (p != null) p.showLimitPayDialog(context);
    }

    /**
     * isFullNameOnlyOnce and the callback go to the provider unchanged; with no provider, the
     * callback is never called.
     */
    public static void startCheckForResult(Context context, boolean isFullNameOnlyOnce, CertificationResultCallback callback) {
        CertificationProvider p = provider();
        if (p != null) p.startCheckForResult(context, isFullNameOnlyOnce, callback);
    }

    /**
     * Forwards only the context and takes no callback, so any result comes from the provider's own
     * flow.
     */
    public static void startCheckFromPayLimit(Context context) {
        CertificationProvider p = provider();
        if (p != null) p.startCheckFromPayLimit(context);
    }
}
