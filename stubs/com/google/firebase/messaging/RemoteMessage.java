// Stand-in for Firebase Cloud Messaging's message, built from the Bundle that carries it: the
// sender in "from", the notification part in "gcm.notification.title" and "gcm.notification.body".
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    // Null when the message carries no notification part (a data-only message).
    public Notification getNotification() {
        String title = mBundle.getString("gcm.notification.title");
        String body = mBundle.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
