// Stand-in for Google Play Billing's PurchaseHistoryRecord; see BillingClient.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
