/*
 * Collects every callback to the game as one text line in a shared list, in call order, so tests
 * can compare whole calls with plain strings. Robolectric routes each native method to a static
 * method of one of the three shadow classes, and each shadow method hands its name and arguments
 * to record. The list is cleared before each test by AppTest, and to picks out one callback's
 * lines.
 */
package org.cocos2dx.lua;

import com.valtarix.foreign.jyousolitaire.ApplovinAdsMgr;
import com.valtarix.foreign.jyousolitaire.GoogleBillingMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Records the nativeOn* calls that the game (absent here) implements, as "name(arg, arg, ...)".
 * The shadows are set for every test in robolectric.properties.
 */
public class NativeCalls {
    /**
     * Public so tests can read the last call or the whole list directly.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Formats the call as the tests expect: record("x", -1, "", "") gives "x(-1, , )", so an empty
     * string leaves nothing between the commas.
     */
    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            // Appending an Object goes through String.valueOf, so a null argument shows as "null".
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(call.append(')').toString());
    }

    // The recorded calls of one native method.
    static List<String> to(String name) {
        // Matching on the name plus "(" keeps one name from picking up another it prefixes:
        // "nativeOnGooglePlayPay" would not match "nativeOnGooglePlayPayResult(...)".
        return calls.stream().filter(call -> call.startsWith(name + "(")).collect(Collectors.toList());
    }

    /**
     * Extends ShadowActivity so the activity keeps Robolectric's tracking of started activities
     * and receiveResult, which the share and head image tests use.
     */
    @Implements(AppActivity.class)
    public static class ShadowAppActivity extends ShadowActivity {
        @Implementation
        protected static void nativeOnShareResult(int type, int key, int status, String data) {
            record("nativeOnShareResult", type, key, status, data);
        }

        @Implementation
        protected static void nativeOnUpdateNotificationToken(String token) {
            record("nativeOnUpdateNotificationToken", token);
        }

        @Implementation
        protected static void nativeOnUpdateGoogleAdid(String data) {
            record("nativeOnUpdateGoogleAdid", data);
        }

        @Implementation
        protected static void nativeOnImageSaved(int result, String msg, String filename, String path) {
            record("nativeOnImageSaved", result, msg, filename, path);
        }
    }

    /**
     * The manager classes need no shadow superclass; only their static callbacks are replaced.
     */
    @Implements(GoogleBillingMgr.class)
    public static class ShadowGoogleBillingMgr {
        @Implementation
        protected static void nativeOnGooglePlayRequestProduct(int requestCode, String extraData, String localStr) {
            record("nativeOnGooglePlayRequestProduct", requestCode, extraData, localStr);
        }

        @Implementation
        protected static void nativeOnGooglePlayPayResult(int resultCode, String extraData, String localStr, String orderId) {
            record("nativeOnGooglePlayPayResult", resultCode, extraData, localStr, orderId);
        }
    }

    @Implements(ApplovinAdsMgr.class)
    public static class ShadowApplovinAdsMgr {
        @Implementation
        protected static void nativeOnApplovinAdsReady(int adType) {
            record("nativeOnApplovinAdsReady", adType);
        }

        @Implementation
        protected static void nativeOnApplovinAdsFinish(int adType, int adKey, int succ, String msg) {
            record("nativeOnApplovinAdsFinish", adType, adKey, succ, msg);
        }
    }
}
