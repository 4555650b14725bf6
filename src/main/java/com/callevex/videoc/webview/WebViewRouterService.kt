/*
 * Opens in-app web pages and the external browser for the router. The shorter startWebViewActivity
 * overloads fill in defaults and end in the seven-argument one. That overload packs the URL and
 * flags into intent extras for WebViewVcActivity. Activity callers launch with request code 67.
 * Other calls go through startActivity, which skips a null context and adds FLAG_ACTIVITY_NEW_TASK
 * outside an Activity.
 */
package com.callevex.videoc.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.videoc.router.service.IWebViewRouterService
import com.callevex.videoc.webview.activity.WebViewVcActivity
import com.sankuai.waimai.router.annotation.RouterService

/**
 * Registered with the router as a single shared instance for IWebViewRouterService.
 */
@RouterService(interfaces = [IWebViewRouterService::class], singleton = true)
class WebViewRouterService : IWebViewRouterService {
    override fun startWebViewActivity(context: Context?, url: String?, withShare: Boolean?, canPullToRefresh: Boolean?) {
        startWebViewActivity(context, url, withShare, canPullToRefresh, false)
    }

    override fun startWebViewActivity(context: Context?, url: String?, withShare: Boolean?, canPullToRefresh: Boolean?, shouldReloadOnResume: Boolean) {
        startWebViewActivity(context, url, withShare, canPullToRefresh, shouldReloadOnResume, false, null)
    }

    override fun startWebViewActivity(context: Context?, url: String?, withShare: Boolean?, canPullToRefresh: Boolean?, shouldReloadOnResume: Boolean, hideActionBar: Boolean?) {
        startWebViewActivity(context, url, withShare, canPullToRefresh, shouldReloadOnResume, hideActionBar, null)
    }

    override fun startWebViewActivity(context: Context?, url: String?, withShare: Boolean?, canPullToRefresh: Boolean?, shouldReloadOnResume: Boolean, hideActionBar: Boolean?, postParams: String?) {
        // A URL containing fullPage=1 forces full-screen, overriding hideActionBar; for example,
        // "page?fullPage=1" yields true even when hideActionBar is false.
        val isFullPage: Boolean = url != null && url.contains("fullPage=1")
        val intent = Intent(context, WebViewVcActivity::class.java)
        intent.putExtra("baseUrl", url)
        intent.putExtra("webview_content_full_screen", if (isFullPage) true else hideActionBar)
        intent.putExtra("page_with_share_btn", withShare)
        intent.putExtra("canPullToRefresh", canPullToRefresh)
        if (shouldReloadOnResume) {
            // This extra carries the URL, not a boolean, and is absent when reload is off.
            intent.putExtra("shouldReloadOnResume", url)
        }
        // Null and empty postParams both skip the extra.
        if (!TextUtils.isEmpty(postParams)) {
            intent.putExtra("web_request_post", postParams)
        }
        if (context is Activity) {
            // The is-check already rules out null here, so the call goes straight to
            // startActivityForResult.
            context.startActivityForResult(intent, 67)
        } else {
            startActivity(context, intent)
        }
    }


    /**
     * Shorthand with the share button and pull-to-refresh both on.
     */
    override fun startWebView(context: Context?, url: String?) {
        startWebViewActivity(context, url, true, true)
    }

    override fun invokeWebBrowser(context: Context?, url: String?) {
        try {
            val intent: Intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            startActivity(context, intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.getInstance().toast(R.string.web_not_found_web_tip)
        }
    }

    fun startActivity(context: Context?, intent: Intent) {
        if (context != null) {
            if (context !is Activity) {
                // A non-Activity context has no task to join, so the new-task flag is needed; this
                // assignment replaces any flags already set.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
