package com.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.account.processor.AccountProcessor;
import com.common.common.UserAppEnv;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.google.gson.JsonObject;
import com.tallara.xiangqi.wdj.GameRun;

import org.cocos2dx.lib.Cocos2dxGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;

import standin.LoginPaths;

/**
 * The game's login (GameActHelper.loginComStatic, app login type 0) through the real GameApp:
 * a first start logs in as a tourist; a stored login is used again by token as the same user; a
 * token the server refuses clears the stored login and tells the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends GameRun {

    private String deviceId;

    @Before
    public void startGame() throws InterruptedException {
        // UserApp initialises once a process; each test has an Application (and storage) of its own.
        UserAppEnv.appContext = RuntimeEnvironment.getApplication();
        // The phone's Android id (the login module keeps the first device fields it reads for the process).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5c7e1a9d3b2f4e60");
        // A phone on a working (validated) network.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Thread.sleep(1000); // NetworkManager answers from its last check (maybe an earlier test's) for 1 s
        GameRun.start();
        // Read after the start so it is the same id that the login request must carry as
        // "deviceId".
        deviceId = DevicesUtils.getDeviceId(false);
        // Cleared after the start so the size checks below count only the login this test
        // triggers, and only its game calls.
        LoginPaths.LOGINS.clear();
        Cocos2dxGame.CALLS.clear();
    }

    @After
    public void keepJvm() {
        // The login singletons outlive the app; the app-wide stores must not outlive it either.
        AccountProcessor.getInstance().clearUserAccountInfo();
    }

    /** Logs in the way the game does and waits for the login callback (11) or token-invalid (4). */
    private Cocos2dxGame.Call gameLogin() throws InterruptedException {
        // App login type 0, the way the game calls it.
        GameActHelper.loginComStatic(0);
        // Up to 100 rounds of 50 ms, about 5 s, before the test fails.
        for (int i = 0; i < 100; i++) {
            // Each round runs the main looper, so results posted from network threads can reach
            // Cocos2dxGame.
            shadowOf(Looper.getMainLooper()).idle();
            for (Cocos2dxGame.Call call : Cocos2dxGame.CALLS) {
                // Either id ends the wait; each test then asserts which one arrived.
                if ("11".equals(call.id) || "4".equals(call.id)) {
                    return call;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no login result reached the game: " + Cocos2dxGame.CALLS.size() + " calls");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void firstStartLogsInAsTouristOfThisDevice() throws Exception {
        Cocos2dxGame.Call result = gameLogin();
        assertEquals("11", result.id);
        assertEquals(1, ((Map<String, Object>) result.args).get("code"));
        assertEquals(1, LoginPaths.LOGINS.size());
        JsonObject request = LoginPaths.LOGINS.get(0);
        // Type 5 on a first start, against type 1 for a token login in the next test.
        assertEquals(5, request.get("type").getAsInt());
        assertEquals(deviceId, request.get("deviceId").getAsString());
        assertEquals(LoginPaths.userId(deviceId), AccountProcessor.getInstance().getUserId());
        assertEquals(1, AccountLoginHelper.serverLoginStateStatic());
        // The token is kept under "dbt_login_token", the key the other tests preset to stand for
        // an earlier login.
        assertEquals(LoginPaths.token(deviceId), SharedPreferencesUtil.getInstance().getString("dbt_login_token", ""));
        assertTrue(AccountLoginHelper.serverLoginGetUserInfoStatic(true).contains(LoginPaths.userId(deviceId)));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void storedLoginIsUsedAgainByTokenAsTheSameUser() throws Exception {
        // A token issued for this device, so the server accepts it and maps it to the same user.
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", LoginPaths.token(deviceId));
        Cocos2dxGame.Call result = gameLogin();
        assertEquals(1, ((Map<String, Object>) result.args).get("code"));
        assertEquals(1, LoginPaths.LOGINS.size());
        assertEquals("token login, no new tourist", 1, LoginPaths.LOGINS.get(0).get("type").getAsInt());
        assertEquals(LoginPaths.userId(deviceId), AccountProcessor.getInstance().getUserId());
    }

    @Test
    public void refusedTokenClearsTheStoredLoginAndTellsTheGame() throws Exception {
        // A token the server never issued, so it refuses it.
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "not-issued");
        Cocos2dxGame.Call result = gameLogin();
        assertEquals("token invalid", "4", result.id);
        assertTrue(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("dbt_login_token", "")));
        assertEquals(0, AccountLoginHelper.serverLoginStateStatic());
    }
}
