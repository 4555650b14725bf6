package com.privetix.imagelib.interfaces;

import android.graphics.Bitmap;
import android.view.View;

/**
 * In GlideTransfer's target, onStart comes first, then onComplete with a usable bitmap or onFail
 * with a message.
 */
public interface IImageLoaderCallback {

    /**
     * on loading start
     */
    void onStart(String url, View view);

    /**
     * load complete
     */
    void onComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * load fail
     */
    void onFail(String imageUri, View view, String errorMsg);

    /**
     * loading progress
     *
     * @param imageUri   imageUri
     * @param view       view
     * @param onProgress progress
     * @param onTotal    total
     */
    void onProgressUpdate(String imageUri, View view, int onProgress, int onTotal);

}
