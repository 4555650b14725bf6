/* Part of the Play Billing 4.x stand-in (see BillingClient): one catalogue entry, parsed from its JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /**
     * Used only by toString here; the library also returns it from getOriginalJson(), which this
     * stub lacks.
     */
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getTitle() {
        return json.optString("title");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
