// Stand-in for Google Play Billing's Purchase; see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mSku;
    private final String mPurchaseToken;
    private final String mDeveloperPayload;
    boolean mAcknowledged = false;

    Purchase(String sku, String purchaseToken, String developerPayload) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public int getPurchaseState() {
        // A fixed value here; Play Billing reports each purchase's own state, which can also be
        // pending.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
            mBillingResult = billingResult;
            mPurchaseList = purchaseList;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
