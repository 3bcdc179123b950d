/*
 * Gives SDK code an activity-shaped object whose callbacks, by default, just run the host's
 * handling. Before each callback ActManager places the host's handling in mSuperCall, and every
 * default body here runs it through callSuper. A subclass that overrides a callback and calls
 * super keeps the host's behaviour; one that omits super replaces it. attach must run before any
 * use, since both the Context base and the activity delegates depend on it.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.common.common.act.v2.itf.NotifyCallListener;

/**
 * A screen template: the SDK's code for an activity it does not own (the engine's
 * {@link BaseAgentAct}). ActManager hands it the host's callbacks; calling super in a callback
 * runs the host activity's own handling of it. As a Context it is the host activity.
 */
public class BaseAdaptAct extends ContextWrapper {
    private Activity mAct;
    /**
     * Host handling for the callback now running; ActManager sets and restores it, and callSuper
     * consumes it.
     */
    NotifyCallListener<?> mSuperCall;

    public BaseAdaptAct() {
        // No base context yet; Context calls fail until attach sets the host as base.
        super(null);
    }

    void attach(Activity act) {
        mAct = act;
        attachBaseContext(act);
    }

    public Activity getAct() {
        return mAct;
    }

    @SuppressWarnings("unchecked")
    private <T> T callSuper() {
        // Taking and clearing the slot makes a second super call in the same callback return null
        // instead of rerunning the host's handling. With nothing pending, the result is also null.
        NotifyCallListener<?> call = mSuperCall;
        mSuperCall = null;
        return call == null ? null : (T) call.onCall();
    }

    private boolean callSuperBool() {
        // Null, from an empty slot or a host that returned null, is treated as false.
        Boolean r = callSuper();
        return r != null && r;
    }

    /** Called once the host screen first runs (after its first onResume). */
    public void onStartRun() {
    }

    /** Releases what the template holds before the host screen closes. */
    public void finishAct() {
    }

    public void onCreate(Bundle savedInstanceState) {
        callSuper();
    }

    public void onStart() {
        callSuper();
    }

    public void onRestart() {
        callSuper();
    }

    public void onResume() {
        callSuper();
    }

    public void onPause() {
        callSuper();
    }

    public void onStop() {
        callSuper();
    }

    public void onDestroy() {
        callSuper();
    }

    public void onLowMemory() {
        callSuper();
    }

    public void onTrimMemory(int level) {
        callSuper();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callSuper();
    }

    protected void onNewIntent(Intent intent) {
        callSuper();
    }

    public void onSaveInstanceState(Bundle outState) {
        callSuper();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        callSuper();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        callSuper();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callSuper();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        callSuper();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return callSuperBool();
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return callSuperBool();
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return callSuperBool();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return callSuperBool();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return callSuperBool();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return callSuperBool();
    }

    /**
     * These forward to the attached activity and need attach to have run first.
     */
    public Intent getIntent() {
        return mAct.getIntent();
    }

    public Window getWindow() {
        return mAct.getWindow();
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        mAct.addContentView(view, params);
    }

    public boolean isFinishing() {
        return mAct.isFinishing();
    }

    public boolean isDestroyed() {
        return mAct.isDestroyed();
    }

    public void finish() {
        mAct.finish();
    }
}
