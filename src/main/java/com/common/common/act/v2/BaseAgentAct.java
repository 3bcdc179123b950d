/*
 * Activity base class that routes each lifecycle callback and input event through the ActManager
 * singleton. Every override gives ActManager a callback whose onCall runs the matching Activity
 * superclass method, so ActManager decides when that platform step happens relative to its own
 * handling. onCreate first registers the activity with ActManager and then delegates like the
 * rest. getResources is handled locally instead: it pins the font scale to 1, so text size ignores
 * the system font setting.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.common.common.act.v2.itf.NotifyCallListener;

public class BaseAgentAct extends Activity {


    /**
     * Public untyped slot for other code to fill; nothing in this class reads or sets it.
     */
    public Object mUnityPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before the create dispatch, so the manager already knows this
        // activity when its onCreate handling runs.
        ActManager.registerContext(this);
        // Android throws SuperNotCalledException unless super.onCreate runs before this method
        // returns, so ActManager has to invoke the callback synchronously. The same holds for
        // onStart, onRestart, onResume, onPause, onStop, onDestroy and onConfigurationChanged
        // below.
        ActManager.getInstance().onCreate(savedInstanceState, () -> {
            BaseAgentAct.super.onCreate(savedInstanceState);
            return null;
        });
    }

    @Override
    protected void onStop() {
        ActManager.getInstance().onStop(() -> {
            BaseAgentAct.super.onStop();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        ActManager.getInstance().onDestroy(() -> {
            BaseAgentAct.super.onDestroy();
            return null;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The returned flag is whatever ActManager returns, which need not be the superclass
        // result carried by the callback.
        return ActManager.getInstance().dispatchTouchEvent(ev, () -> {
            return BaseAgentAct.super.dispatchTouchEvent(ev);
        });
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return ActManager.getInstance().onGenericMotionEvent(event, () -> {
            return BaseAgentAct.super.onGenericMotionEvent(event);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An anonymous NotifyCallListener replaces the lambda form here but behaves the same,
        // handing back the superclass key result through onCall.
        return ActManager.getInstance().onKeyDown(keyCode, event, new NotifyCallListener<Boolean>() {
            @Override
            public Boolean onCall() {
                return BaseAgentAct.super.onKeyDown(keyCode, event);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return ActManager.getInstance().onKeyUp(keyCode, event, new NotifyCallListener<Boolean>() {
            @Override
            public Boolean onCall() {
                return BaseAgentAct.super.onKeyUp(keyCode, event);
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ActManager.getInstance().onTouchEvent(event, () -> {
            return BaseAgentAct.super.onTouchEvent(event);
        });
    }

    @Override
    protected void onPause() {
        ActManager.getInstance().onPause(() -> {
            BaseAgentAct.super.onPause();
            return null;
        });
    }

    @Override
    protected void onResume() {
        ActManager.getInstance().onResume(() -> {
            BaseAgentAct.super.onResume();
            return null;
        });
    }


    @Override
    public void onLowMemory() {
        ActManager.getInstance().onLowMemory(() -> {
            BaseAgentAct.super.onLowMemory();
            return null;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActManager.getInstance().onActivityResult(requestCode, resultCode, data, new NotifyCallListener<Object>() {
            @Override
            public Object onCall() {
                BaseAgentAct.super.onActivityResult(requestCode, resultCode, data);
                return null;
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        ActManager.getInstance().onRestoreInstanceState(savedInstanceState, () -> {
            BaseAgentAct.super.onRestoreInstanceState(savedInstanceState);
            return null;
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        ActManager.getInstance().onSaveInstanceState(outState, () -> {
            BaseAgentAct.super.onSaveInstanceState(outState);
            return null;
        });
    }


    @Override
    protected void onStart() {
        ActManager.getInstance().onStart(() -> {
            BaseAgentAct.super.onStart();
            return null;
        });
    }


    @Override
    public void onTrimMemory(int level) {
        ActManager.getInstance().onTrimMemory(level, () -> {
            BaseAgentAct.super.onTrimMemory(level);
            return null;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActManager.getInstance().onNewIntent(intent, () -> {
            BaseAgentAct.super.onNewIntent(intent);
            return null;
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Inside a lambda, super still means the superclass of BaseAgentAct, so this is the same
        // call as the BaseAgentAct.super form used elsewhere.
        ActManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, () -> {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
    }

    @Override
    protected void onRestart() {
        ActManager.getInstance().onRestart(() -> {
            super.onRestart();
            return null;
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        ActManager.getInstance().onConfigurationChanged(newConfig, () -> {
            super.onConfigurationChanged(newConfig);
            return null;
        });
    }


    @Override
    public Resources getResources() {
        // super.getResources is called so this override does not recurse into itself.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Only a non-default scale is rewritten; at 1 the original Resources are returned as they
        // are.
        if (configuration.fontScale != 1){//非默认值
            configuration.fontScale = 1;
            // The configuration now carries fontScale 1, so the new context yields Resources that
            // size text at the default scale whatever the system setting.
            Context configurationContext = this.createConfigurationContext(configuration);
            resources = configurationContext.getResources();
            // With fontScale 1, scaledDensity becomes equal to density: density 2.75 gives 2.75
            // instead of 3.575 at a system scale of 1.3. This writes to the metrics object taken
            // from the original Resources.
            metrics.scaledDensity = metrics.density * configuration.fontScale;
        }
        return resources;

    }
}
