/* Stand-in for Google Mobile Ads' AdListener (ads are not rebuilt): load callbacks of a banner or native ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
