/* Stand-in for Google Mobile Ads' NativeAd (ads are not rebuilt): a placeholder native ad with no content. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
