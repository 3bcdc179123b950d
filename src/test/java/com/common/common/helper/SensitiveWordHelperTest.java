package com.common.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The game's sensitive-word check as the app joins it: the façade finds the provider that the
 * module_sensitive_word loader registers in Router, which asks the (stand-in) server.
 */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordHelperTest extends GameRun {

    @Test
    public void textCheckReachesTheRegisteredProviderAndServer() throws Exception {
        // The device is online: the active network is validated, as the provider checks first.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        Thread.sleep(1000); // NetworkManager answers from its last check (maybe an earlier test's) for 1 s

        // levelFlag is true for text the server flags and false for a harmless word.
        assertTrue(check("这个游戏有外挂").get("levelFlag").getAsBoolean());
        assertFalse(check("将军").get("levelFlag").getAsBoolean());
    }

    private static JsonObject check(String text) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // The callback may run on another thread; the AtomicReference makes its answer visible to
        // the test thread.
        SensitiveWordHelper.checkThirdSensitiveInfo(1, text, "chat", result::set);
        GameRun.await("the check's answer", () -> result.get() != null);
        JsonObject answer = JsonParser.parseString(result.get()).getAsJsonObject();
        // Read as a string, so the check holds whether the JSON sends the code as a number or as
        // text.
        assertEquals("200", answer.get("code").getAsString());
        // Only the "data" object carries the flags.
        return answer.getAsJsonObject("data");
    }
}
