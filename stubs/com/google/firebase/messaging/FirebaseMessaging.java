// Stand-in for Firebase Cloud Messaging's entry point (its service is not reached here).
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    // The real one starts or stops fetching a token on its own; no token service here.
    public void setAutoInitEnabled(boolean enabled) {
    }
}
