/*
 * Ready-made status screens built on BaseStatusLayout: each status method picks an icon, texts and
 * button, then drives the parent's chained setters. These methods start with resetView, which
 * hides the layout and every part of it, and the last visibility setter in the chain shows the
 * layout again, so one status replaces the previous one. Retry labels and the empty, error and
 * network messages are read from resources through the stored context.
 */
package com.callevex.vedioc.common.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.callevex.vedioc.common.R;

public class AllStatusLayout extends BaseStatusLayout {
    public Context mContext;

    public AllStatusLayout(Context context) {
        super(context);
        mContext = context;
    }

    public AllStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AllStatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * 居中标题，只显示居中标题，其余隐藏
     */
    public void setSingleCenterTitle(int iconResId, String title) {
        //错误图标
        resetView();
        // The empty subtitle makes setTitleAndSubTitle hide the subtitle view, and the
        // one-argument setErrorLayoutVisible leaves the retry button INVISIBLE, so only the icon
        // and the title remain.
        setErrorIcon(iconResId).setTitleAndSubTitle(title, "").setErrorLayoutVisible(true);
    }

    /**
     * 显示隐藏全部，居中为子标题
     */
    public void setSubTitleStatus(int iconResId, String subTitle) {
        setTitleAndSubTitleStatus(iconResId, "", subTitle);
    }

    public void setSubAndButtonTitleStatus(int iconResId, String subTitle) {
        setTitleAndSubTitleStatus(iconResId, "", subTitle);
        // Has to come after the status call, because resetView inside it hides the bottom tip
        // again.
        showBottonTip();
    }


    /**
     * 设置标题和子标题
     */
    public void setTitleAndSubTitleStatus(int iconResId, String title, String subTitle) {
        resetView();
        //错误图标
        setErrorIcon(iconResId).setTitleAndSubTitle(title, subTitle).setErrorLayoutVisible(true);
    }

    /**
     * 显示重试按钮
     */
    public void setTitleAndSubTitleStatus(int iconResId, String title, String subTitle, String btnText, View.OnClickListener onClick) {
        resetView();
        //错误图标
        setErrorIcon(iconResId).setTitleAndSubTitle(title, subTitle).setErrorLayoutVisible(true, true).setRetryBtnText(btnText).setRetryBtnClick(onClick);
    }

    public void setSubTitleRetryStatus(int iconResId, String subTitle, String btnText, View.OnClickListener onClick) {
        resetView();
        //错误图标
        setTitleAndSubTitle("", subTitle).setErrorIcon(iconResId).setErrorLayoutVisible(true, true).setRetryBtnText(btnText).setRetryBtnClick(onClick);
    }

    /**
     * 显示warning头bar
     */
    public void setWarningTitle(String title) {
        // The default of 1000 is passed on as a handler delay in milliseconds, so the bar hides
        // itself one second after it is shown.
        setWarningTitle(title, 1000);
    }

    public void setWarningTitle(String title, int time) {
        resetView();
        // resetView first removes any pending hide message, so an earlier warning's timer cannot
        // cut this bar short; a time of 0 queues nothing and the bar stays until the next reset.
        setWarningTextAndLive(title, time).setWarningBarVisible(true);
    }

    /**
     * 显示loading
     */
    public void setLoadingStatus() {
        resetView();
        setLoadingVisible(true);
    }

    /**
     * 网络错误
     */
    public void setNetworkErrorStatus() {
        resetView();
        // Shows the network warning strip over a transparent, non-clickable root, so the rest of
        // the area neither paints a background nor consumes taps.
        setNetworkError().setRootViewBg(true);
    }

    public void setNetworkErrorEmptyStatus(View.OnClickListener clickListener) {
        setNetworkErrorEmptyStatus(clickListener, true);
    }

    public void setNetworkErrorNoWarningStatus(View.OnClickListener clickListener) {
        setNetworkErrorNoWarningStatus(clickListener, true);
    }

    public void setNetworkErrorEmptyStatus(View.OnClickListener clickListener, boolean visibile) {
        resetView();
        // visibile decides only whether the top network warning strip shows; the no-network icon,
        // check-network subtitle and reload button appear either way.
        setNetworkError(visibile).setErrorIcon(R.drawable.ic_common_no_network).setTitleAndSubTitle("", mContext.getResources().getString(R.string.check_net)).setErrorLayoutVisible(true, true).setRetryBtnText(mContext.getResources().getString(R.string.reload)).setRetryBtnClick(clickListener);
    }

    public void setNetworkErrorNoWarningStatus(View.OnClickListener clickListener, boolean b) {
        resetView();
        // Same content as setNetworkErrorEmptyStatus, but setNetworkError is never called, so the
        // warning strip stays hidden after resetView.
        setErrorIcon(R.drawable.ic_common_no_network).setTitleAndSubTitle("", mContext.getResources().getString(R.string.check_net)).setErrorLayoutVisible(true, true).setRetryBtnText(mContext.getResources().getString(R.string.reload)).setRetryBtnClick(clickListener);
    }

    /**
     * 全部隐藏
     */
    public void hideAllView() {
        setVisibility(GONE);
        resetView();
    }

    /**
     * 普通空白界面
     */
    public void showNormalEmptyStatus() {
        setSubTitleStatus(R.drawable.ic_common_status_empty, mContext.getResources().getString(R.string.statue_empty_here));
    }

    public void showEmptyStatus(String tip) {
        setSubTitleStatus(R.drawable.ic_common_status_empty, tip);
    }

    public void showLoadErrorStatus(int icon, final View.OnClickListener onClick) {
        setSubTitleRetryStatus(icon, mContext.getResources().getString(R.string.statue_load_error), mContext.getResources().getString(R.string.reload), onClick);
    }

    public void showLoadError(final View.OnClickListener onClick) {
        setSubTitleRetryStatus(R.drawable.ic_common_other_error, mContext.getResources().getString(R.string.statue_load_error), mContext.getResources().getString(R.string.reload), onClick);
    }

    /**
     * 设置全部状态的背景色
     *
     * @param background 背景
     */
    public void setAllStatusBackground(int background) {
        // Calls the int overload in BaseStatusLayout, which takes a colour value rather than a
        // resource id, paints every section with it and keeps it for later resets.
        setBackground(background);
    }

    /**
     * 默认错误重试状态
     */
    public void setRetryErrorStatus(int iconResID, String tip, View.OnClickListener click) {
        setErrorStatus(iconResID, tip, mContext.getResources().getString(R.string.reload), click);
    }

    /**
     * 带重试按钮的错误状态
     */
    public void setErrorStatus(int iconResID, String tip, String buttonTxt, View.OnClickListener click) {
        setErrorStatus(iconResID, tip, buttonTxt, R.drawable.common_shape_r100_ff2741, click);
    }

    /**
     * 带重试按钮的自定义错误状态
     */
    public void setErrorStatus(int iconResID, String tip, String buttonTxt, int buttonBgResID, View.OnClickListener click) {
        resetView();
        // The button background is set after setErrorLayoutVisible, so it replaces any drawable
        // stored with setRetryButtom for this status.
        setErrorIcon(iconResID).setTitleAndSubTitle("", tip).setErrorLayoutVisible(true, true).setRetryBtnText(buttonTxt).setRetryBtnBackgroundResource(buttonBgResID).setRetryBtnClick(click);
    }

    /**
     * 打开滑动
     */
    public void openSlide() {
        setEnableScroll(true);
    }

}
