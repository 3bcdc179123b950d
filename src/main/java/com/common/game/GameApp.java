/*
 * Application subclass that runs provider setup before its base context is attached and marks
 * itself as a game app after UserApp has been created. It also screens receiver registrations:
 * both registerReceiver overrides refuse any filter that lists a package-added or package-removed
 * action. Otherwise they register normally, adding the exported flag on Android 13 and later.
 */
package com.common.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.common.common.UserApp;
import com.common.game.utils.ProviderHookUtils;

import java.util.ArrayList;
import java.util.List;

public class GameApp extends UserApp {

    /**
     * Starts empty for each application instance and is protected so that subclasses can fill it.
     */
    protected List<Class<?>> registerActList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        // 先修改provider并初始化
        ProviderHookUtils.getInstance().initProvider();
        // Runs only after initProvider has returned, so moving it above that call would attach the
        // base context before the provider change is made.
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate(), so code running inside UserApp.onCreate still sees the
        // flag's earlier value.
        isGameApp = true;
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // A null filter skips this scan. One matching action blocks the whole registration,
        // including the filter's other actions: a filter with SCREEN_ON and PACKAGE_ADDED leaves
        // the receiver unregistered. The caller then gets an empty Intent, not null.
        if (filter != null) {
            for (int i = 0; i < filter.countActions(); i++) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(filter.getAction(i)) ||
                        Intent.ACTION_PACKAGE_REMOVED.equals(filter.getAction(i))) {
                    Log.d("COM-UserApp", "stop registerReceiver:" + filter.getAction(i));
                    return new Intent();
                }
            }
        }
        // From API 33 the flagged overload is used, because apps targeting API 34 must pass an
        // export flag for non-system broadcasts or registration throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13
            return super.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter,
                                   @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        // Uses the same action screening as the two-argument overload; permission and handler pass
        // through unchanged in both branches.
        if (filter != null) {
            for (int i = 0; i < filter.countActions(); i++) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(filter.getAction(i)) ||
                        Intent.ACTION_PACKAGE_REMOVED.equals(filter.getAction(i))) {
                    Log.d("COM-UserApp", "stop registerReceiver:" + filter.getAction(i));
                    return new Intent();
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED);
        }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }
}
