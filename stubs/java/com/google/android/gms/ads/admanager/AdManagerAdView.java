/*
 * Stand-in for Google Mobile Ads' AdManagerAdView (ads are not rebuilt): a banner view that, once
 * loaded, shows a plain placeholder of the ad size (the word "Ad" on amber); no network.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... sizes) {
        adSizes = sizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdManagerAdRequest request) {
        MobileAds.load(error -> {
            if (destroyed) return;
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(0xFFFFC107);
            float d = getResources().getDisplayMetrics().density;
            // With no ad size set, this stub falls back to 320 by 50 dp, while the library throws
            // when loadAd runs before the size is set.
            AdSize size = adSizes != null && adSizes.length > 0 ? adSizes[0] : new AdSize(320, 50);
            addView(ad, new LayoutParams((int) (size.getWidth() * d), (int) (size.getHeight() * d)));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void resume() {
        paused = false;
    }

    /**
     * Only records the flag; nothing refreshes in this stub.
     */
    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
