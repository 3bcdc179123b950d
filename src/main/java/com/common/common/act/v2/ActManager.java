/*
 * Routes each lifecycle, input and result callback of the engine's host activity through the
 * screen template made for it. Each public callback receives the host's own handling as superCall,
 * and dispatch lends it to the template for one call. The template then decides whether and when
 * to run it by calling super. The singleton holds one current template, which registerContext
 * replaces and onDestroy clears, plus the game and start-screen templates that other code reads.
 * registerContext must run before the host's callbacks arrive.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.common.common.act.v2.itf.NotifyCallListener;

/**
 * Joins the engine's activity ({@link BaseAgentAct}) to the SDK's game template: when the host
 * registers, the template (MainGameAct) is created for it, and each host callback is run through
 * the template, whose super call runs the host's own handling. Also holds the start screen and the
 * game template for the start tasks. Without a template the host's handling runs unchanged.
 */
public class ActManager {
    private static final String TAG = "COM-ActManager";
    static final String GAME_TEMPLATE = "com.common.game.MainGameAct";
    /**
     * Single shared instance that the static registerContext writes into, so the state here
     * belongs to the most recently registered host.
     */
    private static final ActManager sInstance = new ActManager();

    /**
     * Template that receives the host's callbacks; while null, every callback runs only the host's
     * handling.
     */
    private BaseAdaptAct mTemplate;
    private BaseAdaptAct mGameTemplate;
    private BaseAdaptAct mStartTemplate;
    /**
     * Whether onStartRun has fired for the current template; registerContext resets it so each new
     * host gets one call.
     */
    private boolean mStartRun;

    public static ActManager getInstance() {
        return sInstance;
    }

    /** A host activity is being created: its template is made now, before onCreate is dispatched. */
    public static void registerContext(Activity act) {
        BaseAdaptAct template = null;
        // The template is loaded by reflection. If the class cannot be loaded, the exception is
        // logged and the template stays null, leaving the host's behaviour unchanged.
        try {
            template = (BaseAdaptAct) Class.forName(GAME_TEMPLATE).newInstance();
            template.attach(act);
        } catch (Exception e) {
            Log.e(TAG, "no game template " + GAME_TEMPLATE, e);
        }
        // Replaces any earlier template, which gets no further callbacks from here.
        sInstance.mTemplate = template;
        sInstance.mStartRun = false;
    }

    /** The game template announces itself (from its onCreate). */
    public void registerGameAct(BaseAdaptAct template) {
        mGameTemplate = template;
    }

    /** The start screen (splash) is shown, or gone when act is null. */
    public void registerStartAct(Activity act) {
        BaseAdaptAct start = null;
        // The splash gets a plain template that serves as a context and activity handle; no
        // callbacks are routed to it.
        if (act != null) {
            start = new BaseAdaptAct();
            start.attach(act);
        }
        mStartTemplate = start;
    }

    public BaseAdaptAct getGameTemplate() {
        return mGameTemplate;
    }

    public BaseAdaptAct getStartTemplate() {
        return mStartTemplate;
    }

    /** True when no separate start screen is up, so the game screen is also the start screen. */
    public boolean isMergeMode() {
        return mStartTemplate == null;
    }

    /**
     * Lends superCall to the template for one callback. The template's callSuper takes it and
     * clears the slot, so the host's handling runs at most once, and not at all if the template
     * skips super. The previous slot value is restored in finally, so a callback dispatched while
     * another is running, such as onKeyDown reached from the host's dispatchKeyEvent, keeps the
     * outer super even if the template throws.
     */
    private <T> T dispatch(NotifyCallListener<T> superCall, NotifyCallListener<T> onTemplate) {
        BaseAdaptAct t = mTemplate;
        if (t == null) {
            return superCall.onCall();
        }
        NotifyCallListener<?> outer = t.mSuperCall;
        t.mSuperCall = superCall;
        try {
            return onTemplate.onCall();
        } finally {
            t.mSuperCall = outer;
        }
    }

    private boolean dispatchBool(NotifyCallListener<Boolean> superCall, NotifyCallListener<Boolean> onTemplate) {
        // A template that never called super yields null, which counts as not handled (false).
        Boolean r = dispatch(superCall, onTemplate);
        return r != null && r;
    }

    public void onCreate(Bundle savedInstanceState, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onCreate(savedInstanceState);
            return null;
        });
    }

    public void onStart(NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onStart();
            return null;
        });
    }

    public void onRestart(NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onRestart();
            return null;
        });
    }

    public void onResume(NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onResume();
            return null;
        });
        // Runs after the template's onResume, so onStartRun sees a resumed screen. With mStartRun
        // it fires on the first resume only: resume, pause, resume gives a single call.
        if (mTemplate != null && !mStartRun) {
            mStartRun = true;
            mTemplate.onStartRun();
        }
    }

    public void onPause(NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onPause();
            return null;
        });
    }

    public void onStop(NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onStop();
            return null;
        });
    }

    public void onDestroy(NotifyCallListener<Object> superCall) {
        // Captured before dispatch for a later comparison. If a new host registered during
        // destroy, mTemplate differs afterwards and the new template is left in place.
        BaseAdaptAct t = mTemplate;
        dispatch(superCall, () -> {
            mTemplate.onDestroy();
            return null;
        });
        if (t != null && mTemplate == t) {
            mTemplate = null;
            // The game template registers itself from its onCreate, so when it is the one
            // destroyed it is dropped too rather than left pointing at a closed activity.
            if (mGameTemplate == t) {
                mGameTemplate = null;
            }
        }
    }

    public void onLowMemory(NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onLowMemory();
            return null;
        });
    }

    public void onTrimMemory(int level, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onTrimMemory(level);
            return null;
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onActivityResult(requestCode, resultCode, data);
            return null;
        });
    }

    public void onNewIntent(Intent intent, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onNewIntent(intent);
            return null;
        });
    }

    public void onSaveInstanceState(Bundle outState, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onSaveInstanceState(outState);
            return null;
        });
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onRestoreInstanceState(savedInstanceState);
            return null;
        });
    }

    public void onConfigurationChanged(Configuration newConfig, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onConfigurationChanged(newConfig);
            return null;
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
    }

    public void onWindowFocusChanged(boolean hasFocus, NotifyCallListener<Object> superCall) {
        dispatch(superCall, () -> {
            mTemplate.onWindowFocusChanged(hasFocus);
            return null;
        });
    }

    /**
     * The input methods return the template's answer, which by default is the host's answer passed
     * back through super.
     */
    public boolean dispatchKeyEvent(KeyEvent event, NotifyCallListener<Boolean> superCall) {
        return dispatchBool(superCall, () -> mTemplate.dispatchKeyEvent(event));
    }

    public boolean dispatchTouchEvent(MotionEvent event, NotifyCallListener<Boolean> superCall) {
        return dispatchBool(superCall, () -> mTemplate.dispatchTouchEvent(event));
    }

    public boolean onGenericMotionEvent(MotionEvent event, NotifyCallListener<Boolean> superCall) {
        return dispatchBool(superCall, () -> mTemplate.onGenericMotionEvent(event));
    }

    public boolean onTouchEvent(MotionEvent event, NotifyCallListener<Boolean> superCall) {
        return dispatchBool(superCall, () -> mTemplate.onTouchEvent(event));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, NotifyCallListener<Boolean> superCall) {
        return dispatchBool(superCall, () -> mTemplate.onKeyDown(keyCode, event));
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, NotifyCallListener<Boolean> superCall) {
        return dispatchBool(superCall, () -> mTemplate.onKeyUp(keyCode, event));
    }
}
