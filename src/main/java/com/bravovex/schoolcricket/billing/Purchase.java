/*
 * Parses the store's purchase JSON into fields when BillingHelper builds a purchase from the buy
 * result; BillingHelper reads sku and token directly, while the getters serve code outside the
 * package. Absent keys become empty strings through optString, but text that is not a JSON object
 * throws JSONException, which BillingHelper reports as a parse failure.
 */
package com.bravovex.schoolcricket.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: the purchase JSON with its signature. Time and state are
 * kept as the JSON's text, since they are sent on as strings.
 */
public final class Purchase {
    String itemType;
    String orderId;
    String packageName;
    String sku;
    String purchaseTime;
    String purchaseState;
    String developerPayload;
    String token;
    String originalJson;
    String signature;

    Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        // Kept verbatim, because the signature is checked against this exact text and not against
        // the parsed fields.
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(this.originalJson);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        // The JSON's productId becomes sku.
        this.sku = o.optString("productId");
        this.purchaseTime = o.optString("purchaseTime");
        this.purchaseState = o.optString("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // The token is what BillingHelper.consume sends to the store.
        this.token = o.optString("purchaseToken");
        // Stored as given; nothing here checks it.
        this.signature = signature;
    }

    public final String getItemType() {
        return this.itemType;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getSku() {
        return this.sku;
    }

    public final String getPurchaseTime() {
        return this.purchaseTime;
    }

    public final String getPurchaseState() {
        return this.purchaseState;
    }

    public final String getDeveloperPayload() {
        return this.developerPayload;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getOriginalJson() {
        return this.originalJson;
    }

    public final String getSignature() {
        return this.signature;
    }
}
