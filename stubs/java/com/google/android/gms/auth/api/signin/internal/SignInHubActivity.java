/*
 * Stand-in for Google Sign-In's SignInHubActivity (the account picker): sign-in is not rebuilt.
 * It signs in the account named by the system property "signin.account" at once and grants the
 * requested scopes ("profile"/"email" as their userinfo URIs); with none set, it answers cancelled.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "signin.account";
    public static final String EXTRA_SCOPES = "signin.scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("signin.account");
        if (TextUtils.isEmpty(account)) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> requested = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
            for (String scope : requested == null ? new ArrayList<String>() : requested) {
                granted.add("profile".equals(scope) || "email".equals(scope)
                        ? "https://www.googleapis.com/auth/userinfo." + scope : scope);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account)
                    .putStringArrayListExtra(EXTRA_SCOPES, granted));
        }
        finish();
    }
}
