package com.android.billingclient.api;

import java.util.List;

/** Test code only: the one way to make the Play Billing stand-in answer paid; the store account's purchases. */
public final class TestPlayAccount {
    private TestPlayAccount() {
    }

    public static void setPaid(boolean paid) {
        PlayStore.paid = paid;
    }

    /** A fresh store account: no purchases, unpaid. */
    public static void reset() {
        PlayStore.reset();
    }

    /** A purchase made earlier (e.g. in a run that ended before the app checked it); its token. */
    public static String buy(String productId) {
        for (SkuDetails details : PlayStore.catalogue()) {
            if (details.getSku().equals(productId)) return PlayStore.buy(details).getPurchaseToken();
        }
        throw new IllegalArgumentException(productId);
    }

    public static List<Purchase> owned(String skuType) {
        return PlayStore.owned(skuType);
    }
}
