/*
 * Declares the game-service contract: setup from an Activity, resume and activity-result
 * forwarding, sign-in and sign-out, and account status and user info queries. It also covers
 * leaderboards and achievements. Sign-in reports through GameServiceSignInCallback, while status
 * and user info return an int and a String.
 */
package com.common.route.other;

import android.app.Activity;
import android.content.Intent;

import com.fendarel.service.IProvider;

public interface GoogleGameServiceProvider extends IProvider {

    String TAG = "COM-GoogleGameServiceProvider";

    void init(Activity activity);

    void onResume();

    int getAccountStatus();

    String getUserInfo();

    void signIn(GameServiceSignInCallback gameServiceSignInCallback);

    void signOut();

    void showLeaderboards(String lbId, int lbStatus);

    void updateScore(String lbId, int score);

    /**
     * The achievement is chosen by achievementsId. achievementsStatus and achievementsSteps are
     * passed through as ints.
     */
    void unlockAchievements(int achievementsStatus, String achievementsId, int achievementsSteps);

    boolean getShowAchievementsEntrance();

    void showAchievements();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
