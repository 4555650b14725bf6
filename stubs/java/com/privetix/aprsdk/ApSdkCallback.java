/* Stand-in for the maker's performance-reporting SDK (com.privetix.aprsdk), a service that can't be had: plain stand-in. */
package com.privetix.aprsdk;

/** Told how the SDK start went. */
public interface ApSdkCallback {
    void onResult(boolean success, String message);
}
