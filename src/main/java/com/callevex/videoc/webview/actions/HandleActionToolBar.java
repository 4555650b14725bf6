package com.callevex.videoc.webview.actions;

import android.view.View;

import com.privetix.util.data.StringUtils;
import com.welretra.tools.log.CLog;
import com.midezo.lieyou.lego.router.LieyouRouterExtKt;
import com.callevex.videoc.webview.R;
import com.callevex.videoc.webview.interfaces.CommonLogic;
import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.net.URLDecoder;

/**
 * Web视图内关于ActionBar操作
 */
public class HandleActionToolBar extends CommonLogic {
    /**
     * ActionBar默认出现时TopProgressBar的默认进度
     */
    public static final int DEFAULT_PROGRESS = 5;
    /**
     * ActionBar可见状态
     */
    public int actionBarViable = View.VISIBLE;

    /**
     * 拦截协议头处理相关样式
     *
     * @param url
     * @return true:设置标题协议已被处理
     */
    public static boolean shouldOverrideUrlLoading(IWebViewPresenter presenter, String url) {
        if (url.startsWith("lieyou-vw://setTitle/")) {
            String title = url.substring(url.lastIndexOf("/") + 1);
            title = URLDecoder.decode(title);
            printf("---SET_TITLE---->" + title);
            presenter.setHaveSetTitle(true);
            setActionBarTitle(presenter, title);
            // Only this branch reports the URL as consumed; the other commands are applied but
            // still return false.
            return true;
        } else if (url.startsWith("lieyou-vw://setTitlePic/")) {
            String titleUrl = url.substring(url.lastIndexOf("/") + 1);
            titleUrl = URLDecoder.decode(titleUrl);
            printf("---SET_TITLE_IMAGE---->" + titleUrl);
            setActionBarTitleImage(presenter, titleUrl);
        } else if (url.startsWith("lieyou-vw://hideMenu")) {
            hideShare(presenter);
        } else if (url.startsWith("lieyou-vw://setHead")) {
            String headUrl = url.substring(url.lastIndexOf("/") + 1);
            // Like setTitle, setHead records that the page supplied its own title.
            presenter.setHaveSetTitle(true);
            setHead(presenter, URLDecoder.decode(headUrl));
        } else if (url.startsWith("lieyou-vw://breakBack")) {
            String breakBackUrl = url.substring(url.lastIndexOf("/") + 1);
            setBreakBack(presenter, URLDecoder.decode(breakBackUrl));
        }
        return false;
    }

    public void onShowCustomView(IWebViewPresenter presenter) {
        presenter.getBaseWebView().setActionBarVisibility(View.GONE);
    }

    public void onHideCustomView(IWebViewPresenter presenter) {
        presenter.getBaseWebView().setActionBarVisibility(actionBarViable);
    }

    public void setActionbarVisibility(IWebViewPresenter presenter, int visibility) {
        // Stored so later custom-view exits and progress callbacks use this value.
        actionBarViable = visibility;
        presenter.getBaseWebView().setActionBarVisibility(actionBarViable);
    }


    public void setActionBarBackVisibility(IWebViewPresenter presenter, int visibility) {
        presenter.getBaseWebView().setActionBarBackVisibility(visibility);
    }

    /**
     * WebViewPresenter.onProgressChanged
     */

    public void onProgressChanged(IWebViewPresenter presenter, int newProgress) {
        printf("new progress is ---->" + newProgress);
        if (actionBarViable == View.VISIBLE) {
            // With the bar visible, progress below DEFAULT_PROGRESS is raised to it (2 shows 5, 40
            // shows 40), and 100 hides and resets the bar.
            if (newProgress == 100) {
                hideTopProgressBar(presenter);
            } else {
                presenter.getBaseWebView().setTopProgressBarValue(Math.max(newProgress, DEFAULT_PROGRESS));
            }
        } else {
            // With the bar hidden only completion matters: the loading view shown in onPageStarted
            // is hidden at 100.
            if (newProgress == 100) {
                presenter.getBaseWebView().setLoadingViewVisibility(View.GONE);
            }
        }
    }

    /**
     * WebViewPresenter.onReceivedError
     */


    public void onReceivedError(IWebViewPresenter presenter, int errorCode, String description, String failingUrl) {
        CLog.i("tanzy", "WebViewPresenter.onReceivedError called " + errorCode + " " + description + " " + failingUrl);
        // Hides and resets the top progress bar; the loading view is left as it is.
        hideTopProgressBar(presenter);
    }

    public static void setActionBarTitle(IWebViewPresenter presenter, String title) {
        // Rejected titles clear the bar title instead of leaving the previous one.
        if (filterActionBarTitle(title)) {// 过滤无效标题
            presenter.getBaseWebView().setActionBarTitle(title);
        } else {
            presenter.getBaseWebView().setActionBarTitle("");
        }
    }

    public static void setHead(IWebViewPresenter presenter, String head) {
        presenter.getBaseWebView().setHead(head);
    }

    public static void setBreakBack(IWebViewPresenter presenter, String breakBack) {
        presenter.getBaseWebView().setBreakBack(breakBack);
    }

    public static boolean filterActionBarTitle(String title) {
        // Rejects empty titles, the app's own name and any title containing "html", e.g.
        // "index.html".
        if (StringUtils.isEmpty(title) ||
                title.equals(LieyouRouterExtKt.lieyouApplication().getString(R.string.app_name)) ||
                title.contains("html")) {
            return false;
        }
        return true;
    }

    public static void setActionBarTitleImage(IWebViewPresenter presenter, String url) {
        presenter.getBaseWebView().setActionBarImageTitle(url);
    }

    public static void hideShare(IWebViewPresenter presenter) {
        presenter.getBaseWebView().hideShare();
    }

    /**
     * WebViewPresenter.onPageStarted
     *
     * @param url
     */
    public void onPageStarted(IWebViewPresenter presenter, String url) {
        printf("--onPageStarted--->" + url);
        if (actionBarViable == View.VISIBLE) {
            presenter.getBaseWebView().setTopProgressBarVisibility(View.VISIBLE);
        } else {
            presenter.getBaseWebView().setTopProgressBarVisibility(View.GONE);
        }
        // The loading view is shown at every page start whatever the bar visibility.
        presenter.getBaseWebView().setLoadingViewVisibility(View.VISIBLE);
    }

    /**
     * 隐藏导航栏进度条，重置进度条为默认进度
     */
    public void hideTopProgressBar(IWebViewPresenter presenter) {
        // Resetting to DEFAULT_PROGRESS first means the next page starts from 5 rather than the
        // last value.
        presenter.getBaseWebView().setTopProgressBarValue(DEFAULT_PROGRESS);
        presenter.getBaseWebView().setTopProgressBarVisibility(View.GONE);
    }

}
