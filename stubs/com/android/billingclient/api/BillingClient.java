// Stand-in for Google Play Billing (the Play Store is not reached here). The connection comes up
// at once. The store's products and the owned purchases start empty, and a billing flow ends
// unpaid (USER_CANCELED); only a test's own call may add products (addProduct) or let the next
// flow be paid (payNextFlow). A paid flow reports a PURCHASED purchase that queryPurchases and the
// history then return; consuming removes it, acknowledging marks it; an unknown token answers
// ITEM_NOT_OWNED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final List<Purchase> sPurchases = new ArrayList<>();
    private static String sNextFlowPayload = null;

    private final PurchasesUpdatedListener mListener;
    private boolean mReady = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    // For tests: the store lists this product.
    public static void addProduct(SkuDetails product) {
        sProducts.put(product.getSku(), product);
    }

    // For tests: the next billing flow is paid, with this developer payload.
    public static void payNextFlow(String developerPayload) {
        sNextFlowPayload = developerPayload;
    }

    // For tests: no products, no purchases, flows unpaid.
    public static void resetStore() {
        sProducts.clear();
        sPurchases.clear();
        sNextFlowPayload = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return mReady;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (sProducts.containsKey(sku)) {
                found.add(sProducts.get(sku));
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (sNextFlowPayload == null) {
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(params.getSkuDetails().getSku(), UUID.randomUUID().toString(), sNextFlowPayload);
            sNextFlowPayload = null;
            sPurchases.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(sPurchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = findPurchase(params.getPurchaseToken());
        sPurchases.remove(purchase);
        listener.onConsumeResponse(resultFor(purchase), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findPurchase(params.getPurchaseToken());
        if (purchase != null) {
            purchase.mAcknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(resultFor(purchase));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (int i = 0; i < sPurchases.size(); i++) {
            records.add(new PurchaseHistoryRecord());
        }
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    private static Purchase findPurchase(String purchaseToken) {
        for (Purchase purchase : sPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult resultFor(Purchase purchase) {
        return new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
