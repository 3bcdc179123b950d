/*
 * Runs the started app from StartAct to GameAct and then to BanhaoActivity, checking the four
 * filing lines in LINES both in the consent dialog's banhao_view and on the licence page. The test
 * first waits until BanhaoHelper holds a licence code. It then moves the main looper on with idle
 * and collects TextView texts in child order with texts.
 */
package com.common.banhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.common.helper.BanhaoHelper;
import com.common.game.GameActHelper;
import com.common.privacyv2.R;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;
import com.tallara.xiangqi.wdj.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The licence number (版号) from the started app: the licence data fetched at launch gives the
 * consent page its filing lines, and the game's licence button (shown for the mainland channel)
 * opens the licence page listing them.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest extends GameRun {
    /**
     * The expected lines in the order the consent dialog must list them; the licence page check
     * only needs all of them present.
     */
    private static final String[] LINES = {"出版物号：ISBN 978-7-0000-0000-0", "审批文号：国新出审[2026]0000号",
            "出版单位：示例出版单位", "运营单位：示例运营单位"};

    @Test
    public void consentPageAndLicencePageShowTheFilingLines() throws Exception {
        // Waits until BanhaoHelper has a non-empty code, the sign that the launch fetch has
        // finished.
        GameRun.await("the licence data", () -> !BanhaoHelper.getBanhaoCode().isEmpty());
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        // One second of looper time lets the consent dialog come up.
        idle(Duration.ofSeconds(1));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals(List.of(LINES), texts(consent.findViewById(R.id.banhao_view)));

        consent.findViewById(R.id.confirmBtn).performClick();
        idle(Duration.ZERO);
        // Launches the game with the intent the start activity fired after consent.
        Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup();
        idle(Duration.ZERO);
        assertEquals("licence button shown (mainland channel, ShowBanhaoInGame=0)", 0, GameActHelper.getGameBanHaoType());

        GameActHelper.showGameBanHao();
        idle(Duration.ZERO);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BanhaoActivity.class.getName(), page.getComponent().getClassName());
        BanhaoActivity licence = Robolectric.buildActivity(BanhaoActivity.class, page).setup().get();
        // The first child of the content frame is the page's root layout, and its first child is
        // the back button clicked below.
        ViewGroup root = (ViewGroup) ((ViewGroup) licence.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(texts(root).containsAll(List.of(LINES)));
        ((Button) root.getChildAt(0)).performClick();
        assertTrue("back closes the page", licence.isFinishing());
    }

    /**
     * Casts every child to TextView, so the group must hold only text views (a Button is one); any
     * other kind of child throws ClassCastException.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Runs the main-looper work due within the given time; Duration.ZERO runs only what is already
     * due.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
