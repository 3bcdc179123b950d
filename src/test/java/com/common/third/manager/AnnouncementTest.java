/*
 * Opens the game, signals the first scene loaded and waits for the announcement dialogs. It checks
 * the text dialog's title and content against the server's data and that closing hides it. It then
 * checks that a repeat request for the same announcement shows nothing new, and that publishing
 * the image announcement brings up a portrait picture.
 */
package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.R;
import com.common.common.announcement.dialog.AnnouncementImageDialog;
import com.common.common.announcement.dialog.AnnouncementTextDialog;
import com.common.common.helper.AnnouncementHelper;
import com.common.game.GameActHelper;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AnnouncementPaths;

/**
 * Announcements: when the game's first scene is loaded the announcement server's announcement is
 * shown (text, or the downloaded picture), and an announcement shown once per id is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest extends GameRun {

    private static Dialog shown(Class<? extends Dialog> kind) throws InterruptedException {
        // Polls until the latest dialog is both of the given class and showing, then returns it.
        GameRun.await(kind.getSimpleName(), () -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textAnnouncementShownOnceThenTheImageOne() throws Exception {
        GameAct game = GameRun.start();
        GameActHelper.gameFirstSenceLoadEnd();
        Dialog text = shown(AnnouncementTextDialog.class);
        assertEquals("版本公告", ((TextView) text.findViewById(R.id.announcement_title)).getText().toString());
        // The content must equal what the server holds for the text announcement.
        assertEquals(AnnouncementPaths.ANNOUNCEMENTS.get(AnnouncementPaths.TEXT_ID).get("announcementContent").getAsString(),
                ((TextView) text.findViewById(R.id.announcement_content)).getText().toString());
        text.findViewById(R.id.announcement_close).performClick();
        assertFalse(text.isShowing());

        // seen once: the same announcement is not shown again
        int answered = AnnouncementPaths.ANSWERED.get();
        AnnouncementHelper.initInGameFirstSceneLoadEnd(game);
        // The saved answer count rising proves the server replied to this second request.
        GameRun.await("the announcement server's answer", () -> AnnouncementPaths.ANSWERED.get() > answered);
        // Five rounds of idling and 50 ms sleeps give any dialog from that answer time to show.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Only the first text dialog was ever shown in this test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A new id is published, so the same call now yields the image dialog.
        AnnouncementPaths.publish(AnnouncementPaths.IMAGE_ID);
        AnnouncementHelper.initInGameFirstSceneLoadEnd(game);
        Dialog image = shown(AnnouncementImageDialog.class);
        ImageView picture = image.findViewById(R.id.announcement_image);
        // A set drawable shows the picture was downloaded and bound.
        assertNotNull(picture.getDrawable());
        assertTrue(picture.getDrawable().getIntrinsicHeight() > picture.getDrawable().getIntrinsicWidth()); // portrait picture
    }
}
