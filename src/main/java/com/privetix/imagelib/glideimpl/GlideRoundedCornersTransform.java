/*
 * Draws the source bitmap through a rounded-rectangle path onto a bitmap of the same size taken
 * from Glide's pool, leaving the area outside the chosen corners transparent. equals, hashCode and
 * updateDiskCacheKey all derive from radius and cornerType, so Glide treats two transforms with
 * equal values as one and caches their output under a single key.
 */
package com.privetix.imagelib.glideimpl;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners named in cornerType (CORNER_* flags; 0 rounds all four) by radius pixels.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;

    private final int radius;
    private final int cornerType;

    public GlideRoundedCornersTransform(int radius, int cornerType) {
        this.radius = radius;
        // 0 is stored as 15, all four flags (1|2|4|8), so (r, 0) and (r, 15) are equal transforms.
        this.cornerType = cornerType == 0 ? 15 : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // outWidth and outHeight are ignored, so the result keeps the source's own size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        float[] radii = new float[8];
        // The order follows the radii array of Path.addRoundRect, which runs top-left, top-right,
        // bottom-right, bottom-left, with an x and a y value for each; cornerType 3 with radius 10
        // gives {10,10,10,10,0,0,0,0}.
        int[] flags = {CORNER_TOP_LEFT, CORNER_TOP_RIGHT, CORNER_BOTTOM_RIGHT, CORNER_BOTTOM_LEFT};
        for (int i = 0; i < 4; i++) {
            if ((cornerType & flags[i]) != 0) {
                radii[2 * i] = radius;
                radii[2 * i + 1] = radius;
            }
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The result is the source's size, so the shader maps source pixels one to one under the
        // path.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform && ((GlideRoundedCornersTransform) o).radius == radius
                && ((GlideRoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return 31 * radius + cornerType;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text changes with the radius or the corners, so disk-cached output is never
        // reused across different settings.
        messageDigest.update(("GlideRoundedCornersTransform" + radius + "_" + cornerType).getBytes(StandardCharsets.UTF_8));
    }
}
