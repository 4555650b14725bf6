/*
 * Holds the options of one image load in plain fields. Chained setters write them and getters read
 * them back unchanged. The only coupling is that setImageRoundedCornerType also sets the shape to
 * ROUNDED. Memory and disk caching start on. Object options start null. Most setters return the
 * raw IImageConfigBuilder, so a chain loses the type parameter T.
 */
package com.privetix.imagelib.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.privetix.imagelib.interfaces.IImageConfigBuilder;

/**
 * The options of one image request; unset numbers stay 0 (border width -1).
 */
public class ImageConfigBuilder<T> implements IImageConfigBuilder<T> {
    /**
     * getTarget casts this back to the caller's chosen Y without a check, so asking for the wrong
     * subtype throws ClassCastException where the result is assigned.
     */
    private Target<T> target;
    private boolean allowShowGif;
    /**
     * Stored as given; negative sizes are not rejected.
     */
    private int targetW, targetH;
    private int fallbackResId;
    /**
     * Drawable and resource-id variants are kept apart, and setting one does not clear the other,
     * so both can be set at once.
     */
    private Drawable loadingDrawable, failDrawable, errorDrawable;
    private int loadingResId, failResId, errorResId;
    /**
     * Both caches are used unless a caller turns them off.
     */
    private boolean cacheMemory = true, cacheDisk = true;
    private Transformation<Bitmap> transform;
    private ImageShapeType imageShapeType;
    private int shapeParameter, cornerType;
    /**
     * -1 tells "setImageCircle never called" apart from a chosen width of 0.
     */
    private int borderWidth = -1;
    private String borderColor;
    /**
     * 0 while unset; no range is enforced.
     */
    private float sizeMultiplier;
    private RequestListener<T> requestListener;
    private boolean useAsImageView;
    /**
     * Stored and returned as given; nothing here interprets it.
     */
    private int loadType;

    @Override
    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> void setTarget(Y target) {
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y getTarget() {
        return (Y) target;
    }

    /**
     * GIFs are off (false) until this is called with true.
     */
    @Override
    public IImageConfigBuilder setAllowShowGif(boolean allowShowGif) {
        this.allowShowGif = allowShowGif;
        return this;
    }

    @Override
    public IImageConfigBuilder setTargetSize(int width, int height) {
        targetW = width;
        targetH = height;
        return this;
    }

    @Override
    public IImageConfigBuilder setFallback(int drawableResId) {
        fallbackResId = drawableResId;
        return this;
    }

    @Override
    public IImageConfigBuilder setLoadingImage(Drawable drawable) {
        loadingDrawable = drawable;
        return this;
    }

    @Override
    public IImageConfigBuilder setLoadingImage(int drawableResId) {
        // Does not clear a Drawable passed to setLoadingImage(Drawable); the same holds for the
        // fail and error pairs.
        loadingResId = drawableResId;
        return this;
    }

    @Override
    public IImageConfigBuilder setFailImage(Drawable drawable) {
        failDrawable = drawable;
        return this;
    }

    @Override
    public IImageConfigBuilder setFailImage(int drawableResId) {
        failResId = drawableResId;
        return this;
    }

    @Override
    public IImageConfigBuilder setErrorImage(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    @Override
    public IImageConfigBuilder setErrorImage(int drawableResId) {
        errorResId = drawableResId;
        return this;
    }

    @Override
    public IImageConfigBuilder cacheMemory(boolean value) {
        cacheMemory = value;
        return this;
    }

    @Override
    public IImageConfigBuilder cacheDisk(boolean value) {
        cacheDisk = value;
        return this;
    }

    @Override
    public IImageConfigBuilder setTransform(Transformation<Bitmap> transform) {
        this.transform = transform;
        return this;
    }

    @Override
    public IImageConfigBuilder setImageShapeType(ImageShapeType imageShapeType, int shapeParameter) {
        this.imageShapeType = imageShapeType;
        this.shapeParameter = shapeParameter;
        return this;
    }

    @Override
    public IImageConfigBuilder setImageRoundedCornerType(int radius, int cornerType) {
        // Example: setImageRoundedCornerType(8, c) stores c, then sets shape ROUNDED and
        // shapeParameter 8, and returns this for chaining.
        this.cornerType = cornerType;
        return setImageShapeType(ImageShapeType.ROUNDED, radius);
    }

    @Override
    public IImageConfigBuilder setImageCircle(int borderWidth, String borderColor) {
        // Leaves imageShapeType unchanged; the border values are only stored.
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        return this;
    }

    @Override
    public IImageConfigBuilder setSizeMultiplier(float sizeMultiplier) {
        this.sizeMultiplier = sizeMultiplier;
        return this;
    }

    @Override
    public IImageConfigBuilder setListener(RequestListener<T> requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    @Override
    public void setUseAsImageView(boolean isAsImageView) {
        // Returns void, so it cannot sit inside a setter chain.
        useAsImageView = isAsImageView;
    }

    @Override
    public boolean isUseAsImageView() {
        return useAsImageView;
    }

    @Override
    public String getBorderColor() {
        return borderColor;
    }

    @Override
    public int getBorderWidth() {
        // -1 when setImageCircle was never called.
        return borderWidth;
    }

    @Override
    public int getCornerType() {
        return cornerType;
    }

    @Override
    public int getTargetH() {
        return targetH;
    }

    @Override
    public int getTargetW() {
        return targetW;
    }

    @Override
    public boolean allowShowGif() {
        return allowShowGif;
    }

    @Override
    public boolean isCacheDisk() {
        return cacheDisk;
    }

    @Override
    public boolean isCacheMemory() {
        return cacheMemory;
    }

    @Override
    public ImageShapeType getImageShapeType() {
        // Null until setImageShapeType or setImageRoundedCornerType is called.
        return imageShapeType;
    }

    @Override
    public Drawable getErrorImageDrawable() {
        return errorDrawable;
    }

    @Override
    public int getErrorImageDrawableResId() {
        return errorResId;
    }

    @Override
    public Drawable getFailImageDrawable() {
        return failDrawable;
    }

    @Override
    public int getFailImageDrawableResId() {
        return failResId;
    }

    @Override
    public Drawable getLoadingImageDrawable() {
        return loadingDrawable;
    }

    @Override
    public int getLoadingImageDrawableResId() {
        return loadingResId;
    }

    @Override
    public int getFallbackDrawableResId() {
        return fallbackResId;
    }

    @Override
    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    @Override
    public Transformation<Bitmap> getTransform() {
        return transform;
    }

    @Override
    public int getLoadType() {
        return loadType;
    }

    @Override
    public IImageConfigBuilder setLoadType(int type) {
        // Unlike setUseAsImageView, this returns the builder and can be chained.
        loadType = type;
        return this;
    }

    @Override
    public int getShapeParameter() {
        return shapeParameter;
    }

    @Override
    public RequestListener<T> getRequestListener() {
        return requestListener;
    }
}
