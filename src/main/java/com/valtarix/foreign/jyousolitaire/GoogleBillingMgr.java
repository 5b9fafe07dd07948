/*
 * Bridges a native game layer to the Google Play Billing Library for one-time in-app products.
 * Static jni* entry points move onto the Android UI thread and run the matching method on the
 * lazily created singleton. Results come back through the listener inner classes, which format
 * product and purchase data as Lua source text and pass it, with an integer result code, to native
 * methods posted onto the GL thread. StartGoogleBillingClient must run first, because the setup
 * listener sets the availability flag that every request method checks. Product details must also
 * be fetched successfully before a purchase, since payment looks up the cached SkuDetails list.
 */
package com.valtarix.foreign.jyousolitaire;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lua.AppActivity;

public class GoogleBillingMgr {
    //google支付
    private BillingClient mGoogleBillingClient = null;
    /**
     * One listener object per callback kind is created with the manager and reused for every
     * client call, so all responses of a kind go to the same handler and carry nothing identifying
     * which request caused them.
     */
    private GooglePurchasesUpdated mGooglePurchasesUpdatedListener = new GooglePurchasesUpdated();
    private BillingStateListener mGoogleBillingClientStateListener = new BillingStateListener();
    private SkuDetailsListener mGoogleSkuDetailsResponseListener = new SkuDetailsListener();
    private AcknowledgeListener mGoogleAcknowledgePurchaseResponseListener = new AcknowledgeListener();
    private ConsumeListener mGoogleConsumeResponseListener = new ConsumeListener();
    private PurchaseHistoryListener mGooglePurchaseHistoryResponseListener = new PurchaseHistoryListener();
    /**
     * Replaced wholesale by each successful product query, and an empty result leaves it empty;
     * googlePlayPayForProduct can only buy SKUs present here, so a product missing from the latest
     * query fails with "can't find sku detail".
     */
    List<SkuDetails> mLastReqSkuDetailsList = null;

    public static GoogleBillingMgr instance;
    /**
     * Set true only by an OK setup result and cleared by a failed setup or a disconnect; request
     * methods also check isReady because this flag and the client's own state are tracked
     * separately.
     */
    public boolean mIsGoogleBillingClientAvailable = false;
    /**
     * Counts disconnects and only grows in this class; once it passes 3, no further reconnect is
     * scheduled.
     */
    public int mRetryCount = 0;

    /**
     * Synchronized so two threads calling at once can't build two managers; if construction
     * throws, the trace is printed and null is returned.
     */
    public static synchronized GoogleBillingMgr getInstance() {
        try {
            if (null == instance)
                instance = new GoogleBillingMgr();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    /**
     * Copies through Java serialization: the list is written to an in-memory byte stream and read
     * back, so the result shares no element objects with src. Every element must be Serializable,
     * or writeObject throws NotSerializableException, which is an IOException. Null or empty input
     * returns a new empty ArrayList rather than null, and the final cast is unchecked.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        if (src == null || src.size() == 0) {
            return new ArrayList<T>();
        }

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /////////////////////////////////////////////////////////////////////////////
    //native jni
    //////////////////////////////////////////////////////////////////////////////
    public static native void nativeOnGooglePlayRequestProduct(int requestCode, String extraData, String localStr);
    /**
     * Native callbacks must run on the GL thread, so each wrapper captures its arguments as finals
     * and posts the call there rather than calling native code from the UI or billing thread. Code
     * 0 means localStr holds the product list; -1 means failure, with localStr empty.
     */
    public void jniNativeOnGooglePlayRequestProduct(final int requestCode, final String extraData, final String localStr){
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnGooglePlayRequestProduct(requestCode, extraData, localStr);
            }
        });
    }

    /**
     * Codes used in this class: 0 for a fresh purchase, 10000 for an owned purchase found by a
     * query, -1 for an unusable client, cancel, lookup or launch errors, and -2 for other purchase
     * failures. The last argument carries the developer payload, or "" on failure.
     */
    public static native void nativeOnGooglePlayPayResult(int resultCode, String extraData, String localStr, String orderId);
    public void jniNativeOnGooglePlayPayResult(final int result, final String extraStr, final String thirdPayStr, final String orderId){
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnGooglePlayPayResult(result,extraStr, thirdPayStr,orderId);
            }
        });
    }

    public static native void nativeOnGooglePlayValidateOrderResult(int resultCode, String extraData, String localStr, String orderId);

    /**
     * Posts to the GL thread like the other wrappers; its sign argument fills the native orderId
     * parameter.
     */
    public void jniNativeOnGooglePlayValidateOrderResult(final int result, final String extraStr, final String thirdPayStr, final String sign){
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnGooglePlayValidateOrderResult(result,extraStr, thirdPayStr, sign);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////
    //google jni
    //////////////////////////////////////////////////////////////////
    public static void jniRequestProduct(final String req){
        Log.i("hgksolitaire", "Java jniRequestProduct "+req);
        // Every jni* entry point has this shape: log, then post to the UI thread, where the
        // instance method runs. The int it returns is dropped, so failures reach native code only
        // through the native callbacks, or not at all.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // req is a comma-separated SKU list; googlePlayRequestProduct splits it.
                GoogleBillingMgr.getInstance().googlePlayRequestProduct(req);
            }
        });
    }

    public static void jniPayForProduct(final String productId, final String orderId){
        Log.i("hgksolitaire", "Java jniPayForProduct "+productId+" "+orderId);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payment outcome arrives later through GooglePurchasesUpdated, not from this
                // call.
                GoogleBillingMgr.getInstance().googlePlayPayForProduct(productId,orderId);
            }
        });
    }

    public static void jniGetPurchase(){
        Log.i("hgksolitaire", "Java jniGetPurchase");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleBillingMgr.getInstance().googlePlayGetPurchase();
            }
        });
    }

    public static void jniConsumePurchase(final String purchaseToken){
        Log.i("hgksolitaire", "Java jniConsumePurchase "+purchaseToken);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Consuming makes a one-time product purchasable again; ConsumeListener only logs
                // the outcome, and native code gets no result.
                GoogleBillingMgr.getInstance().googlePlayConsumePurchase(purchaseToken);
            }
        });
    }

    public static void jniAcknowledgePurchase(final String purchaseToken){
        Log.i("hgksolitaire", "Java jniAcknowledgePurchase "+purchaseToken);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleBillingMgr.getInstance().googlePlayAcknowledgePurchase(purchaseToken);
            }
        });
    }

    public static void jniRestoreHistoryPurchase(){
        Log.i("hgksolitaire", "Java jniRestoreHistoryPurchase");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restored purchases come back as code-10000 results, through
                // PurchaseHistoryListener and then googlePlayGetPurchase.
                GoogleBillingMgr.getInstance().googleRestoreHistoryPurchase();
            }
        });
    }

    public static void jniValidateOrder(final String orderId, final String purchaseToken){
        Log.i("hgksolitaire", "Java jniValidteOrder");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleBillingMgr.getInstance().googleValidateOrder(orderId,purchaseToken);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////
    //google callback
    //////////////////////////////////////////////////////////////////////////////
    private class GooglePurchasesUpdated implements PurchasesUpdatedListener {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
            // An OK code with a null list fails this test and falls through to the -2 branch, as
            // does any code other than USER_CANCELED.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
                for (Purchase p: purchases) {
                    // Pending purchases are skipped without any callback; each PURCHASED one gets
                    // its own native call with code 0.
                    if(p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Builds Lua source that returns a table: for SKU coins100, token T and an
                        // unacknowledged purchase the text is local thirdpayinfo = {productid =
                        // "coins100", token = "T", isAcknowledge = "0",} followed by a newline and
                        // return thirdpayinfo.
                        String payMsgStr = "local thirdpayinfo = {";
                        payMsgStr += "productid = \"";
                        payMsgStr += p.getSku();
                        payMsgStr += "\", token = \"";
                        payMsgStr += p.getPurchaseToken();
                        payMsgStr += "\", isAcknowledge = \"";
                        payMsgStr += p.isAcknowledged()? "1":"0";
                        payMsgStr += "\",}\n";
                        payMsgStr += " return thirdpayinfo";
                        Log.i("hgksolitaire", "onActivityResult googlePlayPay succ " + payMsgStr);
                        // The developer payload travels in the orderId slot of the native
                        // callback.
                        jniNativeOnGooglePlayPayResult(0, "googlePlayPay succ", payMsgStr, p.getDeveloperPayload());
                    }
                }
            }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                Log.i("hgksolitaire", "onPurchasesUpdated googlePlayPay canceled");
                jniNativeOnGooglePlayPayResult(-1, "googlePlayPay canceled", "", "");
            }else {
                Log.i("hgksolitaire", "onPurchasesUpdated googlePlayPay failed");
                jniNativeOnGooglePlayPayResult(-2, "googlePlayPay failed ret " + billingResult.getResponseCode(), "", "");
            }
        }
    }

    private class BillingStateListener implements BillingClientStateListener{
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            Log.i("hgksolitaire", "google onBillingSetupFinished code " + BillingClient.BillingResponseCode.OK);
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                // Only an OK setup makes the client usable; any other code leaves every request
                // method refusing work.
                SetIsGoogleBillingClientAvailable(true);
            }else {
                SetIsGoogleBillingClientAvailable(false);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Availability is cleared first, so requests made while waiting to reconnect fail fast
            // instead of using the dropped connection.
            SetIsGoogleBillingClientAvailable(false);
            SetRetryCount(GetRetryCount() + 1);
            // Trace: the 1st, 2nd and 3rd disconnects (count 1 to 3) each schedule a reconnect;
            // the 4th raises the count to 4 and only logs an error.
            if (GetRetryCount() <= 3){
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread after 5000 ms and builds a
                        // brand-new client rather than reconnecting the old one.
                        StartGoogleBillingClient();
                    }
                };
                Timer t = new Timer();
                t.schedule(task, 5000);
                Log.i("hgksolitaire", "google onBillingServiceDisconnected retry "+GetRetryCount());
            }else {
                Log.e("hgksolitaire", "google onBillingServiceDisconnected retry failed.");
            }
        }
    }

    private class SkuDetailsListener implements SkuDetailsResponseListener{
        @Override
        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
            // An OK code with a null list is treated as a failure and reported with -1.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null){
                // Cached before formatting, so googlePlayPayForProduct can find the SkuDetails
                // that the billing flow needs.
                mLastReqSkuDetailsList = skuDetailsList;
                // For one SKU the text reads local products = {{productId = "a", productName =
                // "T", productPrice = "P", productDesc = "D", },} then return products. Each entry
                // ends in a comma, which Lua tables accept, and an empty list gives local products
                // = {}.
                String requestPriceInfo = "local products = {";
                for (SkuDetails skuDetails : skuDetailsList){
                    String productId = skuDetails.getSku();
                    String productPrice = skuDetails.getPrice();
                    String productTitle = skuDetails.getTitle();
                    String productDesc = skuDetails.getDescription();
                    String oneProductInfo = "{";
                    oneProductInfo += "productId = \"" + productId;
                    oneProductInfo += "\", productName = \"" + productTitle;
                    oneProductInfo += "\", productPrice = \"" + productPrice;
                    oneProductInfo += "\", productDesc = \"" + productDesc;
                    oneProductInfo += "\", },";
                    requestPriceInfo += oneProductInfo;
                }
                requestPriceInfo += "}\n";
                requestPriceInfo += " return products";
                Log.i("hgksolitaire", requestPriceInfo);
                jniNativeOnGooglePlayRequestProduct(0, "requestProduct succ",requestPriceInfo);
            }else {
                Log.e("hgksolitaire", "onSkuDetailsResponse err " + billingResult.getResponseCode());
                jniNativeOnGooglePlayRequestProduct(-1, "requestProduct failed " + billingResult.getResponseCode(), "");
            }
        }
    }

    private class AcknowledgeListener implements AcknowledgePurchaseResponseListener{
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            // Only a failure is logged; no native callback is made for either outcome, so native
            // code can't tell whether acknowledgement succeeded.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                Log.e("hgksolitaire", "onAcknowledgePurchaseResponse googleAcknowledgePurchase failed ret " + billingResult.getResponseCode());
            }
        }
    }

    private class ConsumeListener implements ConsumeResponseListener {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
            // As with acknowledgement, only a failure is logged and nothing is reported to native
            // code.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                Log.e("hgksolitaire", "onConsumeResponse googleComsumePurchase failed ret " + billingResult.getResponseCode());
            }
        }
    }

    private class PurchaseHistoryListener implements PurchaseHistoryResponseListener{
        @Override
        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
            // The history records are not read; success just re-runs googlePlayGetPurchase, so
            // only currently owned PURCHASED items are reported, each with code 10000.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null){
                googlePlayGetPurchase();
            }else {
                Log.i("hgksolitaire", "googleRestoreHistoryPurchase failed");
                // A failed history query is reported through the pay-result callback with code -1.
                jniNativeOnGooglePlayPayResult(-1,"onPurchaseHistoryResponse googleRestoreHistoryPurchase return "+billingResult.getResponseCode(),"","");
            }
        }
    }

    public int GetRetryCount(){return mRetryCount;}
    public void SetRetryCount(int value){mRetryCount = value;}

    public boolean GetIsGoogleBillingClientAvailable(){return mIsGoogleBillingClientAvailable;}
    public void SetIsGoogleBillingClientAvailable(boolean value){mIsGoogleBillingClientAvailable = value;}

    /**
     * Must be called before any request method. It builds a client with pending purchases enabled
     * and the shared purchase listener, then connects; availability is set later by
     * BillingStateListener, so calls made before setup finishes are refused.
     */
    public void StartGoogleBillingClient(){
        mGoogleBillingClient = BillingClient.newBuilder(AppActivity.getInstance())
                .enablePendingPurchases()
                .setListener(mGooglePurchasesUpdatedListener).build();
        mGoogleBillingClient.startConnection(mGoogleBillingClientStateListener);
    }

    /**
     * If the client is unusable, it reports -1 to native code and returns -1; otherwise it returns
     * 0 once the query starts, and the list arrives later through SkuDetailsListener.
     */
    public int googlePlayRequestProduct(String productIds){
        Log.i("hgksolitaire", "googlePlayRequestProduct " + productIds);

        if (!GetIsGoogleBillingClientAvailable() || mGoogleBillingClient == null || !mGoogleBillingClient.isReady()){
            Log.e("hgksolitaire", "googlePlayRequestProduct billing client is not available");
            jniNativeOnGooglePlayRequestProduct(-1, "requsetProduct billing client is not available", "");
            return -1;
        }

        // Only space characters are removed before splitting on commas, so " a, b,c" becomes
        // "a,b,c", which gives three SKUs. String.split drops trailing empty strings, so "a,b,"
        // gives two, while an empty input gives one empty SKU.
        String tempProductIdsString = productIds.replaceAll(" ", "");
        String[] productIdArray = tempProductIdsString.split(",");
        List<String> skuList = new ArrayList<> ();
        for (int i=0;i<productIdArray.length;++i){
            skuList.add(productIdArray[i]);
        }
        SkuDetailsParams.Builder _skuDetailParams = SkuDetailsParams.newBuilder();
        // Only INAPP one-time products are queried; subscription SKUs won't appear in the results.
        _skuDetailParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mGoogleBillingClient.querySkuDetailsAsync(_skuDetailParams.build(), mGoogleSkuDetailsResponseListener);

        return 0;
    }

    /**
     * Needs an earlier successful googlePlayRequestProduct that included productId. Returns 0
     * whenever a launch was attempted, even a failed one; the outcome reaches native code either
     * here with -1 or later through GooglePurchasesUpdated.
     */
    public int googlePlayPayForProduct(String productId, String orderId) {
        Log.i("hgksolitaire", "googlePlayPayForProduct "+ productId);
        if (!GetIsGoogleBillingClientAvailable() || mGoogleBillingClient == null || !mGoogleBillingClient.isReady()){
            Log.e("hgksolitaire", "googlePlayPayForProduct billing client is not available");
            jniNativeOnGooglePlayPayResult(-1, "googlePlayPay system err", "", "");
            return -1;
        }

        SkuDetails skuDetail = null;
        // no product list yet when no request has succeeded
        if (mLastReqSkuDetailsList != null) {
            // Linear search by SKU; the first match wins.
            for (SkuDetails sDetail : mLastReqSkuDetailsList){
                if (sDetail.getSku().equals(productId)){
                    skuDetail = sDetail;
                    break;
                }
            }
        }

        if (skuDetail == null){
            Log.e("hgksolitaire", "googlePlayPayForProduct can't find sku detail");
            jniNativeOnGooglePlayPayResult(-1, "googlePlayPay can't find sku detail", "", "");
            return -1;
        }

        BillingFlowParams pParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();

        // launchBillingFlow only opens the purchase screen, so OK here means launched, not paid.
        BillingResult pRes = mGoogleBillingClient.launchBillingFlow(AppActivity.getInstance(),pParams);
        if (pRes.getResponseCode() != BillingClient.BillingResponseCode.OK){
            Log.e("hgksolitaire", "googlePlayPay res err "+pRes.getResponseCode());
            jniNativeOnGooglePlayPayResult(-1, "googlePlayPay res err " + pRes.getResponseCode(), "", "");
        }

        return 0;
    }

    /**
     * Synchronous, so results are reported before it returns. Unlike the request and pay methods,
     * an unusable client returns -1 without any native callback, and consume, acknowledge and
     * restore behave the same way.
     */
    public int googlePlayGetPurchase(){
        Log.i("hgksolitaire", "googlePlayGetPurchase " );
        if (!GetIsGoogleBillingClientAvailable() || mGoogleBillingClient == null || !mGoogleBillingClient.isReady()){
            Log.e("hgksolitaire", "googlePlayGetPurchase billing client is not available");
            return -1;
        }

        Purchase.PurchasesResult purchases = mGoogleBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchases.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.getPurchasesList() != null){
            for (Purchase purchase : purchases.getPurchasesList()){
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String payMsgStr = "local thirdpayinfo = {";
                    payMsgStr += "productid = \"";
                    payMsgStr += purchase.getSku();
                    payMsgStr += "\", token = \"";
                    payMsgStr += purchase.getPurchaseToken();
                    payMsgStr += "\", isAcknowledge = \"";
                    payMsgStr += purchase.isAcknowledged()? "1":"0";
                    payMsgStr += "\",}\n";
                    payMsgStr += " return thirdpayinfo";
                    Log.i("hgksolitaire", "googlePlayGetPurchase succ " + payMsgStr);
                    // Code 10000 separates already-owned purchases from fresh ones, which
                    // GooglePurchasesUpdated reports as 0 with the same Lua shape. An OK result
                    // with no PURCHASED items makes no callback at all.
                    jniNativeOnGooglePlayPayResult(10000, "googlePlayGetPurchase succ", payMsgStr, purchase.getDeveloperPayload());
                }
            }
        }else {
            Log.i("hgksolitaire", "googlePlayGetPurchase failed");
            jniNativeOnGooglePlayPayResult(-1, "googlePlayGetPurchase return " + purchases.getResponseCode(), "", "");
        }
        return 0;
    }

    public int googlePlayConsumePurchase(String purchaseToken){
        Log.i("hgksolitaire", "googlePlayConsumePurchase "+purchaseToken);
        if (!GetIsGoogleBillingClientAvailable() || mGoogleBillingClient == null || !mGoogleBillingClient.isReady()){
            Log.e("hgksolitaire", "googlePlayConsumePurchase billing client is not available");
            return -1;
        }
        // Returns 0 once the consume has started; ConsumeListener handles the result.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mGoogleBillingClient.consumeAsync(consumeParams,mGoogleConsumeResponseListener);
        return 0;
    }

    public int googlePlayAcknowledgePurchase(String purchaseToken){
        Log.i("hgksolitaire", "googleAcknowledgePurchase "+purchaseToken);
        if (!GetIsGoogleBillingClientAvailable() || mGoogleBillingClient == null || !mGoogleBillingClient.isReady()){
            Log.e("hgksolitaire", "googleAcknowledgePurchase billing client is not available");
            return -1;
        }
        // Acknowledges without consuming, so the item stays owned and can't be bought again.
        AcknowledgePurchaseParams aParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mGoogleBillingClient.acknowledgePurchase(aParams, mGoogleAcknowledgePurchaseResponseListener);
        return 0;
    }

    public int googleRestoreHistoryPurchase(){
        Log.i("hgksolitaire", "googleRestoreHistoryPurchase ");
        if (!GetIsGoogleBillingClientAvailable() || mGoogleBillingClient == null || !mGoogleBillingClient.isReady()){
            Log.e("hgksolitaire", "googleRestoreHistoryPurchase billing client is not available");
            return -1;
        }
        // Starts an asynchronous history query whose listener then re-runs googlePlayGetPurchase.
        mGoogleBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, mGooglePurchaseHistoryResponseListener);
        return 0;
    }

    public int googleValidateOrder(String orderId, String purchaseToken){
        return 0;
    }
}
