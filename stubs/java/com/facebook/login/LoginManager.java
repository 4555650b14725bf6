/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login): sign-in is not rebuilt.
 * logIn opens the stand-in FacebookActivity for a result, as the SDK opens its login dialog; the
 * result reaches the registered FacebookCallback through the host's CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** The SDK's login request code (0xface). */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    private AccessToken currentAccessToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN) == null) {
                callback.onError(new FacebookException("Login failed: no access token"));
            } else {
                currentAccessToken = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN));
                callback.onSuccess(new LoginResult(currentAccessToken));
            }
            return true;
        });
    }

    public void logIn(Activity activity, Collection<String> permissions, String loggerID) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("logger_id", loggerID);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
