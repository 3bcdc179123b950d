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
import org.robolectric.annotation.Config;

/**
 * The game's share from the started app: the game screen fetches the share config from the share
 * server in the phone's language (zh-TW: language code 2, from app-locale-config.json, as the game
 * gets it too, with the channel's country code); a share without text or link takes the cached
 * ones, a share with its own keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends GameRun {

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aShareWithoutTextUsesTheShareServersConfig() throws Exception {
        GameRun.start();
        // 2 is zh-TW's language code from app-locale-config.json.
        assertEquals(2, (int) GameRun.fromGlThread(GameActHelper::getLocaleLanguageCode));
        // 460 is the channel's country code.
        assertEquals(460, (int) GameRun.fromGlThread(GameActHelper::getLocaleCountryCode));
        // The share config arrives asynchronously. Until then getShareUrl("") is empty.
        GameRun.await("the share config", () -> !SystemShareUtil.getShareUrl("").isEmpty());
        String link = "https://share.example/game/UMENG_APPKEY_PLACEHOLDER?chnl=wdj";
        assertEquals(link, SystemShareUtil.getShareUrl(""));

        // Empty text and link take the cached ones: cached text, a space, then the cached link.
        GameActHelper.shareText("Xiangqi", "", "");
        assertEquals("來下一盤象棋吧！ " + link, sharedText());
        // A share's own text and link are kept, joined by a space.
        GameActHelper.shareApp(0, "Xiangqi", "My game", "https://game.example/1", null);
        assertEquals("My game https://game.example/1", sharedText());
    }

    /**
     * The share starts a chooser. The actual share intent is its EXTRA_INTENT.
     */
    private static String sharedText() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
