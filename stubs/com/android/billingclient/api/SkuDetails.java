// Stand-in for Google Play Billing's SkuDetails, made from the product's JSON as the store sends it
// (productId, title, price, description); see BillingClient.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject mJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getPrice() {
        return mJson.optString("price");
    }

    public String getDescription() {
        return mJson.optString("description");
    }
}
