// Stand-in for Crashlytics (its service is not reached here).
package com.crashlytics.android;

public class Crashlytics {
    private static final Crashlytics sInstance = new Crashlytics();

    public static Crashlytics getInstance() {
        return sInstance;
    }
}
