/*
 * Checks picture picking through PhotoPickHelper on an AppCompatActivity that registers its
 * launchers in onCreate. The test writes a 3000×2000 PNG to the cache, starts a pick, and answers
 * the started intent through the shadow activity with that file's Uri. It then waits for the
 * callback's path, whose image must be 750 px wide while the source file is kept. A cancelled
 * result must yield an empty path, and the game-side album request must answer callback 43 with an
 * empty path. A CopyOnWriteArrayList collects the paths so the polling lambdas can read them while
 * callbacks add to them.
 */
package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.statistic.PhotoPickHelper;
import com.common.game.GameActHelper;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Picking a picture (PhotoPickProvider through PhotoPickHelper): the picked picture comes back
 * scaled as a file path, a cancelled pick as "", and the game's own activity (an engine activity,
 * no AppCompatActivity, so no result launcher) gets "" at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest extends GameRun {

    /** A screen of the app's kind that picks pictures: it registers the launchers on creation. */
    public static class PickingActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate because AppCompatActivity requires
            // a Theme.AppCompat theme when it creates its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // Activity-result launchers have to be registered before the activity is started,
            // which is why this happens in onCreate.
            PhotoPickHelper.registerPickLauncher(this);
        }
    }

    @Test
    public void pickedPictureComesBackScaledAndACancelledPickEmpty() throws Exception {
        GameRun.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
        Activity activity = Robolectric.buildActivity(PickingActivity.class).setup().get();
        // Drops the intents started during setup, so the next one read is the pick's.
        shadowOf(activity).clearNextStartedActivities();
        File picture = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bitmap is large enough that the scaling step must shrink it; PNG at quality 100
            // keeps every pixel.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> paths = new CopyOnWriteArrayList<>();

        PhotoPickHelper.pickPicFromAlbumWithCompress(activity, paths::add);
        // The pick appears as an activity started for result, and receiveResult delivers the reply
        // to the registered launcher.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GameRun.await("the picked picture", () -> !paths.isEmpty());
        assertNotEquals("", paths.get(0));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // allocated.
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(paths.get(0))) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // Traced: 3000 halves to 1500, still above 1280, and halves again to 750.
        assertEquals(750, size.outWidth); // 3000 px halved until at most 1280
        assertTrue("the album's own file stays", picture.exists());

        PhotoPickHelper.pickPicFromAlbumWithCompress(activity, paths::add);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result carries no data intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        GameRun.await("the cancelled pick's answer", () -> paths.size() == 2);
        assertEquals("", paths.get(1));

        // This entry goes through the game's engine activity, which has no registered launcher,
        // and the answer GameRun records for callback 43 must hold an empty path.
        GameActHelper.requsetAlbumStatic();
        assertEquals("", ((HashMap<?, ?>) GameRun.call("43", 1)).get("path"));
    }
}
