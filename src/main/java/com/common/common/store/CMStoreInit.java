package com.common.common.store;

import android.content.Context;

/**
 * What the app hands the store at start: its context, a log sink and whether it is a debug build.
 */
public interface CMStoreInit {
    Context getAppContext();

    void log(String tag, String msg);

    boolean isDebug();
}
