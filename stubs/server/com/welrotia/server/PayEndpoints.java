/*
 * Part of the backend stand-in (see StandInServer): VIP products, orders and Google Play order checks.
 * The products come from vip_products.json, the file the Play Billing stand-in sells from too. An order
 * belongs to the logged-in user (LoginEndpoints' session of the request's accessToken); a Google order
 * is accepted when its purchase is signed as the store signs it, is for the order's product and carries
 * the order's sign. Accepting it marks the order paid and extends the user's expireTime by the
 * product's months (-1 for a lifetime product).
 */
package com.welrotia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the VIP product, order and order-check calls, reading vip_products.json again on every
 * call and keeping orders in the server's shared store under "pay.orders". Here a purchase counts
 * as signed when its signature equals the Base64 SHA-256 digest of originalJson, with no key
 * involved. Google Play itself signs purchase data with RSA, and that signature can only be
 * checked with the app's public key.
 */
public class PayEndpoints implements Endpoints {
    public static final int CODE_NO_PRODUCT = 20401;
    public static final int CODE_NO_ORDER = 20402;
    public static final int CODE_CHECK_REFUSED = 20403;

    static class Order {
        final int orderId;
        final String payCenterId = "PC" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final String sign = UUID.randomUUID().toString();
        final LoginEndpoints.User user;
        final JsonObject product;
        final long orderTime = System.currentTimeMillis() / 1000;
        int payStatus;
        int chargeStatus;

        Order(int orderId, LoginEndpoints.User user, JsonObject product) {
            this.orderId = orderId;
            this.user = user;
            this.product = product;
        }
    }

    private final AtomicInteger nextOrderId = new AtomicInteger(1000);

    @Override
    public void register(StandInServer server) {
        server.on("api/vip/productList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : products()) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> bean = new LinkedHashMap<>();
                for (String key : new String[]{"productId", "price", "type", "month", "trial", "discount"}) {
                    bean.put(key, p.get(key));
                }
                list.add(bean);
            }
            return Reply.ok(list);
        });
        server.on("api/vip/order", this::order);
        server.on("api/third/google_pay_order", PayEndpoints::googlePayOrder);
        server.on("api/mobile/order_info", call -> {
            Order order = orders(call.server.store).get(String.valueOf(call.param("orderId")));
            if (order == null || !order.sign.equals(call.param("sign"))) return Reply.error(CODE_NO_ORDER, "No such order");
            return Reply.ok(charge(order));
        });
    }

    private Reply order(Call call) throws IOException {
        LoginEndpoints.User user = LoginEndpoints.user(call.server.store, call.param("accessToken"));
        if (user == null) return Reply.error(LoginEndpoints.CODE_NOT_LOGGED_IN, "Not logged in");
        JsonObject product = null;
        for (JsonElement e : products()) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(call.param("productId"))) product = e.getAsJsonObject();
        }
        if (product == null || !product.get("price").getAsString().equals(call.param("price"))) {
            return Reply.error(CODE_NO_PRODUCT, "No such product at this price");
        }
        Order order = new Order(nextOrderId.incrementAndGet(), user, product);
        orders(call.server.store).put(order.payCenterId, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderId);
        data.put("payCenterId", order.payCenterId);
        data.put("sign", order.sign);
        return Reply.ok(data);
    }

    private static Reply googlePayOrder(Call call) throws Exception {
        Order order = orders(call.server.store).get(String.valueOf(call.param("orderId")));
        if (order == null) return Reply.error(CODE_NO_ORDER, "No such order");
        String originalJson = call.param("originalJson") == null ? "" : call.param("originalJson");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
        boolean signed = Base64.getEncoder().encodeToString(digest).equals(call.param("signature"));
        JsonObject purchase = signed ? JsonParser.parseString(originalJson).getAsJsonObject() : null;
        if (purchase == null || !order.sign.equals(call.param("sign"))
                || !order.product.get("productId").getAsString().equals(purchase.get("productId").getAsString())) {
            return Reply.error(CODE_CHECK_REFUSED, "The purchase does not match the order");
        }
        if (order.payStatus == 0) {
            order.payStatus = 1;
            order.chargeStatus = 1;
            LoginEndpoints.User user = order.user;
            int months = order.product.get("month").getAsInt();
            if (user.expireTime != -1) {
                long now = System.currentTimeMillis() / 1000;
                long from = Math.max(now, user.expireTime);
                user.expireTime = months < 0 ? -1
                        : LocalDateTime.ofEpochSecond(from, 0, ZoneOffset.UTC).plusMonths(months).toEpochSecond(ZoneOffset.UTC);
            }
        }
        return Reply.ok(charge(order));
    }

    /** The data CoinChargeEntity reads. */
    private static Map<String, Object> charge(Order order) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(order.orderId));
        o.put("payBid", order.user.bid);
        o.put("payCenterId", order.payCenterId);
        o.put("productId", order.product.get("productId").getAsString());
        o.put("payMoney", order.product.get("price").getAsInt());
        o.put("orderTime", order.orderTime);
        o.put("payStatus", order.payStatus);
        o.put("chargeStatus", order.chargeStatus);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order", o);
        data.put("sign", order.sign);
        data.put("payCenterId", order.payCenterId);
        return data;
    }

    private static Map<String, Order> orders(Store store) {
        return store.table("pay.orders", ConcurrentHashMap::new);
    }

    static JsonArray products() throws IOException {
        String path = System.getProperty("videoapp.products", "stubs/server/com/welrotia/server/vip_products.json");
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonArray();
    }
}
