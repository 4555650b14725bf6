/* Stand-in for Google Mobile Ads' RewardItem (ads are not rebuilt): the reward a rewarded ad gives. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
