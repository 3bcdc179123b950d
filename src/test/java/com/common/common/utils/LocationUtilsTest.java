/*
 * Drives LocationUtils.requestLocation by hand against StandInServer. It checks that the callback
 * gets JSON whose country equals the location country in ConfigPaths.config and whose ip is
 * 127.0.0.1.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.store.CMStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.ConfigPaths;
import standin.StandInServer;

/** The IP location request against the stand-in server. */
// A plain Application: the test drives the job itself, without the app's start tasks (AppStartTest runs those).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationUtilsTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        // the next test class has an Application of its own
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void locationIsDecryptedForTheCaller() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both are set before the request because a plain Application runs none of the app's own
        // setup.
        UserAppEnv.appContext = app;
        UserAppHelper.getInstance().init(app);
        AtomicReference<String> result = new AtomicReference<>();
        LocationUtils.requestLocation(new LocationUtils.ILocationCallback() {
            @Override
            public void onSuccess(String response) {
                result.set(response);
            }

            @Override
            public void onFail(String error) {
                // A failure still ends the wait below; its text then fails the JSON parse.
                result.set("failed: " + error);
            }
        });
        // Waits up to ten seconds of wall time, idling the main looper every 20 ms so callbacks
        // queued there can run; if nothing arrives, result stays null and the parse fails.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonObject location = JsonParser.parseString(result.get()).getAsJsonObject();
        assertEquals(ConfigPaths.config().getAsJsonObject("location").get("country"), location.get("country"));
        assertEquals("127.0.0.1", location.get("ip").getAsString());
    }
}
