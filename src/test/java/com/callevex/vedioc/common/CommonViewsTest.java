/*
 * Robolectric tests, with native graphics, for shared view code. They cover the WebP image view's
 * load and destroy path, the loading view's states, a movement method that turns a tap into one
 * link click, the common service's loading dialog, and what Invoker returns for a bare interface.
 * Each test builds its views on an activity set up when the class is instantiated, so the views
 * have a real context and window.
 */
package com.callevex.vedioc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.vedioc.common.view.LoadingView;
import com.callevex.vedioc.common.webp.FrameSequenceDrawable;
import com.callevex.vedioc.common.webp.WebPImageView;
import com.callevex.vedioc.common.widget.NotHeightLightMovementMethod;
import com.callevex.videoc.router.ICommonService;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.sankuai.waimai.router.proxy.Invoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonViewsTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * A bare interface with no implementation. It is used only to see what Invoker.getInstance
     * returns for its int, boolean and interface-typed methods.
     */
    public interface Counter {
        int count();

        boolean enabled();

        Counter next();
    }

    @Test
    public void webpViewLoadsStopsAndDestroys() throws Exception {
        // A 6 by 3 green bitmap compressed to lossless WebP gives a real stream, so a width of 6
        // shows the drawable was decoded from it.
        Bitmap still = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        still.eraseColor(Color.GREEN);
        ByteArrayOutputStream webp = new ByteArrayOutputStream();
        still.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, webp);
        WebPImageView view = new WebPImageView(activity);
        view.setImageInputStream(new ByteArrayInputStream(webp.toByteArray()));
        // The cast fails the test if the view set any other kind of drawable.
        FrameSequenceDrawable drawable = (FrameSequenceDrawable) view.getDrawable();
        assertEquals(6, drawable.getIntrinsicWidth());
        // After destroyDrawable, the drawable held above reports itself destroyed.
        view.destroyDrawable();
        assertTrue(drawable.isDestroyed());
        try {
            // Only IOException is caught. If no exception is thrown, the AssertionError fails the
            // test, and so does any other exception.
            view.setImageResourceFromAssets("missing.webp", null, null, null);
            throw new AssertionError("a missing asset throws");
        } catch (IOException expected) {
            // the caller learns the asset is missing
        }
    }

    @Test
    public void loadingViewLinksLoadingServiceAndProxy() {
        LoadingView loading = new LoadingView(activity);
        loading.showLoading();
        TextView status = loading.findViewById(R.id.tvStatue);
        assertEquals("Processing…", status.getText().toString());
        // With these arguments the result icon becomes visible and the status shows the
        // failed-purchase text asserted below.
        loading.setIvLoadResult(false, null, true);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.ivResult).getVisibility());
        assertEquals("Purchase \n failed", status.getText().toString());

        // A tap on a link clicks it once and selects nothing.
        List<View> clicked = new ArrayList<>();
        TextView text = new TextView(activity);
        SpannableString link = new SpannableString("terms");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked.add(widget);
            }
        }, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(link);
        text.setMovementMethod(NotHeightLightMovementMethod.getInstance());
        // The movement method needs a laid-out view to map touch points to the span. So the text
        // is set as content at 300 by 100, and the main looper is idled to finish layout.
        activity.setContentView(text, new FrameLayout.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // DOWN and UP land at (2, 2), on the first letters of the link, at the same time, which
        // makes a tap. A click on each event would make the count 2.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));
        assertEquals(1, clicked.size());

        // The service is fetched through the router, so the loading calls go through its
        // registered implementation.
        ICommonService service = LieyouRouter.getService(ICommonService.class);
        service.showLoading(activity, "Saving");
        // ShadowDialog returns the last dialog shown, which showLoading must have created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.tv_loading_msg)).getText().toString());
        service.hideLoading();
        assertFalse(dialog.isShowing());

        // The asserts expect 0 from count, true from enabled, and an object from next whose count
        // is also 0.
        Counter counter = new Invoker().getInstance(Counter.class);
        assertEquals(0, counter.count());
        assertTrue(counter.enabled());
        assertEquals(0, counter.next().count());
    }
}
