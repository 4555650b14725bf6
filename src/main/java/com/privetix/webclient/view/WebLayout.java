/*
 * Stacks a WebView, an optional error view and an optional progress view in one FrameLayout that
 * can only be built through Builder, which copies its fields into a new layout and calls init. The
 * error view is either given directly or inflated from a layout resource, starts hidden and can
 * reload the WebView on click, while showError and hideError toggle it. The progress view also
 * starts hidden and is handed out through getProgressView.
 */
package com.privetix.webclient.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.privetix.webclient.interfaces.IWebLayout;

public class WebLayout extends FrameLayout implements IWebLayout {
    public BaseWebProgressView mWebProgressView;
    public WebView mWebView;
    public View mErrorView;
    public int mErrorLayoutRes;
    public int mReloadId;
    public Context mContext;

    private WebLayout(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public final void init() {
        // Children are added in stacking order: the WebView first at the bottom, then the error
        // view, then the progress view drawn on top.
        if (mWebView != null) {
            addView(mWebView);
        }
        // A directly supplied error view takes precedence over the layout resource.
        if (mErrorView == null && mErrorLayoutRes != 0) {
            mErrorView = View.inflate(mContext, mErrorLayoutRes, null);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            setErrorReloadClick();
            addView(mErrorView);
        }
        if (mWebProgressView != null) {
            mWebProgressView.setVisibility(View.GONE);
            addView(mWebProgressView);
        }
    }

    public final void setErrorReloadClick() {
        // mReloadId names a child of the error view whose click reloads the page.
        View v = mErrorView.findViewById(mReloadId);
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebView.reload();
                }
            });
        } else {
            // A reload id of -1 makes the whole error view trigger a reload
            if (mReloadId == -1) {
                mErrorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mWebView.reload();
                    }
                });
            }
        }
    }

    @Override
    public void showError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseWebProgressView getProgressView() {
        return mWebProgressView;
    }

    @Override
    public View getErrorView() {
        return mErrorView;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    public static class Builder {
        public WebView mWebView;
        public BaseWebProgressView mProgressView;
        public View mErrorView;
        public int mErrorLayoutRes;
        public int mReloadId;

        public Builder setWebView(WebView webView) {
            mWebView = webView;
            return this;
        }

        public Builder setProgressView(BaseWebProgressView progressView) {
            mProgressView = progressView;
            return this;
        }

        public Builder setErrorView(View errorView) {
            // Resets the reload id, so calling setErrorView after setErrorLayout leaves the id at
            // 0, which never takes the whole-view -1 branch; the order of the two setters matters.
            mReloadId = 0;
            mErrorView = errorView;
            return this;
        }

        public Builder setErrorLayout(int errorLayoutRes,int reloadId) {
            mErrorLayoutRes = errorLayoutRes;
            mReloadId = reloadId;
            return this;
        }

        public WebLayout create(Context context) {
            // Fields are copied before init, which reads them to inflate the error view and add
            // the children.
            WebLayout layout = new WebLayout(context);
            layout.mWebView = mWebView;
            layout.mWebProgressView = mProgressView;
            layout.mErrorView = mErrorView;
            layout.mErrorLayoutRes = mErrorLayoutRes;
            layout.mReloadId = mReloadId;
            layout.init();
            return layout;
        }
    }
}
