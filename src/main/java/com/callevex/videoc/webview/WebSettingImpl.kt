/*
 * Configures a WebView before it loads content. It hides scrollbars, sets a background color and
 * accepts cookies. It appends the string from LocalNetSetting.getUserAgent to the user agent and
 * enables JavaScript and DOM storage. It blocks mixed content and cross-access from file URLs. All
 * setup happens in the single onSetting call. Cookie acceptance goes through the process-wide
 * CookieManager, so it reaches beyond this one view.
 */
package com.callevex.videoc.webview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.privetix.webclient.interfaces.IWebSettings
import com.midezo.lieyou.lego.http.LocalNetSetting

class WebSettingImpl : IWebSettings {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onSetting(webView: WebView) {

        webView.setVerticalScrollBarEnabled(false); //取消竖向滚动条
        webView.setHorizontalScrollBarEnabled(false); //取消横向滚动条
        // Uses white when the context or resources lookup yields null.
        webView.setBackgroundColor(webView.getContext()?.resources?.getColor(R.color.h5_toolbar_bg)?: Color.WHITE)

        CookieManager.getInstance().setAcceptCookie(true)

        val settings: WebSettings = webView.getSettings()
        //1.设置缓存
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        //开启数据库存储 API 功能
        settings.setDatabaseEnabled(true)

        //2.设置字体大小
        settings.setTextZoom(100)

        //设置解析页面的样式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

        //添加UA头
        val userAgentString = settings.getUserAgentString();
        // Appends with no separator, so any space between the default agent and the suffix must
        // come from the suffix itself.
        settings.setUserAgentString(userAgentString + LocalNetSetting.getUserAgent(webView.getContext()));

        // ECLAIR_MR1 is API 7, so on any device at or above that level this block runs and
        // JavaScript is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            settings.setPluginState(WebSettings.PluginState.ON)
            settings.setJavaScriptEnabled(true)
            settings.setJavaScriptCanOpenWindowsAutomatically(true)

            settings.setDomStorageEnabled(true) // 设置适应Html5 localStore
        }

        // The Safe Browsing setter exists only from API 26, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            settings.setSafeBrowsingEnabled(false)
        }

        //不允许混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages served over HTTPS may not load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }

        //不允许File:/// 页面中的Javascript访问其他File:/// 地址
        settings.setAllowFileAccessFromFileURLs(false)
        //不允许File:/// 页面中的Javascript访问跨域地址
        settings.setAllowUniversalAccessFromFileURLs(false)
    }

}
