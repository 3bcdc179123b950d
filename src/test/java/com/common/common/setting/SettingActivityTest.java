/*
 * Starts the game with GameRun.start under a zh-CN configuration and checks two screens reached
 * through GameActHelper. One is the settings page, whose privacy entry is found by its text and
 * clicked to open PrivacyActivity with the privacy flag set. The other is the age notice dialog.
 * Views are located by text with find, a depth-first search of the view tree.
 */
package com.common.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.game.GameActHelper;
import com.common.privacy.base.PrivacyActivity;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's settings and notices on a zh-CN phone of this mainland build: the game reads Chinese
 * as the system language, shows "more settings", and startSettingStatic opens the settings page,
 * whose privacy entry opens the privacy page; the eligible-age notice shows the age limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingActivityTest extends GameRun {
    /**
     * The game activity returned by GameRun.start; the activities it starts are read from its
     * shadow.
     */
    private Activity game;

    @Before
    public void startGame() {
        game = GameRun.start();
    }

    @Test
    public void settingsPageOpensThePrivacyPage() {
        // 1 is the value getSystemLanguage gives for this zh-CN configuration.
        assertEquals("Chinese (mainland)", 1, GameActHelper.getSystemLanguage());
        assertTrue(GameActHelper.isShowMoreSettingStatic());
        GameActHelper.startSettingStatic("more");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // Builds the settings page from the intent the game fired, so its views exist for the
        // search.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        find(settings.getWindow().getDecorView(), "隐私政策").performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The extra is read with false as its default, so an intent without it fails the check.
        assertTrue(privacy.getBooleanExtra(PrivacyActivity.IS_PRIVACY_PAGE_KEY, false));
    }

    @Test
    public void eligibleAgeNoticeShowsTheAgeLimit() {
        GameActHelper.showEligibleAgeAlertStatic();
        // The notice is posted to the main looper, so that work must run before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice != null && notice.isShowing());
        assertTrue(find(notice.getWindow().getDecorView(), "适用于年满8周岁及以上的用户") != null);
    }

    /** The view whose text holds the given text. */
    private static View find(View view, String text) {
        // Matches with contains, so a longer label that holds the text also counts; the first
        // match in depth-first child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Null when no TextView at or below this view holds the text; callers then fail on the
        // click or on the null check.
        return null;
    }
}
