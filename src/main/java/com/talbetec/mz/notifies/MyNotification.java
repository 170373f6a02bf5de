/*
 * On Android O and above, constructing the object registers a notification channel with id
 * mz_channel, named after the app, at default importance. Below O there are no channels, so the
 * constructor does nothing.
 */
package com.talbetec.mz.notifies;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.talbetec.mz.R;

/**
 * 通知: creates the app's notification channel.
 */
public class MyNotification {
    public static final String CHANNEL_ID = "mz_channel";

    public MyNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
