package com.common.common.uatt;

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

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.ConfigPaths;
import standin.StandInServer;

/** The attribution request against the stand-in server. */
// A plain Application: the test drives the job itself, without the app's start tasks (AppStartTest runs those).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UattConfigTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        // the next test class has an Application of its own
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void attributionIsFetchedOnlyWhenSupportedThenKept() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UserAppEnv.appContext = app;
        UserAppHelper.getInstance().init(app);
        AtomicInteger calls = new AtomicInteger();
        StandInServer.path("/UattServ/getUatt", exchange -> {
            calls.incrementAndGet();
            ConfigPaths.uatt(exchange);
        });
        AtomicReference<String> result = new AtomicReference<>();
        UattConfigHelper.registerCallback(result::set);

        UattConfigHelper.requestConfig(); // neither the game nor a setting asks for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Thread.sleep(300);
        assertEquals(0, calls.get());

        UattConfigHelper.setSupportUatt(true);
        UattConfigHelper.requestConfig();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // asked 15 s after start
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonObject data = JsonParser.parseString(result.get()).getAsJsonObject();
        assertEquals(ConfigPaths.config().getAsJsonObject("uatt").get("media_source"), data.get("media_source"));
        assertEquals(UserAppHelper.getUmengAppKey(), data.get("aid").getAsString());
        assertEquals(1, data.get("total_request_num").getAsInt());
        assertEquals(result.get(), UattConfigHelper.getUatt());
        assertEquals(1, calls.get());
    }
}
