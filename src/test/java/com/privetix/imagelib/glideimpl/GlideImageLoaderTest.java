/*
 * Drives the IImageManager service from LieyouRouter against a local JDK HttpServer that serves a
 * 20x10 red PNG at /red.png and 404 for any other path. NATIVE graphics mode lets the tests read
 * real pixel values. One test displays into an ImageView, applies rounded corners into a plain
 * View, and loads a missing URL. The other stores a bitmap under a key, reads it back and removes
 * it. Callbacks append to the shared results list, and waitFor polls that list while idling the
 * main looper, where loader callbacks are expected to arrive.
 */
package com.privetix.imagelib.glideimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midezo.lieyou.lego.router.LieyouRouter;
import com.privetix.imagelib.common.ImageConfigBuilder;
import com.privetix.imagelib.interfaces.IGetCacheBitmapCallback;
import com.privetix.imagelib.interfaces.IImageLoaderCallback;
import com.privetix.imagelib.interfaces.IImageManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {
    /**
     * Bound to port 0 so the system picks a free port; url is then built from the actual port.
     */
    private HttpServer server;
    private String url;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void serveImage() throws Exception {
        // The 20x10 size matches the ImageView's layout size, so pixel (10, 5) is the centre.
        Bitmap red = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /red.png gets a body. Any other path gets 404, and a length of -1 tells the JDK
            // server that there is no response body.
            byte[] body = exchange.getRequestURI().getPath().equals("/red.png") ? png.toByteArray() : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Tries up to 300 times, 10 ms apart, about 3 seconds, and idles the main looper between
     * checks. The final assert includes results in its message, so a timeout shows what did
     * arrive.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(results.toString(), condition.getAsBoolean());
    }

    /**
     * Adds the loaded bitmap on success and the error message on failure; start and progress
     * events are ignored.
     */
    private final IImageLoaderCallback callback = new IImageLoaderCallback() {
        public void onStart(String url, View view) { }
        public void onComplete(String imageUri, View view, Bitmap loadedImage) { results.add(loadedImage); }
        public void onFail(String imageUri, View view, String errorMsg) { results.add(errorMsg); }
        public void onProgressUpdate(String imageUri, View view, int onProgress, int onTotal) { }
    };

    @Test
    public void displayRoundedCornersAndFailure() throws Exception {
        IImageManager images = LieyouRouter.getService(IImageManager.class);
        // Setting up a full activity gives the views a window, so they can be laid out before
        // loading.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageView plain = new ImageView(activity);
        activity.setContentView(plain, new FrameLayout.LayoutParams(20, 10));
        // Runs the pending layout, so the ImageView has its 20x10 size before display is called.
        shadowOf(Looper.getMainLooper()).idle();
        images.display(url + "red.png", plain);
        waitFor(() -> plain.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) plain.getDrawable()).getBitmap().getPixel(10, 5));

        // Rounded corners cut the corner pixel away; a plain View gets the bitmap as background.
        View box = new View(activity);
        // Requests the image with the rounded-corner option, and passes the callback so the result
        // bitmap itself can be checked.
        images.display(url + "red.png", box, new ImageConfigBuilder<Bitmap>().setImageRoundedCornerType(6, 0), callback);
        waitFor(() -> !results.isEmpty());
        Bitmap rounded = (Bitmap) results.get(0);
        // The corner pixel is transparent while the centre stays red, showing the corners were cut
        // and not the whole image.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.RED, rounded.getPixel(10, 5));
        // The same bitmap passed to onComplete is set as the View's background.
        assertEquals(rounded, ((BitmapDrawable) box.getBackground()).getBitmap());

        // Cleared so that index 0 holds only the result of the missing-image load.
        results.clear();
        images.load(url + "missing.png", callback);
        waitFor(() -> !results.isEmpty());
        // A 404 reaches onFail with the message "onLoadFailed".
        assertEquals("onLoadFailed", results.get(0));
    }

    @Test
    public void cachedBitmapByKey() throws Exception {
        IImageManager images = LieyouRouter.getService(IImageManager.class);
        // A small blue bitmap, so reading pixel (1, 1) tells it apart from the red test image.
        Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        IGetCacheBitmapCallback cacheCallback = new IGetCacheBitmapCallback() {
            public void onSuccess(Bitmap bitmap) { results.add(bitmap.getPixel(1, 1)); }
            public void onFail(String errorMsg) { results.add("fail"); }
        };
        images.cacheFile("cover-1", cover);
        images.getCacheFile("cover-1", cacheCallback);
        waitFor(() -> results.size() == 1);
        assertEquals(Color.BLUE, results.get(0));
        // removeCacheFile returns true for a stored key, and the lookup that follows must fail.
        assertTrue(images.removeCacheFile("cover-1"));
        images.getCacheFile("cover-1", cacheCallback);
        waitFor(() -> results.size() == 2);
        assertEquals("fail", results.get(1));
    }
}
