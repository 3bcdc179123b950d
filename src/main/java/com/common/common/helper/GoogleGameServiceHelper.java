/*
 * Routes the game's Google game-services calls (lifecycle hooks, sign-in, leaderboards and
 * achievements) to whatever GoogleGameServiceProvider Router returns, checking for null on each
 * call. No state is held here, and the provider is fetched afresh every time. The lifecycle hooks
 * init, onResume and onActivityResult are only passed on, so the host activity has to call them
 * itself for the provider to see them.
 */
package com.common.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleGameServiceProvider;
import com.fendarel.Router;

/**
 * Façade of Google game services: forwards to the GoogleGameServiceProvider registered in Router;
 * with none registered, calls do nothing and queries answer 0, "" or false.
 */
public class GoogleGameServiceHelper {

    /**
     * Looked up on every call instead of cached; a null result means no game-services provider is
     * registered, and each method below checks for it.
     */
    private static GoogleGameServiceProvider provider() {
        return Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
    }

    public static void init(Activity activity) {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.init(activity);
    }

    public static void onResume() {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.onResume();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 0 is the fallback without a provider, so a caller cannot tell it apart from a provider that
     * itself answers 0.
     */
    public static int getAccountStatus() {
        GoogleGameServiceProvider p = provider();
        return p != null ? p.getAccountStatus() : 0;
    }

    public static String getUserInfo() {
        GoogleGameServiceProvider p = provider();
        // "" rather than null without a provider, so callers can parse or compare it without a
        // null check.
        return p != null ? p.getUserInfo() : "";
    }

    public static void signIn(GameServiceSignInCallback callback) {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.signIn(callback);
    }

    public static void signOut() {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.signOut();
    }

    public static void showLeaderboards(String lbId, int lbStatus) {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.showLeaderboards(lbId, lbStatus);
    }

    public static void updateScore(String lbId, int score) {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.updateScore(lbId, score);
    }

    /**
     * All three arguments go through unchanged; this layer does not check the status code or the
     * step count.
     */
    public static void unlockAchievements(int achievementsStatus, String achievementsId, int achievementsSteps) {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.unlockAchievements(achievementsStatus, achievementsId, achievementsSteps);
    }

    public static boolean getShowAchievementsEntrance() {
        GoogleGameServiceProvider p = provider();
        // The && short-circuits, so without a provider the answer is false and nothing is asked.
        return p != null && p.getShowAchievementsEntrance();
    }

    public static void showAchievements() {
        GoogleGameServiceProvider p = provider();
        if (p != null) p.showAchievements();
    }
}
