/*
 * Drives the ad and billing managers through their static jni entry points and checks the
 * callbacks they send to the game, as NativeCalls records them. Each test starts from the state
 * that AppTest resets, so both managers' instances are null and the billing store is empty. The
 * store is filled with storeSells, and BillingClient.payNextFlow decides whether the next pay flow
 * succeeds. Setting a manager's instance to null after launch stands in for an SDK or client that
 * has not connected. Expected pay results are built with purchaseTable, and generated purchase
 * tokens are read back from the recorded calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.applovin.mediation.ads.MaxAdView;
import com.valtarix.foreign.jyousolitaire.ApplovinAdsMgr;
import com.valtarix.foreign.jyousolitaire.GoogleBillingMgr;
import com.valtarix.foreign.jyousolitaire.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsBillingTest extends AppTest {
    /**
     * Callback names, used as prefixes by NativeCalls.to.
     */
    private static final String ADS_READY = "nativeOnApplovinAdsReady";
    private static final String ADS_FINISH = "nativeOnApplovinAdsFinish";
    private static final String PRODUCTS = "nativeOnGooglePlayRequestProduct";
    private static final String PAY = "nativeOnGooglePlayPayResult";

    /**
     * Showing ad types 4 and 14 with keys 9 and 10 must report a successful finish for each, and
     * each type must be reported ready twice: once from the load at launch and once from the
     * reload after it finished, in the order 4, 14, 4, 14.
     */
    @Test
    public void rewardedAndInterstitialAdsFinishAndAreLoadedAgain() throws Exception {
        launch();
        ApplovinAdsMgr.jniShowAds(4, 9);
        ApplovinAdsMgr.jniShowAds(14, 10);
        idle();

        assertEquals(List.of("nativeOnApplovinAdsFinish(4, 9, 0, succ)", "nativeOnApplovinAdsFinish(14, 10, 0, succ)"), NativeCalls.to(ADS_FINISH));
        assertEquals(List.of("nativeOnApplovinAdsReady(4)", "nativeOnApplovinAdsReady(14)", "nativeOnApplovinAdsReady(4)", "nativeOnApplovinAdsReady(14)"),
                NativeCalls.to(ADS_READY));
    }

    /**
     * Type 5 is not a known ad type, and type 4 with the manager reset counts as before the SDK is
     * ready; neither may report a finish.
     */
    @Test
    public void unknownAdTypeOrAdsBeforeTheSdkIsReadyShowNothing() throws Exception {
        launch();
        ApplovinAdsMgr.jniShowAds(5, 9);
        ApplovinAdsMgr.instance = null;
        ApplovinAdsMgr.jniShowAds(4, 9);
        idle();

        assertTrue(NativeCalls.to(ADS_FINISH).isEmpty());
    }

    /**
     * Loading ad type 3 attaches a visible MaxAdView as the first child of the activity layout and
     * reports ready as type 22. Removing hides it and detaches it, and a second load must leave
     * exactly one child, so banners do not pile up.
     */
    @Test
    public void bannerIsAddedToTheLayoutReportedReadyAndRemoved() throws Exception {
        AppActivity activity = launch();
        ApplovinAdsMgr.jniLoadAdsAgain(3);
        idle();

        ViewGroup layout = activity.findViewById(R.id.activity_app);
        View banner = layout.getChildAt(0);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(NativeCalls.to(ADS_READY).contains("nativeOnApplovinAdsReady(22)"));

        ApplovinAdsMgr.jniRemoveBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, layout.getChildCount());

        ApplovinAdsMgr.jniLoadAdsAgain(3);
        idle();
        assertEquals(1, layout.getChildCount());
    }

    /**
     * The manager is created before launch, and the banner request it holds must be served once
     * the SDK finishes starting during launch.
     */
    @Test
    public void bannerAskedBeforeTheSdkIsReadyIsLoadedOnceItIs() throws Exception {
        ApplovinAdsMgr.getInstance().loadAdsAgain(3);
        AppActivity activity = launch();

        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.activity_app)).getChildCount());
        assertTrue(NativeCalls.to(ADS_READY).contains("nativeOnApplovinAdsReady(22)"));
    }

    /**
     * Builds the product from JSON, which SkuDetails parses and may reject with a JSONException.
     * For example, storeSells("coins_100", "100 coins", "$0.99") gives the description "A bag of
     * 100 coins".
     */
    private static void storeSells(String sku, String title, String price) throws Exception {
        BillingClient.addProduct(new SkuDetails("{\"productId\":\"" + sku + "\",\"title\":\"" + title + "\",\"price\":\"" + price
                + "\",\"description\":\"A bag of " + title + "\"}"));
    }

    /**
     * The Lua chunk the game receives as purchase info; acknowledged is "0" or "1".
     */
    private static String purchaseTable(String sku, String token, String acknowledged) {
        return "local thirdpayinfo = {productid = \"" + sku + "\", token = \"" + token + "\", isAcknowledge = \"" + acknowledged
                + "\",}\n return thirdpayinfo";
    }

    // The purchase token in the last pay result's Lua table.
    private static String lastPurchaseToken() {
        // Captures the token up to the next quote.
        Matcher token = Pattern.compile("token = \"([^\"]+)\"").matcher(lastPay());
        assertTrue(token.find());
        return token.group(1);
    }

    /**
     * Throws when nothing has been reported yet, which fails the calling test.
     */
    private static String lastPay() {
        List<String> pays = NativeCalls.to(PAY);
        return pays.get(pays.size() - 1);
    }

    /**
     * Only the two requested products of the three in the store are listed, in request order, as
     * one Lua table with code 0. The first pay, with no flow armed, is reported canceled with code
     * -1 and empty data and order. The second, armed with payNextFlow, succeeds with code 0,
     * isAcknowledge "0" and the order id passed in.
     */
    @Test
    public void productsAreListedAndAPaidFlowReportsThePurchase() throws Exception {
        storeSells("coins_100", "100 coins", "$0.99");
        storeSells("coins_500", "500 coins", "$3.99");
        storeSells("coins_900", "900 coins", "$5.99");
        launch();
        // The ids are separated by a comma and a space, and "coins_500" must still match.
        GoogleBillingMgr.jniRequestProduct("coins_100, coins_500");
        idle();
        assertEquals(List.of("nativeOnGooglePlayRequestProduct(0, requestProduct succ, local products = {"
                + "{productId = \"coins_100\", productName = \"100 coins\", productPrice = \"$0.99\", productDesc = \"A bag of 100 coins\", },"
                + "{productId = \"coins_500\", productName = \"500 coins\", productPrice = \"$3.99\", productDesc = \"A bag of 500 coins\", },"
                + "}\n return products)"), NativeCalls.to(PRODUCTS));

        GoogleBillingMgr.jniPayForProduct("coins_500", "order-1");
        idle();
        assertEquals("nativeOnGooglePlayPayResult(-1, googlePlayPay canceled, , )", lastPay());

        BillingClient.payNextFlow("order-2");
        GoogleBillingMgr.jniPayForProduct("coins_500", "order-2");
        idle();
        // The store makes the token, so the expected text takes it from the same result.
        assertEquals("nativeOnGooglePlayPayResult(0, googlePlayPay succ, " + purchaseTable("coins_500", lastPurchaseToken(), "0") + ", order-2)", lastPay());
    }

    /**
     * The pay is queued before the product request, so when idle runs them in order the pay finds
     * no product details. After a paid flow and an acknowledge, a purchase query reports code
     * 10000 with isAcknowledge "1". Restoring reports the same line again, giving two equal
     * entries. After a consume, a further query adds no report.
     */
    @Test
    public void ownedPurchasesAreAcknowledgedConsumedAndRestored() throws Exception {
        storeSells("coins_100", "100 coins", "$0.99");
        launch();
        GoogleBillingMgr.jniPayForProduct("coins_100", "order-0");
        GoogleBillingMgr.jniRequestProduct("coins_100");
        idle();
        assertEquals("nativeOnGooglePlayPayResult(-1, googlePlayPay can't find sku detail, , )", lastPay());
        BillingClient.payNextFlow("order-1");
        GoogleBillingMgr.jniPayForProduct("coins_100", "order-1");
        idle();
        String token = lastPurchaseToken();

        GoogleBillingMgr.jniAcknowledgePurchase(token);
        GoogleBillingMgr.jniGetPurchase();
        idle();
        String owned = "nativeOnGooglePlayPayResult(10000, googlePlayGetPurchase succ, " + purchaseTable("coins_100", token, "1") + ", order-1)";
        assertEquals(owned, lastPay());

        GoogleBillingMgr.jniRestoreHistoryPurchase();
        idle();
        assertEquals(2, NativeCalls.to(PAY).stream().filter(owned::equals).count());

        // Baseline count, so the check after consuming only looks at new reports.
        int reported = NativeCalls.to(PAY).size();
        GoogleBillingMgr.jniConsumePurchase(token);
        GoogleBillingMgr.jniGetPurchase();
        idle();
        assertEquals(reported, NativeCalls.to(PAY).size());
    }

    /**
     * With the client reset, each of the six calls must log a message ending in "billing client is
     * not available". Only the product request and the pay report to the game; the messages are
     * matched exactly as written, spelling included.
     */
    @Test
    public void everyBillingCallSaysTheClientIsNotAvailableBeforeItConnects() throws Exception {
        launch();
        GoogleBillingMgr.instance = null;
        GoogleBillingMgr.jniRequestProduct("coins_100");
        GoogleBillingMgr.jniPayForProduct("coins_100", "order-1");
        GoogleBillingMgr.jniGetPurchase();
        GoogleBillingMgr.jniConsumePurchase("token");
        GoogleBillingMgr.jniAcknowledgePurchase("token");
        GoogleBillingMgr.jniRestoreHistoryPurchase();
        idle();

        assertEquals(List.of("nativeOnGooglePlayRequestProduct(-1, requsetProduct billing client is not available, )"), NativeCalls.to(PRODUCTS));
        assertEquals(List.of("nativeOnGooglePlayPayResult(-1, googlePlayPay system err, , )"), NativeCalls.to(PAY));
        assertEquals(6, ShadowLog.getLogsForTag("hgksolitaire").stream().filter(log -> log.msg.endsWith("billing client is not available")).count());
    }
}
