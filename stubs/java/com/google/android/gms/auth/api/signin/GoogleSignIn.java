/*
 * Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin): sign-in is
 * not rebuilt. Reads the account out of the stand-in SignInHubActivity's answer; no answer means
 * the sign-in was cancelled (status 12501, as Play services reports it).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (email == null) {
            return Task.forException(new ApiException(12501, "Sign in cancelled"));
        }
        ArrayList<String> scopes = data.getStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES);
        return Task.forResult(new GoogleSignInAccount(email, scopes == null ? new ArrayList<>() : scopes));
    }
}
