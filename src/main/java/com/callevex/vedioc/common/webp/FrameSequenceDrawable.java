/*
 * Wraps a platform-decoded image as a Drawable that can start and stop. The constructor reads the
 * whole stream into memory and decodes it once into frames. All drawing, bounds, alpha and
 * colour-filter calls go to frames. This drawable is frames' callback and relays its redraw and
 * scheduling requests to the host. The loop settings only reach the animation when start runs, and
 * destroy makes every later start and draw a no-op.
 */
package com.callevex.vedioc.common.webp;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An animated WebP/GIF (or a still image) decoded by the platform: an AnimatedImageDrawable on
 * API 28+, the first frame through BitmapFactory before that.
 * Loop behavior: LOOP_FINITE plays loopCount times, LOOP_INF forever, LOOP_DEFAULT as the file says.
 */
public class FrameSequenceDrawable extends Drawable implements Animatable, Drawable.Callback {
    public static final int LOOP_FINITE = 1;
    public static final int LOOP_INF = 2;
    public static final int LOOP_DEFAULT = 3;

    public interface OnFinishedListener {
        void onFinished(FrameSequenceDrawable drawable);
    }

    /**
     * The decoded drawable: an AnimatedImageDrawable on API 28+ for animated input, otherwise a
     * still drawable that is not Animatable.
     */
    private final Drawable frames;
    /**
     * Total number of plays, used only under LOOP_FINITE.
     */
    private int loopCount = 1;
    private int loopBehavior = LOOP_DEFAULT;
    private OnFinishedListener onFinishedListener;
    private boolean destroyed;

    public FrameSequenceDrawable(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads the stream to its end. Closing it is left to the caller.
        for (int read; (read = inputStream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The ByteBuffer wraps the byte array without copying. Undecodable data throws an
            // IOException here.
            frames = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
        } else {
            // Before API 28 only the first frame is decoded, so start and stop have nothing to
            // animate.
            android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray returns null for data it cannot decode.
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            frames = new BitmapDrawable(null, bitmap);
        }
        // Without this callback, frames' invalidate and scheduling requests would go nowhere and
        // the animation would not repaint.
        frames.setCallback(this);
        // Only an animated decode gets an end callback, so a still image never reports finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && frames instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) frames).registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    // The listener is read when the animation ends, so it can be set after
                    // construction.
                    if (onFinishedListener != null) {
                        onFinishedListener.onFinished(FrameSequenceDrawable.this);
                    }
                }
            });
        }
    }

    /**
     * Takes effect at the next start.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setLoopBehavior(int loopBehavior) {
        this.loopBehavior = loopBehavior;
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Stops and lets go of the frames; the drawable draws nothing afterwards.
     */
    public void destroy() {
        // Stops first, then detaches the callback so frames no longer drive redraws of this
        // drawable.
        stop();
        destroyed = true;
        frames.setCallback(null);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super returns whether the visibility actually changed. A visible call with no change and
        // no restart leaves playback as it is.
        boolean changed = super.setVisible(visible, restart);
        if (visible && (restart || changed)) {
            start();
        } else if (!visible) {
            stop();
        }
        return changed;
    }

    @Override
    public void start() {
        // Does nothing after destroy and for still images.
        if (destroyed || !(frames instanceof Animatable)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && frames instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) frames;
            // The repeat count is the number of plays after the first. loopCount 3 gives 2 (three
            // plays), and loopCount 0 or below gives 0 (one play). LOOP_DEFAULT leaves the current
            // count untouched.
            if (loopBehavior == LOOP_FINITE) {
                animated.setRepeatCount(Math.max(0, loopCount - 1));
            } else if (loopBehavior == LOOP_INF) {
                animated.setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
            }
        }
        ((Animatable) frames).start();
    }

    @Override
    public void stop() {
        // Not guarded by destroyed, so destroy can call it.
        if (frames instanceof Animatable) {
            ((Animatable) frames).stop();
        }
    }

    @Override
    public boolean isRunning() {
        // False after destroy, even if frames still reports running.
        return !destroyed && frames instanceof Animatable && ((Animatable) frames).isRunning();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A destroyed drawable leaves the canvas untouched.
        if (!destroyed) {
            frames.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        // frames draws into the same rectangle as this drawable.
        frames.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever the image holds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Turns frames' redraw request into one for this drawable, which goes on to the host
        // through this drawable's own callback.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        // Frame-timing runnables go to the host's scheduler under this drawable.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
