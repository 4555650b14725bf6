package com.privetix.imagelib.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.privetix.imagelib.common.ImageShapeType;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Options for one image request, read by GlideTransfer. T is the resource type of the target and
 * listener. Numeric getters treat 0 or less as unset, except border width, which uses -1.
 */
public interface IImageConfigBuilder<T> {

    /**
     * alone target
     *
     * @param <Y> implement of{@link Target}
     */
    <Y extends Target<T>> void setTarget(Y target);

    <Y extends Target<T>> Y getTarget();

    /**
     * RequestOption allowShowGif
     *
     * @param allowShowGif allowShowGif
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setAllowShowGif(boolean allowShowGif);

    /**
     * RequestOption override
     *
     * @param width  width
     * @param height height
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setTargetSize(int width, int height);

    /**
     * RequestOption fallback
     *
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setFallback(int drawableResId);

    /**
     * RequestOption placeHolder
     *
     * @param drawable drawable
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setLoadingImage(Drawable drawable);

    /**
     * RequestOption placeHolder
     *
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setLoadingImage(int drawableResId);

    /**
     * RequestOption fallback
     *
     * @param drawable drawable
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setFailImage(Drawable drawable);

    /**
     * RequestOption fallback
     *
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setFailImage(int drawableResId);

    /**
     * RequestOption error
     *
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setErrorImage(Drawable drawable);

    /**
     * RequestOption error
     *
     * @param drawableResId drawableResId
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setErrorImage(int drawableResId);

    /**
     * RequestOption cacheMemory
     *
     * @param value value
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder cacheMemory(boolean value);

    /**
     * RequestOption cacheDisk
     *
     * @param value value
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder cacheDisk(boolean value);

    /**
     * RequestOption transform
     *
     * @param transform transform
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setTransform(Transformation<Bitmap> transform);

    /**
     * RequestOption imageShape
     *
     * @param imageShapeType imageShapeType
     * @param shapeParameter shapeParameter
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setImageShapeType(ImageShapeType imageShapeType, int shapeParameter);

    /**
     * rounded corner
     *
     * @param radius     radius
     * @param cornerType cornerType
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setImageRoundedCornerType(int radius, int cornerType);

    /**
     * image circle
     *
     * @param borderWidth border
     * @param borderColor color string
     * @return {@link IImageConfigBuilder}
     */
    IImageConfigBuilder setImageCircle(int borderWidth, String borderColor);

    /**
     * sizeMultiplier
     *
     * @param sizeMultiplier sizeMultiplier
     */
    IImageConfigBuilder setSizeMultiplier(float sizeMultiplier);

    /**
     * glide only
     */
    IImageConfigBuilder setListener(RequestListener<T> requestListener);

    /**
     * Read through isUseAsImageView by displayWithTarget and displayOnlyTargetAsFile.
     */
    void setUseAsImageView(boolean isAsImageView);

    boolean isUseAsImageView();

    /**
     * A non-null color together with a width other than -1 turns on the circle crop.
     */
    String getBorderColor();

    int getBorderWidth();

    int getCornerType();

    /**
     * Used as an override only when both height and width are positive.
     */
    int getTargetH();

    int getTargetW();

    boolean allowShowGif();

    boolean isCacheDisk();

    boolean isCacheMemory();

    ImageShapeType getImageShapeType();

    Drawable getErrorImageDrawable();

    int getErrorImageDrawableResId();

    Drawable getFailImageDrawable();

    /**
     * Used as Glide's fallback, not its error image. A positive getFallbackDrawableResId replaces
     * it.
     */
    int getFailImageDrawableResId();

    Drawable getLoadingImageDrawable();

    /**
     * Resource id getters win over the matching drawable getters when they are positive.
     */
    int getLoadingImageDrawableResId();

    int getFallbackDrawableResId();

    /**
     * Applied only when positive; Glide accepts at most 1.
     */
    float getSizeMultiplier();

    Transformation<Bitmap> getTransform();

    int getLoadType();

    IImageConfigBuilder setLoadType(int type);

    int getShapeParameter();

    RequestListener<T> getRequestListener();

}
