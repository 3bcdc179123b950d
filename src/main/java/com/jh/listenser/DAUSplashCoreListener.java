/*
 * Callbacks a splash adapter makes to its controller; DAUSplashController implements them and
 * forwards them to the game.
 */
package com.jh.listenser;

import com.jh.adapters.DAUSplashAdapter;

/** What a splash adapter tells its controller. */
public interface DAUSplashCoreListener {
    void onReceiveAdSuccess(DAUSplashAdapter adapter);

    void onReceiveAdFailed(DAUSplashAdapter adapter, String error);

    void onShowAd(DAUSplashAdapter adapter);

    void onClickAd(DAUSplashAdapter adapter);

    void onCloseAd(DAUSplashAdapter adapter);
}
