// Stand-in for Firebase Analytics (its service is not reached here): while collection is enabled,
// each event, user id and user property is written to the log under the tag "FirebaseAnalytics",
// as the service would be sent them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private boolean mCollectionEnabled = false;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (mCollectionEnabled) {
            StringBuilder text = new StringBuilder("event " + name);
            for (String key : new TreeSet<>(params.keySet())) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
            Log.i(TAG, text.toString());
        }
    }

    public void setUserId(String id) {
        if (mCollectionEnabled) {
            Log.i(TAG, "user id " + id);
        }
    }

    public void setUserProperty(String name, String value) {
        if (mCollectionEnabled) {
            Log.i(TAG, "user property " + name + "=" + value);
        }
    }
}
