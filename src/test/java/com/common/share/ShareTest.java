package com.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.common.game.GameActHelper;
import com.common.share.system.SystemShareUtil;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's share from the started app: the game screen fetches the share config from the share
 * server; a share without text or link takes the cached ones, a share with its own keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends GameRun {

    @Test
    public void aShareWithoutTextUsesTheShareServersConfig() throws Exception {
        GameRun.start();
        GameRun.await("the share config", () -> !SystemShareUtil.getShareUrl("").isEmpty());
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
}
