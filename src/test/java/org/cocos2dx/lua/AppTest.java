package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.valtarix.foreign.jyousolitaire.ApplovinAdsMgr;
import com.valtarix.foreign.jyousolitaire.GoogleBillingMgr;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does, on a fresh game state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetProgramState() {
        NativeCalls.calls.clear();
        GoogleBillingMgr.instance = null;
        ApplovinAdsMgr.instance = null;
        BillingClient.resetStore();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // The launcher's intent, resolved from the manifest, for the activity that it names.
    static ActivityController<AppActivity> buildFromLauncher() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<AppActivity> activityClass = (Class<AppActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent);
    }

    static AppActivity launch() throws ClassNotFoundException {
        AppActivity activity = buildFromLauncher().setup().get();
        idle();
        return activity;
    }

    // Runs what was posted to the main looper (runOnUiThread, runOnGLThread).
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
