/*
 * Declares the push-message provider: an init call, entry points for a message given as an untyped
 * Object or as a Bundle, and a Bundle validity check.
 */
package com.common.route.statistic.firebase;

import android.os.Bundle;

import com.fendarel.service.IProvider;

public interface FCMProvider extends IProvider {

    String TAG = "COM-FCMProvider";

    void fcmInit();

    void receiveMessageFromRemoteMessage(Object message);

    void receiveMessageFromBundle(Bundle bundle);

    boolean isValidFCMBundle(Bundle extras);
}
