/*
 * Checks the device query entry points of AppActivity against device state set through
 * Robolectric's shadows: secure settings, build fields, locale, Wi-Fi, storage stats and the
 * package signature. It also checks the store jump and its fallbacks through the package manager's
 * resolve entries, and the mapping from the game's orientation type to the activity's requested
 * orientation. Expected values are computed in the test with the same digests and encodings rather
 * than written as literals.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceTest extends AppTest {
    /**
     * Sign 1 reads the bytes as unsigned, and %032x pads to 32 hex digits so a 16-byte MD5 keeps
     * leading zeros: a digest starting with byte 0x0a prints "0a" rather than "a".
     */
    private static String hex(byte[] bytes) {
        return String.format("%032x", new BigInteger(1, bytes));
    }

    /**
     * Returns the manager so a test can switch Wi-Fi off while the connection info stays in place.
     */
    private static WifiManager connectToStrongWifi() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setBSSID("02:00:00:00:00:01");
        // An RSSI of -50 dBm, which the test expects to report as level 4.
        shadowOf(connection).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(connection);
        return wifi;
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        AppActivity activity = launch();
        // Set after launch, so the test expects the value to be read at call time.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 3");
        // The default locale is JVM-wide, so it is restored in finally to keep it from leaking
        // into later tests.
        Locale previous = Locale.getDefault();
        Locale.setDefault(new Locale("fr", "CA"));
        connectToStrongWifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total 1000, free 300 and available 256 blocks; the expected value uses the available
        // count, in KB: 256 * BLOCK_SIZE / 1024.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 300, 256);
        byte[] certificate = {1, 2, 3, 4};
        // The expected signature is the URL-safe Base64 of the certificate's SHA-1, with no
        // padding or line breaks.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] {new Signature(certificate)};
        AppActivity.jniHgkSolitaireLog("round 3");
        try {
            String md5 = hex(MessageDigest.getInstance("MD5").digest("9774d56d682e549c".getBytes()));
            // Expects hex characters 8 to 23 of the id's MD5, the middle 16 of 32.
            assertEquals(md5.substring(8, 24), AppActivity.jniGetAndroidIdMd5());
            assertEquals("9774d56d682e549c", AppActivity.jniGetDeviceID());
            assertEquals("Acme Phone 3", AppActivity.jniGetDeviceModel());
            // The language code joins language and country with a hyphen.
            assertEquals("fr-CA", AppActivity.jniGetLangCode());
            assertEquals(4, AppActivity.jniGetWifiSignalLevel());
            assertEquals(256 * ShadowStatFs.BLOCK_SIZE / 1024, AppActivity.jniGetAvailableStorage());
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(certificate);
            assertEquals(Base64.encodeToString(sha1, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), AppActivity.jniGetApplicationSignature());
            assertTrue(ShadowLog.getLogsForTag("hgksolitaire").stream().anyMatch(log -> log.msg.equals("jniHgkSolitaireLog round 3")));
        } finally {
            Locale.setDefault(previous);
        }
    }

    /**
     * Disabling Wi-Fi must give level 0 despite the strong connection info. With external storage
     * removed, storage is read from the system root's stats instead: 100 * BLOCK_SIZE / 1024.
     */
    @Test
    public void wifiOffGivesLevelZeroAndStorageFallsBackToTheSystemRoot() throws Exception {
        launch();
        WifiManager wifi = connectToStrongWifi();
        wifi.setWifiEnabled(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000, 300, 100);

        assertEquals(0, AppActivity.jniGetWifiSignalLevel());
        assertEquals(100 * ShadowStatFs.BLOCK_SIZE / 1024, AppActivity.jniGetAvailableStorage());
    }

    /**
     * Registers a handler so the intent resolves; an intent with no package gets its handler in
     * "com.example.browser".
     */
    private static void handles(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = intent.getPackage() == null ? "com.example.browser" : intent.getPackage();
        handler.activityInfo.name = "Handler";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /**
     * A view intent aimed at the Play Store app's package.
     */
    private static Intent storePage(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.android.vending");
    }

    /**
     * With a handler for the market URI, the jump opens it in the Play Store package.
     */
    @Test
    public void storePageOpensInThePlayStoreApp() throws Exception {
        AppActivity activity = launch();
        handles(storePage("market://details?id=com.valtarix.foreign.jyousolitaire"));
        AppActivity.jniJumpToStore();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.valtarix.foreign.jyousolitaire", started.getDataString());
        assertEquals("com.android.vending", started.getPackage());
    }

    /**
     * With no handler at all, nothing starts and a log line is written. Once a handler exists for
     * the web URL, the jump opens it with no package set.
     */
    @Test
    public void storePageFallsBackToTheWebPageThenToALog() throws Exception {
        AppActivity activity = launch();
        AppActivity.jniJumpToStore();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("hgksolitaire").stream().anyMatch(log -> log.msg.equals("no market no browser jump err")));

        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valtarix.foreign.jyousolitaire")));
        AppActivity.jniJumpToStore();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.valtarix.foreign.jyousolitaire", started.getDataString());
        assertNull(started.getPackage());
    }

    /**
     * Types 1, 2 and 3 map to sensor landscape, sensor portrait and sensor; any other type, here
     * 7, also gives sensor. idle runs the posted change before each check.
     */
    @Test
    public void orientationFollowsTheGamesChoice() throws Exception {
        AppActivity activity = launch();
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR};
        for (int type = 1; type <= 3; type++) {
            AppActivity.jniSetOrirntation(type);
            idle();
            assertEquals(expected[type - 1], activity.getRequestedOrientation());
        }
        AppActivity.jniSetOrirntation(7);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }
}
