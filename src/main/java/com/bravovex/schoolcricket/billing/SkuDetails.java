/*
 * Parses one SKU-details JSON string into fields and keeps the raw text for toString.
 */
package com.bravovex.schoolcricket.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    String type;
    String description;
    String productId;
    String price;
    String title;
    String itemType;
    String originalJson;

    /**
     * itemType comes from the caller and type comes from the JSON. Keys missing from the JSON
     * become empty strings through optString, and malformed JSON throws JSONException.
     */
    public SkuDetails(String type, String jsonSkuDetails) throws JSONException {
        this.itemType = type;
        this.originalJson = jsonSkuDetails;
        JSONObject o = new JSONObject(this.originalJson);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String toString() {
        return "SkuDetails:" + this.originalJson;
    }
}
