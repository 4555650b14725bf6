/*
 * A WebView that reports scroll changes to one optional listener and shares touch handling with a
 * scrolling container above it. On each touch-down it finds the nearest ancestor that is a pager,
 * list, scroll view or RecyclerView and tells it not to intercept, so the page gets the gesture.
 * When an over-scroll reaches an edge it lets that ancestor intercept again, so the outer
 * container can take over. The ancestor search keeps its result in mViewParent, and both paths
 * reuse it.
 */
package com.callevex.videoc.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class H5WebView extends WebView {
    public OnWebScrollChangeListener mOnWebScrollChangeListener;
    /**
     * Set by every call to findViewParentIfNeeds, including its recursive calls, and read back as
     * that method's result.
     */
    public ViewParent mViewParent;
    public H5WebView(Context context) {
        super(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; with none set, scrolling behaves as in a plain WebView.
        if (null != mOnWebScrollChangeListener) {
            mOnWebScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnWebScrollChangeListener {
        /**
         * Called when the scroll position of this view changes.
         *
         * @param l    Current horizontal scroll origin.
         * @param t    Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Disallow ScrollView to intercept touch events.
            ViewParent viewParent = findViewParentIfNeeds(this);
            // The search runs again on every ACTION_DOWN, so it follows changes in the hierarchy
            // between gestures.
            if (viewParent != null)
                viewParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        Log.i("H5WebView", "onOverScrolled scrollX=" + scrollX + ";scrollY=" + scrollY + ";clampedX=" + clampedX + ";clampedY=" + clampedY);
        // Either clamped flag means the content reached its edge on that axis.
        if (clampedX || clampedY) {
            // Allow ScrollView to intercept touch events.
            ViewParent viewParent = findViewParentIfNeeds(this);
            if (viewParent != null)
                viewParent.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    // Walks up the hierarchy until a scrolling container (or a non-View parent) is reached.
    public final ViewParent findViewParentIfNeeds(View view) {
        // The recursive call below overwrites this field, so the return reads the deepest parent
        // reached, not this level's parent. The walk stops at a scrolling container or at the
        // first parent that is not a View; that parent is returned and is null for a view with no
        // parent.
        mViewParent = view.getParent();
        if (!(mViewParent instanceof ViewPager) && !(mViewParent instanceof AbsListView)
                && !(mViewParent instanceof ScrollView) && !(mViewParent instanceof HorizontalScrollView)
                && !(mViewParent instanceof NestedScrollView) && !(mViewParent instanceof RecyclerView)
                && mViewParent instanceof View) {
            findViewParentIfNeeds((View) mViewParent);
        }
        return mViewParent;
    }
}
