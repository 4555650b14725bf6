/*
 * Pull-down header view for SmartRefreshLayout that swaps between an arrow group and a loading
 * group as a refresh runs. The constructor inflates the layout and caches its views, and the
 * library then drives the header through its callbacks. Entering PullDownToRefresh flips the arrow
 * to 180 degrees and PullDownCanceled turns it back. onReleased hides the arrow group and shows
 * the loading group, and onFinish reverses that swap and turns the arrow back. The rotations keep
 * their end angle, so the arrow's direction persists between callbacks.
 */
package com.callevex.vedioc.common.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.vedioc.common.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class LieYouRefreshHeader extends InternalAbstract implements RefreshHeader {
    public ImageView mIvRefresh;
    public TextView mTvRefresh;
    public boolean isRefreshing;
    public Context mContext;
    public LinearLayout mLlRefresh;
    public LinearLayout mLlLoad;

    /**
     * Both shorter constructors chain down to the three-argument one, which does all the
     * inflation, so the views are ready whichever constructor is used.
     */
    public LieYouRefreshHeader(Context context) {
        this(context, null);
        mContext = context;
    }

    public LieYouRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public LieYouRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with this as the root attaches the layout to the header itself, so the
        // returned view is this header and the lookups below search its new children.
        View inflate = inflate(context, R.layout.common_smart_refresh_header, this);
        mLlRefresh = inflate.findViewById(R.id.ll_refresh);
        mIvRefresh = inflate.findViewById(R.id.iv_refresh_header);
        mTvRefresh = inflate.findViewById(R.id.tv_refresh_header);
        mLlLoad = inflate.findViewById(R.id.ll_loading);
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Reverses onReleased by hiding the loading group, showing the arrow group again and
        // rotating the arrow from 180 back to 0; returning 0 asks the layout for no extra delay
        // before it closes the header.
        isRefreshing = false;
        mLlLoad.setVisibility(GONE);
        mLlRefresh.setVisibility(VISIBLE);
        goBackAnimator();
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // clearAnimation drops the filled 180-degree rotation, so the arrow is back at its
        // unrotated pose while hidden; goBackAnimator later starts from 180 anyway.
        mIvRefresh.clearAnimation();
        mLlRefresh.setVisibility(GONE);
        mLlLoad.setVisibility(VISIBLE);

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only these two states act; ReleaseToRefresh, Refreshing and the rest leave the arrow as
        // it is.
        switch (newState) {
            case PullDownToRefresh:
                starRefreshAnimator();
                break;
            case PullDownCanceled:
                goBackAnimator();
                break;
        }
    }

    public void starRefreshAnimator(){
        mLlRefresh.setVisibility(VISIBLE);
        // The pivot at 0.5 of the view's own width and height spins the arrow about its centre,
        // and 0 to 180 over 600 ms turns it to point the other way.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(0);
        // Fill-after keeps the arrow at 180 once the run ends instead of snapping back to 0, so it
        // stays flipped until goBackAnimator or clearAnimation.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvRefresh.startAnimation(rotateAnimation);
    }

    public void goBackAnimator(){
        // The group is shown first because onReleased may have hidden it; the rotation always
        // starts at 180, so an arrow already at 0 jumps to 180 and then turns back.
        mLlRefresh.setVisibility(VISIBLE);
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvRefresh.startAnimation(rotateAnimation);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }
}
