/*
 * Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth): sign-in is not
 * rebuilt. getToken hands back a new token for the signed-in account ("<account>:<random>").
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.util.UUID;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) {
        return account.name + ":" + UUID.randomUUID();
    }

    /** The stand-in keeps no token cache, so there is nothing to clear. */
    public static void clearToken(Context context, String token) {
    }
}
