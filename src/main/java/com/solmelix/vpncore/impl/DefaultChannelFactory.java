/*
 * Builds a silent, low-importance notification channel for VPN state, with lights and vibration
 * off and contents hidden on the lock screen. Its ID is the app's package name plus ".vpn", so
 * each package gets its own channel.
 */
package com.solmelix.vpncore.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.ixtebex.solmelix.R;

import factory.NotificationChannelFactory;

public class DefaultChannelFactory implements NotificationChannelFactory {
    @Override
    public final NotificationChannel createNotificationChannel(Context context) {
        // NotificationChannel exists only from API level 26. The ID comes from getChannelId, so
        // the channel matches the ID that callers ask for.
        NotificationChannel notificationChannel = new NotificationChannel(getChannelId(context), "VPN State", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setDescription(context.getString(R.string.permanent_notification_description));
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        return notificationChannel;
    }

    @Override
    public final String getChannelId(Context context) {
        return context.getPackageName() + ".vpn";
    }
}
