/*
 * Wraps the NotificationChannel constructor, which needs API 26; NotificationHelper checks the
 * version before calling it.
 */
package com.common.common.permission;

import android.app.NotificationChannel;

/**
 * 创建通知渠道实例
 */
public final class NotificationChannelFactory {

    public static NotificationChannel createChannel(String channleId, CharSequence name, int importance){

        return  new NotificationChannel(channleId, name, importance);
    }

}
