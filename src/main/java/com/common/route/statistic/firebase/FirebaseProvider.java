/*
 * Declares analytics and remote-config operations: init with a Context, config init, consent
 * setup, and events with Bundle or Map parameters. It also covers user properties and config
 * values looked up by key as Strings.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import com.fendarel.service.IProvider;

import java.util.Map;

public interface FirebaseProvider extends IProvider {

    String TAG = "COM-FirebaseProvider";

    void firebaseInit(Context context);

    void fireConfigInit();

    void setDMAConsent();

    void onEventBundle(String eventName, Bundle params);

    void onEventMap(String eventName, Map<String, Object> params);

    void setUserProperty(String key, String value);

    String getFireConfigValue(String fireKey);
}
