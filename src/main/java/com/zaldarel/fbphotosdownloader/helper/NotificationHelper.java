package com.zaldarel.fbphotosdownloader.helper;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zaldarel.fbphotosdownloader.R;

public class NotificationHelper {

    /**
     * Builder.build() needs API 16, so it is guarded by the runtime SDK check.
     */
    @SuppressLint("NewApi")
    public static void sendNotification(Context context, String message, boolean ongoing) {

        Notification noti;
        if (Build.VERSION.SDK_INT >= 16) {
            // Notification for jellybean and above
            noti = new Notification.Builder(context)
                    .setContentTitle(message)
                    .setOngoing(ongoing)
                    .setContentText(message).setSmallIcon(R.drawable.ic_stat_name).build();
        } else {
            // Notification For previous versions
            noti = new Notification(R.drawable.ic_stat_name, message,
                    System.currentTimeMillis());
        }
        @SuppressWarnings("deprecation")
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // keep the progress notification as an ongoing event
        if (ongoing)
            noti.flags |= Notification.FLAG_ONGOING_EVENT;
        // The fixed id 1000 means the completion notice replaces the progress notice; only the
        // progress notice is ongoing, so the user can swipe the completion notice away.
        notificationManager.notify(1000, noti);

    }
}
