/*
 * Covers the Firebase analytics and messaging entry points, the push notification shown for a
 * message, and the advertising id lookup. Analytics output is checked through log lines tagged
 * "FirebaseAnalytics". Play services count as present only when their package is installed in the
 * shadow package manager. The advertising id tests map the identifier service's intent to an
 * in-process Binder, or declare it unbindable. Because the lookup runs on its own thread, these
 * tests pump the main looper until the game is told the id.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.firebase.messaging.RemoteMessage;
import com.valtarix.foreign.jyousolitaire.FirebaseMng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class ServicesTest extends AppTest {
    /**
     * Must match the action AdvertisingIdClient binds with.
     */
    private static final String AD_ID_ACTION = "com.google.android.gms.ads.identifier.service.START";

    /**
     * An empty package info is enough for the package to be found as installed.
     */
    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(playServices);
    }

    private static List<String> analyticsLog() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * "level=3, mode = daily, bad" must arrive as "level=3 mode=daily": pairs split on commas,
     * spaces around '=' removed, and "bad" without '=' dropped. "userid" goes as the user id,
     * other names as user properties.
     */
    @Test
    public void analyticsEventsAndUserPropertiesReachFirebase() throws Exception {
        installPlayServices();
        launch();
        AppActivity.jniFirebaseLogEvent("level_end", "level=3, mode = daily, bad");
        AppActivity.jniFirebaseSetUserProperty("userid", "u42");
        AppActivity.jniFirebaseSetUserProperty("vip", "gold");
        idle();

        assertEquals(List.of("event level_end level=3 mode=daily", "user id u42", "user property vip=gold"), analyticsLog());
    }

    /**
     * Without the Play services package, nothing is logged, either through the jni calls or
     * through a freshly created FirebaseMng.
     */
    @Test
    public void analyticsSendsNothingWithoutPlayServices() throws Exception {
        launch();
        AppActivity.jniFirebaseLogEvent("level_end", "level=3");
        AppActivity.jniFirebaseSetUserProperty("userid", "u42");
        idle();
        FirebaseMng.instance = null;
        FirebaseMng.getInstance().Initialize();
        FirebaseMng.getInstance().firebaseLogEvent("level_end", "level=3");

        assertTrue(analyticsLog().isEmpty());
    }

    /**
     * In "coins=5,a=1=2" only "coins=5" is expected; the pair with two '=' signs is dropped.
     */
    @Test
    public void firebaseMngLogsAfterItsInitialize() throws Exception {
        installPlayServices();
        launch();
        FirebaseMng.instance = null;
        FirebaseMng.getInstance().Initialize();
        FirebaseMng.getInstance().firebaseLogEvent("win", "coins=5,a=1=2");
        FirebaseMng.getInstance().firebaseSetUserProperty("userid", "u7");

        assertTrue(analyticsLog().containsAll(List.of("event win coins=5", "user id u7")));
    }

    /**
     * The requested token must be non-empty, reported once, and returned again by the getter.
     */
    @Test
    public void pushTokenIsRequestedForTheGameAndKeptForLater() throws Exception {
        installPlayServices();
        launch();
        AppActivity.jniRequestNotificationToken();
        idle();

        String token = AppActivity.jniGetNotificationToken();
        assertFalse(token.isEmpty());
        assertEquals(List.of("nativeOnUpdateNotificationToken(" + token + ")"), NativeCalls.to("nativeOnUpdateNotificationToken"));
    }

    /**
     * A token arriving before the game asked is stored but not forwarded; once the game has asked,
     * a new token is forwarded.
     */
    @Test
    public void newTokenFromTheServiceIsForwardedOnlyOnceTheGameHasAsked() throws Exception {
        installPlayServices();
        launch();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("first");
        idle();
        assertEquals("first", AppActivity.jniGetNotificationToken());
        assertTrue(NativeCalls.to("nativeOnUpdateNotificationToken").isEmpty());

        AppActivity.jniRequestNotificationToken();
        idle();
        service.onNewToken("second");
        idle();
        assertEquals("nativeOnUpdateNotificationToken(second)", NativeCalls.calls.get(NativeCalls.calls.size() - 1));
    }

    /**
     * A message with only data keys shows nothing. Adding the title and body keys shows one
     * notification on channel "1" with that title and text. No launch is needed here.
     */
    @Test
    public void pushNotificationShowsTitleAndBodyAndDataOnlyMessageShowsNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "sender");
        dataOnly.putString("level", "3");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Copies the data-only message, so both messages carry the same data keys.
        Bundle message = new Bundle(dataOnly);
        message.putString("gcm.notification.title", "Daily challenge");
        message.putString("gcm.notification.body", "A new deal is waiting");
        service.onMessageReceived(new RemoteMessage(message));

        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("1", shown.getChannelId());
        assertEquals("Daily challenge", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new deal is waiting", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    // Runs the main looper while the lookup's own thread works, until the game is told the id.
    private static void waitForAdid() throws InterruptedException {
        // Matches the 10 second wait in AdvertisingIdClient; on timeout the loop just ends and the
        // assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (NativeCalls.to("nativeOnUpdateGoogleAdid").isEmpty() && System.currentTimeMillis() < end) {
            // The service connection is delivered on the main looper while the lookup thread
            // waits, so the looper must be run.
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * The fake service must be bound, called once with the id's transaction code and unbound once,
     * and the id must reach both the callback and the getter.
     */
    @Test
    public void advertisingIdIsReadFromTheIdentifierService() throws Exception {
        launch();
        // enforceInterface throws a SecurityException if the request's token differs, so a wrong
        // token fails the test.
        IBinder identifierService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                // Only the first call code returns the expected id, so another code would show up
                // as "other".
                reply.writeString(code == IBinder.FIRST_CALL_TRANSACTION ? "38400000-8cf0-11bd-b23e-10b96e40000d" : "other");
                return true;
            }
        };
        // Ties the explicit intent, action plus package, to the fake binder.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AD_ID_ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), identifierService);
        AppActivity.jniRequestGoogleAdid();
        waitForAdid();

        assertEquals(List.of("nativeOnUpdateGoogleAdid(38400000-8cf0-11bd-b23e-10b96e40000d)"), NativeCalls.to("nativeOnUpdateGoogleAdid"));
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", AppActivity.jniGetGoogleAdid());
        // Exactly one connection is unbound, the one from AdvertisingIdClient's finally block.
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
    }

    /**
     * When the bind fails, the lookup must still be marked finished (flag 1) and report an empty
     * id.
     */
    @Test
    public void advertisingIdIsEmptyButFinishedWhenTheServiceCannotBeBound() throws Exception {
        launch();
        shadowOf(app()).declareActionUnbindable(AD_ID_ACTION);
        AppActivity.jniRequestGoogleAdid();
        waitForAdid();

        assertEquals(1, AppActivity.jniGetIsGoogleAdidFinish());
        assertEquals(List.of("nativeOnUpdateGoogleAdid()"), NativeCalls.to("nativeOnUpdateGoogleAdid"));
        assertEquals("", AppActivity.jniGetGoogleAdid());
    }
}
