package com.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.common.UserAppEnv;
import com.common.common.store.CMStore;
import com.common.game.GameActHelper;
import com.common.privacyv2.component.PrivacyManager;
import com.common.share.system.SystemShareUtil;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.StartAct;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * The game's share from the started app: the game screen fetches the share config from the share
 * server; a share without text or link takes the cached ones, a share with its own keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @After
    public void keepJvm() {
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void aShareWithoutTextUsesTheShareServersConfig() throws Exception {
        PrivacyManager.getInstance().invalidAlert();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        idle(Duration.ofSeconds(1));
        Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup();
        for (int i = 0; i < 100 && SystemShareUtil.getShareUrl("").isEmpty(); i++) {
            idle(Duration.ZERO);
            Thread.sleep(50);
        }
        String link = "https://share.example/game/UMENG_APPKEY_PLACEHOLDER?chnl=wdj";
        assertEquals(link, SystemShareUtil.getShareUrl(""));

        GameActHelper.shareText("Xiangqi", "", "");
        assertEquals("Come and play a game of Chinese chess! " + link, sharedText());
        GameActHelper.shareApp(0, "Xiangqi", "My game", "https://game.example/1", null);
        assertEquals("My game https://game.example/1", sharedText());
    }

    private static String sharedText() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
