/*
 * Robolectric tests of what starting AppActivity sets up: started from the launcher it has its
 * game view, a billing client that is available and native ad-ready calls recorded; a second
 * instance that is not task root has none of these and makes no native call.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valtarix.foreign.jyousolitaire.GoogleBillingMgr;
import com.valtarix.foreign.jyousolitaire.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
    @Test
    public void launcherStartSetsUpGameViewBillingAndAds() throws Exception {
        AppActivity activity = launch();

        assertNotNull(activity.findViewById(R.id.activity_app));
        assertTrue(GoogleBillingMgr.getInstance().GetIsGoogleBillingClientAvailable());
        assertTrue(NativeCalls.calls.contains("nativeOnApplovinAdsReady(4)"));
        assertTrue(NativeCalls.calls.contains("nativeOnApplovinAdsReady(14)"));
    }

    @Test
    public void secondInstanceThatIsNotTaskRootSetsUpNothing() throws Exception {
        ActivityController<AppActivity> controller = buildFromLauncher();
        // Set before setup() so that the whole create-to-resume run sees the activity as not task
        // root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        AppActivity activity = controller.setup().get();
        idle();

        assertNull(activity.findViewById(R.id.activity_app));
        assertFalse(GoogleBillingMgr.getInstance().GetIsGoogleBillingClientAvailable());
        assertEquals(0, NativeCalls.calls.size());
        // This test built the controller itself, so it also takes the activity through pause, stop
        // and destroy here.
        controller.pause().stop().destroy();
    }
}
