/* Stand-in for Google Mobile Ads' InitializationStatus (ads are not rebuilt): initialization is always complete. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
