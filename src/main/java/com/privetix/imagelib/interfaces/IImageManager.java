package com.privetix.imagelib.interfaces;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

import java.io.File;

/**
 * Image loading entry point. Targets are plain Views so that views other than ImageView can
 * receive images.
 */
public interface IImageManager {

    String SUPPORT_GIF = "support_gif";
    String SUPPORT_WEBP = "support_webp";

    /**
     * support gif source
     *
     * @param isSupport isSupport
     */
    void setIsSupportGif(boolean isSupport);

    /**
     * clear image that was set, such as in {@link ImageView}
     *
     * @param view you should set imageView with your real view
     */
    void clear(View view);

    /**
     * cancel unfinished task in a view
     *
     * @param view you should set imageView with your real view
     */
    void cancelTask(View view);

    /**
     * close disk cache
     */
    void closeDiskCache();

    /**
     * load file in any source in a view
     *
     * @param url  url
     * @param view the image view you get
     */
    void display(String url, View view);

    /**
     * A null builder means default options.
     */
    void display(String url, View view, IImageConfigBuilder configBuilder);

    void display(String url, View view, IImageLoaderCallback callback);

    /**
     * The fullest display form; the shorter overloads drop the builder, the callback or both.
     */
    void display(String url, View view, IImageConfigBuilder configBuilder, IImageLoaderCallback callback);

    /**
     * load file in any source with a callback
     *
     * @param url           file source
     * @param configBuilder options
     * @param callback      callback
     * @return request
     */
    Request load(String url,
                 IImageConfigBuilder configBuilder,
                 final IImageLoaderCallback callback);

    /**
     * load file in any source with a callback
     *
     * @param url      url
     * @param callback callback
     * @return request
     */
    Request load(String url,
                 final IImageLoaderCallback callback);

    /**
     * load gif
     *
     * @param url         url
     * @param imageView   imageView
     * @param overrideDef overrideDef
     */
    void displayGif(String url, ImageView imageView, int overrideDef);

    void displayGif(String url, ImageView imageView, int overrideDef, IImageConfigBuilder configBuilder);

    /**
     * Support all type of{@link Object}
     *
     * @param file file
     * @param view imageView
     */
    void displayLocalImg(Object file, View view);

    /**
     * Support all type of{@link Object}
     *
     * @param file          file
     * @param view          imageView
     * @param configBuilder configBuilder
     */
    void displayLocalImg(Object file, View view, IImageConfigBuilder configBuilder);

    /**
     * Support all type of{@link Object}
     *
     * @param file          file
     * @param view          imageView
     * @param configBuilder configBuilder
     * @param signature     signature
     */
    void displayLocalImgWithSig(Object file, View view, IImageConfigBuilder configBuilder, String signature);

    /**
     * Support all type of{@link Object} with specific configBuilder.
     * The prop of configBuilder include {@link IImageConfigBuilder#isUseAsImageView()}
     *
     * @param file          file
     * @param configBuilder configBuilder
     */
    void displayWithTarget(Object file, IImageConfigBuilder configBuilder);

    /**
     * Load only into the target of configBuilder.
     * The prop of configBuilder include {@link IImageConfigBuilder#isUseAsImageView()}
     *
     * @param file          file
     * @param configBuilder configBuilder
     */
    void displayOnlyTargetAsFile(Object file, IImageConfigBuilder configBuilder);

    /**
     * Support by key of string
     *
     * @param key      key
     * @param callback callback
     */
    void getCacheFile(String key, IGetCacheBitmapCallback callback);

    /**
     * Support by key of string
     *
     * @param key  key
     * @param file file or bitmap
     */
    void cacheFile(String key, Bitmap file);

    /**
     * Support by key of string
     *
     * @param key key
     * @return removed or not
     */
    boolean removeCacheFile(String key);

    /**
     * clear all diskCache.
     */
    void clearDiskCache();

    /**
     * disk cache of file
     *
     * @return directory of disk
     */
    File getDirectory();

}
