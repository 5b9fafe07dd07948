// Stand-in for Google Play services' GoogleApiAvailability: available when the Play services
// package is installed on the device.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    // The real library leads the user to install or update Play services; nothing here.
    public void makeGooglePlayServicesAvailable(Activity activity) {
    }
}
