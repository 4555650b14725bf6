/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): ads are not rebuilt.
 * No network: every load gives a plain placeholder ad on the main thread, or, once told to with
 * setLoadsFail(true), fails with a "no fill" error. setRewardEarned(false) makes a shown rewarded
 * ad close without earning its reward.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static volatile boolean loadsFail;
    private static volatile boolean rewardEarned = true;
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static void setRewardEarned(boolean earned) {
        rewardEarned = earned;
    }

    /** Answers a load on the main thread: null is a loaded placeholder, else the error. */
    public static void load(Callback callback) {
        post(() -> callback.done(loadsFail ? new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.") : null));
    }

    public static boolean isRewardEarned() {
        return rewardEarned;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface Callback {
        void done(LoadAdError error);
    }
}
