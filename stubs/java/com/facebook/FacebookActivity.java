/*
 * Stand-in for the Facebook SDK's FacebookActivity (com.facebook), the login dialog: sign-in is not
 * rebuilt. It signs in the account named by the system property "signin.account" at once and
 * answers with an access token for it ("<account>:<random>"); with none set, the login ends as
 * cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("signin.account");
        if (TextUtils.isEmpty(account)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, account + ":" + UUID.randomUUID()));
        }
        finish();
    }
}
