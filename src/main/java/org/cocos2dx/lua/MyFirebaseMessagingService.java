/*
 * Turns incoming Firebase push messages into local system notifications, and passes refreshed push
 * tokens to the running AppActivity. Messages without a notification payload are dropped. Missing
 * titles and bodies become empty strings. A token reaches native code only if an AppActivity
 * instance already exists; otherwise it is only logged.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valtarix.foreign.jyousolitaire.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification part, so returning here keeps the later
        // getNotification() calls from running on null.
        if(remoteMessage.getNotification()==null)
        {
            return;
        }
        Log.i("hgksolitaire","From: " + (remoteMessage.getFrom() != null ? remoteMessage.getFrom() : "null"));
        Log.i("hgksolitaire","Message Notification Body: " + (remoteMessage.getNotification().getBody() != null ? remoteMessage.getNotification().getBody() : "null"));
        String body = remoteMessage.getNotification().getBody() != null ? remoteMessage.getNotification().getBody() : "";
        String title = remoteMessage.getNotification().getTitle() != null ? remoteMessage.getNotification().getTitle() : "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 (API 26) and newer show a notification only if it is posted to a channel, so
        // only this second branch creates one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            // The fixed ID 0 makes each new message replace the previous notification instead of
            // stacking beside it.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }else {

            String id = "1";
            NotificationChannel channel = new NotificationChannel(id, "1", NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose ID already exists adds no duplicate, so this runs on every
            // message without creating extra channels.
            notificationManager.createNotificationChannel(channel);
            // This channel ID must match the one registered above, or the notification is not
            // shown on these versions.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "1");

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        }
    }

    @Override
    public void onNewToken(final String token) {
        Log.i("hgksolitaire","onNewToken token: " + token);
        // Without a live activity instance, the token is only logged and never reaches native
        // code.
        if (AppActivity.getInstance()!=null) {
            // The JNI call is posted to the activity's UI thread rather than run on the thread
            // that delivered the token.
            AppActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.getInstance().jniNativeOnUpdateNotificationToken(token);
                }
            });
        }
    }
}
