/*
 * Starts the game through GameRun and confirms its activity is the one UserAppHelper holds as
 * main. It then opens the exit dialog twice: clicking 取消 closes it and leaves the activity
 * running, and clicking 退出 closes it and finishes the activity. showExitDialog idles the main
 * looper so the dialog can appear, and button searches the dialog's views depth-first for a Button
 * by its text.
 */
package com.common.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.common.UserAppHelper;
import com.common.common.exit.ExitDialog;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's exit dialog (GameActHelper.showExitDialog, as the game calls it on back): 取消 closes
 * it and the game goes on; 退出 ends the app the way the code does (GameActHelper.exitAppStatic:
 * the game activity, the app's main one, finishes; its onDestroy then exits the process).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExitTest extends GameRun {

    @Test
    public void exitDialogCancelGoesOnAndExitEndsTheGame() {
        Activity game = GameRun.start();
        // The exit path finishes the main activity, so the game activity must be it for the final
        // check to mean anything.
        assertSame(game, UserAppHelper.getInstance().getMainAct());

        Dialog dialog = showExitDialog();
        button(dialog.getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse("the game goes on", game.isFinishing());

        // A new dialog is opened for the second click, since the first was dismissed.
        dialog = showExitDialog();
        button(dialog.getWindow().getDecorView(), "退出").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue("the game activity finishes", game.isFinishing());
    }

    private static Dialog showExitDialog() {
        GameActHelper.showExitDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        return dialog;
    }

    private static Button button(View view, String text) {
        // getText returns a CharSequence, so contentEquals compares it with the label character by
        // character.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
