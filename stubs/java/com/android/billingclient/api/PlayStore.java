/*
 * Part of the Play Billing stand-in (see BillingClient): the store's side. The catalogue is read from
 * the product file shared with the backend stand-in (system property "videoapp.products", default
 * stubs/server/com/welrotia/server/vip_products.json); owned purchases are kept in memory for the run. The paid switch is
 * package-private: only code under src/test (same package) sets it.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class PlayStore {
    static boolean paid = false;
    private static final List<Purchase> owned = new ArrayList<>();

    private PlayStore() {
    }

    static List<SkuDetails> catalogue() {
        List<SkuDetails> list = new ArrayList<>();
        try {
            String path = System.getProperty("videoapp.products", "stubs/server/com/welrotia/server/vip_products.json");
            JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                // Every entry is priced in USD with a dollar sign, taking the file's integer price
                // as cents (499 gives "$4.99"); Play gives each buyer's local price and currency.
                JSONObject sku = new JSONObject()
                        .put("productId", p.getString("productId"))
                        .put("type", p.getString("skuType"))
                        .put("title", p.getString("title"))
                        .put("price", String.format(java.util.Locale.US, "$%.2f", p.getInt("price") / 100f))
                        .put("price_currency_code", "USD");
                list.add(new SkuDetails(sku.toString()));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("billing stand-in: product file unreadable", e);
        }
        return list;
    }

    static synchronized Purchase buy(SkuDetails details) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", details.getSku())
                    .put("type", details.getType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
            Purchase purchase = new Purchase(json, sign(json));
            owned.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store's signature of a purchase: the backend stand-in checks it the same way. */
    static String sign(String originalJson) {
        try {
            // This is a bare SHA-256 digest, Base64-encoded, with no key; Play signs purchase data
            // with RSA, checked against the app's public license key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (p.getType().equals(skuType)) list.add(p);
        }
        return list;
    }

    static synchronized boolean consume(String token) {
        return owned.removeIf(p -> p.getPurchaseToken().equals(token));
    }

    static synchronized boolean acknowledge(String token) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                p.acknowledged = true;
                return true;
            }
        }
        return false;
    }

    /** Forgets every purchase (a fresh store account). */
    static synchronized void reset() {
        owned.clear();
        paid = false;
    }
}
