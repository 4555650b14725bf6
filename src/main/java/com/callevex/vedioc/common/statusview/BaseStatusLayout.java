/*
 * Overlay view holding a network warning strip, a timed warning bar, an error panel with icon,
 * titles and retry button, a loading panel and a scroll view, all inflated from one layout.
 * Callers reset it and then chain setters that return this. Each visibility setter also sets the
 * visibility of the whole overlay, so the last one called decides whether anything shows. A
 * handler owned by the view hides the timed bar after a delay, and while attached the view
 * receives network events and hides the warning strip once the network is back. mColor is the
 * background restored by resets and by the opaque modes.
 */
package com.callevex.vedioc.common.statusview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.privetix.util.ConnectionDetector;
import com.welretra.tools.bus.Bus;
import com.midezo.lieyou.lego.event.NetworkEvent;
import com.callevex.vedioc.common.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseStatusLayout extends RelativeLayout {

    public Context context;
    public RelativeLayout rl_root;
    public RelativeLayout rl_net_warning;
    public TextView tv_warning_text;
    public FrameLayout fl_single_warning_bar;
    public RelativeLayout rl_error_layout;
    public ImageView iv_error_info_icon;
    public ImageView iv_loading_icon;
    public TextView tv_error_info_title;
    public TextView tv_error_info_sub_title;
    public TextView tv_retry_btn;
    public TextView tv_tip;
    public RelativeLayout rl_loading_layout;
    public TextView tv_loading_text;
    /**
     * Message code the handler acts on to hide the warning bar; resetView removes pending messages
     * with this code.
     */
    public static final int WARNING_TEXT_HIDE = 273;
    public NestedScrollView scrollview;
    /**
     * Root background used by resetView and whenever the root is made opaque; setBackground
     * replaces it.
     */
    public int mColor = -1;
    /**
     * Drawable resource id for the retry button; once setRetryButtom moves it away from -1, each
     * setErrorLayoutVisible call applies it.
     */
    public int mTvRetryColor = -1;
    /**
     * Shared listener that passes the tapped view's context to
     * ConnectionDetector.startWirelessSettingActivity; initView attaches it to the network warning
     * strip.
     */
    public static final OnClickListener CLICK_JUMP_NET_SETTING = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ConnectionDetector.startWirelessSettingActivity(v.getContext());
        }
    };
    /**
     * Built without a looper argument, so it runs on the looper of the thread that creates the
     * view; it hides the bar only while the bar is still visible, so a late message after a hide
     * changes nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WARNING_TEXT_HIDE && fl_single_warning_bar.getVisibility() == View.VISIBLE) {
                setWarningBarVisible(false);
            }
        }
    };

    public BaseStatusLayout(Context context) {
        this(context, null);
    }

    public BaseStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BaseStatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, null);
    }

    public final void initView() {
        // Starts hidden; the overlay appears only once a status setter makes it VISIBLE.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.common_base_status, this, true);

        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        rl_net_warning = (RelativeLayout) findViewById(R.id.rl_net_warning);
        tv_warning_text = (TextView) findViewById(R.id.tv_warning_text);
        fl_single_warning_bar = (FrameLayout) findViewById(R.id.fl_single_warning_bar);
        rl_error_layout = (RelativeLayout) findViewById(R.id.rl_error_layout);

        iv_error_info_icon = (ImageView) findViewById(R.id.iv_error_info_icon);
        iv_loading_icon = (ImageView) findViewById(R.id.iv_loading_icon);
        tv_error_info_title = (TextView) findViewById(R.id.tv_error_info_title);
        tv_error_info_sub_title = (TextView) findViewById(R.id.tv_error_info_sub_title);
        tv_retry_btn = (TextView) findViewById(R.id.tv_retry_btn);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        rl_loading_layout = (RelativeLayout) findViewById(R.id.rl_loading_layout);
        tv_loading_text = (TextView) findViewById(R.id.tv_loading_text);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        //防止外层的事件穿透
        rl_error_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The same applies to the loading panel; child views such as the retry button still get
        // touches first, and this listener only sees touches that no child took.
        rl_loading_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rl_net_warning.setOnClickListener(CLICK_JUMP_NET_SETTING);
    }

    public BaseStatusLayout setWarningBarVisible(boolean isVisibale) {
        return setWarningBarVisible(isVisibale, true);
    }

    public BaseStatusLayout setWarningBarVisible(boolean isVisibale, boolean showBg) {
        // For example, setWarningBarVisible(true) makes the root transparent and non-clickable so
        // only the bar covers content, and hiding it, as the handler does, restores mColor and
        // makes the root clickable again.
        if (showBg && isVisibale) {
            rl_root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            rl_root.setClickable(false);
        } else {
            rl_root.setBackgroundColor(mColor);
            rl_root.setClickable(true);
        }
        fl_single_warning_bar.setVisibility(isVisibale ? VISIBLE : GONE);
        setVisibility(isVisibale ? VISIBLE : GONE);
        return this;
    }

    public BaseStatusLayout setLoadingVisible(boolean isVisible) {
        rl_loading_layout.setVisibility(isVisible ? VISIBLE : GONE);
        setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }


    public BaseStatusLayout setErrorLayoutVisible(boolean isVisible) {
        return setErrorLayoutVisible(isVisible, false);
    }

    public BaseStatusLayout setErrorLayoutVisible(boolean isVisible, boolean hasBtn) {
        // Without a button it becomes INVISIBLE rather than GONE, so it keeps its space in the
        // panel.
        tv_retry_btn.setVisibility(hasBtn ? VISIBLE : INVISIBLE);
        if (mTvRetryColor != -1) {
            tv_retry_btn.setBackgroundResource(mTvRetryColor);
        }
        rl_error_layout.setVisibility(isVisible ? VISIBLE : GONE);
        setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }

    public BaseStatusLayout setErrorIcon(@DrawableRes int iconResId) {
        iv_error_info_icon.setImageResource(iconResId);
        return this;
    }

    public BaseStatusLayout setTitleAndSubTitle(String title, String subTitle) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides that text view instead
        // of leaving an empty line.
        if (!TextUtils.isEmpty(title)) {
            tv_error_info_title.setVisibility(VISIBLE);
            tv_error_info_title.setText(title);
        } else {
            tv_error_info_title.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            tv_error_info_sub_title.setVisibility(VISIBLE);
            tv_error_info_sub_title.setText(subTitle);
        } else {
            tv_error_info_sub_title.setVisibility(GONE);
        }
        return this;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(NetworkEvent event) {
        // Runs on the thread that posted the event; only an available network is handled, by
        // hiding the strip, and a lost network leaves everything unchanged.
        if (event.isNetworkAvailable()) {
            if (rl_net_warning.getVisibility() == VISIBLE) {
                rl_net_warning.setVisibility(GONE);
            }
        }
    }

    public BaseStatusLayout setRootViewBg(boolean isTransparent) {
        if (isTransparent) {
            rl_root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            rl_root.setClickable(false);
        } else {
            rl_root.setBackgroundColor(mColor);
            rl_root.setClickable(true);
        }
        return this;
    }

    public BaseStatusLayout setRetryBtnText(String text) {
        tv_retry_btn.setText(text);
        return this;
    }

    public BaseStatusLayout setRetryBtnBackgroundColor(int resId) {
        // Takes a colour resource id and resolves it through ContextCompat, unlike setBackground,
        // which takes a colour value.
        tv_retry_btn.setBackgroundColor(ContextCompat.getColor(context, resId));
        return this;
    }

    public BaseStatusLayout setRetryBtnBackgroundResource(@DrawableRes int id) {
        tv_retry_btn.setBackgroundResource(id);
        return this;
    }

    public BaseStatusLayout setRetryBtnClick(OnClickListener listener) {
        tv_retry_btn.setOnClickListener(listener);
        return this;
    }

    public BaseStatusLayout setWarningTextAndLive(String text, int time) {
        tv_warning_text.setText(text);
        // time is a delay in milliseconds; for example, 1500 hides the bar 1.5 s later if it is
        // still visible, and 0 leaves it up until a reset or an explicit hide.
        if (time != 0) {
            handler.sendEmptyMessageDelayed(WARNING_TEXT_HIDE, time);
        }
        return this;
    }

    public BaseStatusLayout setNetworkError() {
        setNetworkError(true);
        return this;
    }

    public BaseStatusLayout setNetworkError(boolean isVisible) {
        rl_net_warning.setVisibility(isVisible ? VISIBLE : GONE);
        // Even with isVisible false the whole overlay is made visible.
        setVisibility(VISIBLE);
        return this;
    }

    public BaseStatusLayout setWarningTextDrawableLeft(@DrawableRes int resId) {
        if (resId == 0) {
            tv_warning_text.setCompoundDrawables(null, null,
                    null, null);
        } else {
            Drawable drawable = getResources().getDrawable(resId);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size; resId 0 removes the left drawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_warning_text.setCompoundDrawables(drawable, null,
                    null, null);
        }
        return this;
    }

    public BaseStatusLayout setWarningClick(OnClickListener onClick) {
        fl_single_warning_bar.setOnClickListener(onClick);
        return this;
    }

    public BaseStatusLayout setLoadingText(String text) {
        tv_loading_text.setText(text);
        return this;
    }

    /**
     * 恢复布局
     */
    public BaseStatusLayout resetView() {
        setVisibility(GONE);
        // Drops a pending hide message so an earlier warning's timer cannot act on the next
        // status.
        handler.removeMessages(WARNING_TEXT_HIDE);
        fl_single_warning_bar.setVisibility(GONE);
        rl_net_warning.setVisibility(GONE);
        rl_error_layout.setVisibility(GONE);
        rl_loading_layout.setVisibility(GONE);
        tv_tip.setVisibility(GONE);
        // Shown again because setErrorLayoutVisible with no button leaves it INVISIBLE.
        tv_retry_btn.setVisibility(VISIBLE);
        tv_warning_text.setCompoundDrawables(null, null,
                null, null);
        rl_root.setBackgroundColor(mColor);
        rl_root.setClickable(true);
        return this;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered in onDetachedFromWindow.
        Bus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow.
        Bus.unregister(this);
    }

    /**
     * Overloads setBackground with an int that is a colour value, not a resource id, paints the
     * root and all four sections with it and keeps it in mColor for later resets.
     */
    public void setBackground(int color) {
        mColor = color;
        rl_root.setBackgroundColor(mColor);
        rl_loading_layout.setBackgroundColor(mColor);
        fl_single_warning_bar.setBackgroundColor(mColor);
        rl_net_warning.setBackgroundColor(mColor);
        rl_error_layout.setBackgroundColor(mColor);
    }

    public void setRetryButtom(int drawable) {
        // Only stores the id; nothing changes until the next setErrorLayoutVisible call applies
        // it.
        this.mTvRetryColor = drawable;
    }

    public void showBottonTip() {
        tv_tip.setVisibility(VISIBLE);
    }

    public void setEnableScroll(boolean enble) {
        // Switches nested scrolling of the scroll view, which controls whether it passes scrolls
        // to a nested-scrolling parent.
        scrollview.setNestedScrollingEnabled(enble);
    }
}
