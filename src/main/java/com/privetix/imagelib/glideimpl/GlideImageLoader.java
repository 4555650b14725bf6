/*
 * Loads images through Glide into views or callback targets, and keeps a separate key-to-PNG
 * bitmap store inside Glide's cache folder. Each display and load path gets its RequestOptions
 * from options(), which lets GlideTransfer fill them from the config builder and then applies the
 * builder's cache switches. show() then sends the request either straight into an ImageView or
 * into a GlideTransfer target. The bitmap store methods all name files through cacheFileOf, so
 * getCacheFile, cacheFile and removeCacheFile reach the same entry only when given the same key.
 */
package com.privetix.imagelib.glideimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.privetix.imagelib.interfaces.IGetCacheBitmapCallback;
import com.privetix.imagelib.interfaces.IImageConfigBuilder;
import com.privetix.imagelib.interfaces.IImageLoaderCallback;
import com.privetix.imagelib.interfaces.IImageManager;
import com.privetix.util.encode.MD5Utils;
import com.sankuai.waimai.router.annotation.RouterService;
import com.welretra.tools.helper.ThreadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * {@link IImageManager} on Glide: options from an {@link IImageConfigBuilder} through
 * {@link GlideTransfer}, and a bitmap cache by key in Glide's cache folder.
 */
@RouterService(interfaces = IImageManager.class, singleton = true)
public class GlideImageLoader implements IImageManager {
    private final Context context;
    /**
     * Starts true; only display() reads it, and displayGif loads GIFs whatever its value.
     */
    private boolean isSupportGif = true;

    public GlideImageLoader(Context context) {
        // The application context is kept so this singleton holds no activity, and
        // Glide.with(context) ties every request here to the application's lifecycle rather than
        // to a screen's.
        this.context = context.getApplicationContext();
    }

    private RequestOptions options(IImageConfigBuilder configBuilder) {
        RequestOptions options = new RequestOptions();
        GlideTransfer.buildGlideRequest(context, options, configBuilder);
        // These switches are set after GlideTransfer has run, so they win over any cache settings
        // it put on the same options.
        if (configBuilder != null) {
            options.skipMemoryCache(!configBuilder.isCacheMemory());
            if (!configBuilder.isCacheDisk()) {
                // Disk caching is only ever switched off here; when isCacheDisk is true, the
                // strategy stays whatever GlideTransfer or Glide's default left.
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
        }
        return options;
    }

    @SuppressWarnings("unchecked")
    private void show(Object model, View view, IImageConfigBuilder configBuilder, IImageLoaderCallback callback, RequestOptions options) {
        // Always decoded as a bitmap, so a GIF shown through this path appears as a still frame.
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(model).apply(options);
        if (configBuilder != null && configBuilder.getRequestListener() != null) {
            request = request.listener(configBuilder.getRequestListener());
        }
        // The plain ImageView route is taken only without a callback; with a callback, a
        // non-ImageView or a null view, GlideTransfer builds a target instead.
        if (view instanceof ImageView && callback == null) {
            request.into((ImageView) view);
        } else {
            // String.valueOf turns a File model into its path and a null model into "null".
            request.into(GlideTransfer.getTarget(String.valueOf(model), configBuilder, view, callback));
        }
    }

    @Override
    public void setIsSupportGif(boolean isSupport) {
        isSupportGif = isSupport;
    }

    @Override
    public void clear(View view) {
        Glide.with(context).clear(view);
    }

    @Override
    public void cancelTask(View view) {
        // Same call as clear(), so cancelling also clears whatever the view shows.
        Glide.with(context).clear(view);
    }

    @Override
    public void closeDiskCache() {
        Glide.tearDown();
    }

    @Override
    public void display(String url, View view) {
        display(url, view, null, null);
    }

    @Override
    public void display(String url, View view, IImageConfigBuilder configBuilder) {
        display(url, view, configBuilder, null);
    }

    @Override
    public void display(String url, View view, IImageLoaderCallback callback) {
        display(url, view, null, callback);
    }

    @Override
    public void display(String url, View view, IImageConfigBuilder configBuilder, IImageLoaderCallback callback) {
        // The GIF route needs all four conditions, and it uses neither the callback nor the
        // builder's request listener.
        if (isSupportGif && configBuilder != null && configBuilder.allowShowGif() && view instanceof ImageView) {
            Glide.with(context).asGif().load(url).apply(options(configBuilder)).into((ImageView) view);
            return;
        }
        show(url, view, configBuilder, callback, options(configBuilder));
    }

    @Override
    public Request load(String url, IImageConfigBuilder configBuilder, IImageLoaderCallback callback) {
        // The target gets a null view, so the result reaches only the callback; the returned
        // Request lets the caller check or clear it.
        return Glide.with(context).asBitmap().load(url).apply(options(configBuilder))
                .into(GlideTransfer.getTarget(url, configBuilder, null, callback)).getRequest();
    }

    @Override
    public Request load(String url, IImageLoaderCallback callback) {
        return load(url, null, callback);
    }

    @Override
    public void displayGif(String url, ImageView imageView, int overrideDef) {
        displayGif(url, imageView, overrideDef, null);
    }

    @Override
    public void displayGif(String url, ImageView imageView, int overrideDef, IImageConfigBuilder configBuilder) {
        RequestOptions options = options(configBuilder);
        // overrideDef is used only when it is positive and the builder gives no width, for example
        // 200 with no builder sets 200x200, while a builder width of 300 skips it.
        if (overrideDef > 0 && (configBuilder == null || configBuilder.getTargetW() <= 0)) {
            options.override(overrideDef);
        }
        Glide.with(context).asGif().load(url).apply(options).into(imageView);
    }

    @Override
    public void displayLocalImg(Object file, View view) {
        displayLocalImg(file, view, null);
    }

    @Override
    public void displayLocalImg(Object file, View view, IImageConfigBuilder configBuilder) {
        show(file, view, configBuilder, null, options(configBuilder));
    }

    @Override
    public void displayLocalImgWithSig(Object file, View view, IImageConfigBuilder configBuilder, String signature) {
        // The signature becomes part of Glide's cache key, so a new signature for the same file
        // makes Glide reload it rather than reuse an earlier decode.
        show(file, view, configBuilder, null, options(configBuilder).signature(new ObjectKey(signature)));
    }

    /**
     * Into the builder's target: as a drawable when it is used as an image view, else as a bitmap.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void displayWithTarget(Object file, IImageConfigBuilder configBuilder) {
        // configBuilder must not be null here, because it is dereferenced directly; the raw
        // RequestBuilder lets a drawable or a bitmap request go into the same target unchecked.
        RequestBuilder request = configBuilder.isUseAsImageView()
                ? Glide.with(context).asDrawable() : Glide.with(context).asBitmap();
        request.load(file).apply(options(configBuilder)).into(configBuilder.getTarget());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void displayOnlyTargetAsFile(Object file, IImageConfigBuilder configBuilder) {
        // The request resolves to a File, and the builder's target receives that File rather than
        // a decoded image.
        Glide.with(context).asFile().load(file).apply(options(configBuilder)).into(configBuilder.getTarget());
    }

    private File cacheFileOf(String key) {
        // Files sit in a "bitmap_cache" subfolder of Glide's photo cache, named by the MD5 of the
        // key, so any key string gives a valid file name.
        return new File(Glide.getPhotoCacheDir(context, "bitmap_cache"), MD5Utils.getMD5(key));
    }

    /**
     * Decodes off the main thread; the callback runs on the main thread.
     */
    @Override
    public void getCacheFile(String key, IGetCacheBitmapCallback callback) {
        // A missing file throws FileNotFoundException, which is an IOException, and ends in onFail
        // just like a read error.
        ThreadHelper.runOnAsyncThread(() -> {
            Bitmap bitmap = null;
            try (FileInputStream in = new FileInputStream(cacheFileOf(key))) {
                // decodeStream returns null for data it cannot decode, and that case also reaches
                // onFail.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // no cached bitmap
            }
            // The result is copied into a local that never changes, so the UI-thread lambda can
            // capture it.
            Bitmap cached = bitmap;
            ThreadHelper.runOnUiThread(() -> {
                if (cached != null) {
                    callback.onSuccess(cached);
                } else {
                    callback.onFail("no cached bitmap for " + key);
                }
            });
        });
    }

    @Override
    public void cacheFile(String key, Bitmap file) {
        // Runs on the calling thread and overwrites any earlier file for the key; PNG is lossless,
        // so the quality of 100 has no effect, and a write failure is only printed.
        try (FileOutputStream out = new FileOutputStream(cacheFileOf(key))) {
            file.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean removeCacheFile(String key) {
        // Returns false when there is no file for the key or the delete fails.
        return cacheFileOf(key).delete();
    }

    @Override
    public void clearDiskCache() {
        // Glide's clearDiskCache must run off the main thread, hence the async hop.
        ThreadHelper.runOnAsyncThread(() -> Glide.get(context).clearDiskCache());
    }

    @Override
    public File getDirectory() {
        // The default photo cache folder, which is also the parent of the bitmap_cache subfolder.
        return Glide.getPhotoCacheDir(context);
    }
}
