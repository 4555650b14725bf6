/*
 * Turns the settings of an IImageConfigBuilder into Glide RequestOptions, and builds a bitmap
 * target that passes load events to an IImageLoaderCallback. buildGlideRequest runs the setters in
 * a fixed order on one shared options object: size override, placeholders, rounded shape, circle
 * crop, custom transform, size multiplier. Each setter writes into the options it is given,
 * ignores the returned value, and returns early on null input. getTarget works on its own: it
 * sizes a SimpleTarget from the builder, shows the bitmap on the view, and reports start, success
 * and failure to the callback.
 */
package com.privetix.imagelib.glideimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.privetix.imagelib.common.ImageShapeType;
import com.privetix.imagelib.interfaces.IImageConfigBuilder;
import com.privetix.imagelib.interfaces.IImageLoaderCallback;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class GlideTransfer {

    /**
     * 构建{@link RequestOptions}主要方法
     *
     * @param options       options
     * @param configBuilder configBuilder
     */
    public static void buildGlideRequest(Context context, RequestOptions options, IImageConfigBuilder configBuilder) {
        // When either argument is null the options are left unchanged and nothing is reported.
        if (configBuilder == null || options == null) {
            return;
        }

        setRequestResize(options, configBuilder);
        setDefaultHolder(options, configBuilder);
        // Glide replaces earlier transformations with each new transform call, so this order sets
        // precedence: a custom transform wins over a circle crop, and a circle crop wins over
        // rounded corners.
        setRequestImageShape(context, options, configBuilder);
        setCircleTransform(context, options, configBuilder);
        setTransform(options, configBuilder);
        setSizeMultiplier(options, configBuilder);
    }

    /**
     * Border width and color are not drawn here. They only decide whether circleCrop is applied,
     * which needs a width other than -1 and a non-null color. A width of 0 with a color still
     * crops.
     */
    public static void setCircleTransform(Context context, RequestOptions options, IImageConfigBuilder configBuilder) {
        if (options == null || configBuilder == null) {
            return;
        }
        if (configBuilder.getBorderWidth() != -1 && configBuilder.getBorderColor() != null) {
            options.circleCrop();
        }
    }

    public static void setTransform(RequestOptions options, IImageConfigBuilder configBuilder) {
        if (options == null || configBuilder == null) {
            return;
        }
        // Only a non-null transform is applied. Because it runs after the shape steps, it replaces
        // any rounded or circle transformation set before it.
        if (configBuilder.getTransform() != null) {
            options.transform(configBuilder.getTransform());
        }
    }

    /**
     * 设置分辨率倍率
     *
     * @param options preOptions
     */
    public static void setSizeMultiplier(RequestOptions options, IImageConfigBuilder configBuilder) {
        if (options == null || configBuilder == null) {
            return;
        }
        // Zero or negative values keep Glide's default. Glide accepts only multipliers from 0 to
        // 1, so callers must keep a positive value at most 1.
        if (configBuilder.getSizeMultiplier() > 0) {
            options.sizeMultiplier(configBuilder.getSizeMultiplier());
        }
    }

    public static void setRequestImageShape(Context context, RequestOptions options, IImageConfigBuilder configBuilder) {
        if (options == null) {
            return;
        }
        // A builder with no shape type set leaves the options unchanged.
        if (configBuilder == null || configBuilder.getImageShapeType() == null) {
            return;
        }
        ImageShapeType type = configBuilder.getImageShapeType();
        // Only ROUNDED changes the options. Every other shape type falls to default and does
        // nothing.
        switch (type) {
            case ROUNDED:
                options.centerCrop();
                // The corner radius comes from shapeParameter, and which corners are rounded comes
                // from cornerType.
                options.transform(new GlideRoundedCornersTransform(configBuilder.getShapeParameter(), configBuilder.getCornerType()));
                break;
            default:
                break;
        }
    }

    public static void setRequestResize(RequestOptions options, IImageConfigBuilder configBuilder) {
        if (options != null && configBuilder != null) {
            // Both sides must be positive. For example, 200 by 0 sets no override at all, so Glide
            // sizes the image from the target.
            if (configBuilder.getTargetH() > 0 && configBuilder.getTargetW() > 0) {
                options.override(configBuilder.getTargetW(), configBuilder.getTargetH());
            }
        }
    }

    public static void setDefaultHolder(RequestOptions options, IImageConfigBuilder configBuilder) {
        if (configBuilder == null || options == null) {
            return;
        }
        // In each slot below, a positive resource id wins over a Drawable, and an id of 0 or less
        // counts as unset.
        if (configBuilder.getLoadingImageDrawableResId() > 0) {
            options.placeholder(configBuilder.getLoadingImageDrawableResId());
        } else if (configBuilder.getLoadingImageDrawable() != null) {
            options.placeholder(configBuilder.getLoadingImageDrawable());
        }

        if (configBuilder.getFailImageDrawableResId() > 0) {
            // The fail image is stored as Glide's fallback, not as its error image.
            options.fallback(configBuilder.getFailImageDrawableResId());
        } else if (configBuilder.getFailImageDrawable() != null) {
            options.fallback(configBuilder.getFailImageDrawable());
        }

        if (configBuilder.getErrorImageDrawableResId() > 0) {
            options.error(configBuilder.getErrorImageDrawableResId());
        } else if (configBuilder.getErrorImageDrawable() != null) {
            options.error(configBuilder.getErrorImageDrawable());
        }
        // This runs last, so a positive fallback id overrides the fail image. With fail id 5 and
        // fallback id 7, the fallback ends as 7.
        if (configBuilder.getFallbackDrawableResId() > 0) {
            options.fallback(configBuilder.getFallbackDrawableResId());
        }
    }

    /**
     * Target that reports to the callback and shows the bitmap on the view
     *
     * @return bitmap target
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> getTarget(final String url,
                                                                             final IImageConfigBuilder configBuilder,
                                                                             final View imageView,
                                                                             final IImageLoaderCallback callback) {
        // Each side defaults to SIZE_ORIGINAL on its own. A builder with width 300 and height 0
        // gives a target of 300 by SIZE_ORIGINAL.
        int w = Target.SIZE_ORIGINAL, h = Target.SIZE_ORIGINAL;
        if (configBuilder != null) {
            w = configBuilder.getTargetW() > 0 ? configBuilder.getTargetW() : Target.SIZE_ORIGINAL;
            h = configBuilder.getTargetH() > 0 ? configBuilder.getTargetH() : Target.SIZE_ORIGINAL;
        }
        return new SimpleTarget<Bitmap>(w, h) {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null or recycled bitmap is reported through onFail and never shown on the
                // view.
                if (resource != null && !resource.isRecycled()) {
                    if (callback != null) {
                        // The callback gets the bitmap before it is put on the view.
                        callback.onComplete(url, imageView, resource);
                    }
                    if (imageView != null) {
                        // An ImageView shows the bitmap as its content, while any other View gets
                        // it wrapped in a BitmapDrawable as its background.
                        if (imageView instanceof ImageView) {
                            ((ImageView) imageView).setImageBitmap(resource);
                        } else {
                            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), resource);
                            imageView.setBackground(drawable);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(url, imageView, "bitmap is useless");
                    }
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The super call keeps the base target's start handling before the callback is
                // told.
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onStart(url, imageView);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failures are reported with a fixed message, so the callback cannot tell which
                // Glide error happened.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onFail(url, imageView, "onLoadFailed");
                }
            }
        };
    }

}
