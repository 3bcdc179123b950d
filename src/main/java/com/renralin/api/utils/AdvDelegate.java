package com.renralin.api.utils;

import android.view.View;

/** Receiver of an ad view's events (loaded, failed, shown, clicked, closed, completed). */
public interface AdvDelegate {
    void onClicked(View view);

    void onClosedAd(View view);

    void onDisplayed(View view);

    void onRecieveFailed(View view, String info);

    /**
     * The only event here that carries no view.
     */
    void onSpreadPrepareClosed();

    void onRecieveSuccess(View view);

    void onCompleted(View view);
}
