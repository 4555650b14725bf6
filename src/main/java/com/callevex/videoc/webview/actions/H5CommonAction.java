/*
 * Builds JavaScript source in Java and runs it in a WebView, either as a direct call to a named
 * page function or as a custom DOM event dispatched on the document. The JSONObject overloads pull
 * the callback payload out of a request object and hand it to the String overloads, which assemble
 * the call text. javaScriptCallBack builds an event object whose properties come from a map
 * serialized through the routed IJsonParseManager. Each path posts evaluateJavascript to the UI
 * thread through ThreadHelper and, if that post throws, loads the same script as a javascript: URL
 * instead.
 */
package com.callevex.videoc.webview.actions;

import android.text.TextUtils;
import android.webkit.WebView;

import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.helper.ThreadHelper;
import com.welretra.tools.log.CLog;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.callevex.videoc.router.app.IAppService;
import com.callevex.videoc.webview.interfaces.CommonLogic;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Web视图内涉及页面交互的操作
 *
 */
public class H5CommonAction {

    /**
     * 直接回调Web页面内定义的函数
     *
     * @param mWebView
     * @param object
     */
    public static void callJavaScriptFunction(WebView mWebView, JSONObject object, String function, HashMap<String, String> extraParams) {
        // Nothing is sent when extraParams is null; otherwise the map becomes the first call
        // argument as a JSON object string.
        if (extraParams != null) {
            String content = new JSONObject(extraParams).toString();

            JSONObject params = null;
            if (object != null) {
                // The optional second argument is the request's "param" object; a null request or
                // a missing or empty "param" gives a one-argument call.
                params = object.optJSONObject("param");
            }

            String str = null;
            if (params != null) {
                str = params.toString();
            }
            if (CommonLogic.isEmpty(str)) {
                callJavaScriptFunction(mWebView, function, content, null);
            } else {
                callJavaScriptFunction(mWebView, function, content, str);
            }
        }
    }

    public static void callAppInfoJavaScriptFunction(WebView mWebView, JSONObject object, String function, HashMap<String, String> extraParams) {
        if (extraParams != null) {
            String content = new JSONObject(extraParams).toString();
            // Here the second value comes from "cbparam" instead, and object must not be null.
            JSONObject cbparam = object.optJSONObject("cbparam");

            String str = null;
            if (cbparam != null) {
                str = cbparam.toString();
            }
            if (CommonLogic.isEmpty(str)) {
                callAppInfoJavaScriptFunction(mWebView, function, content, null);
            } else {
                callAppInfoJavaScriptFunction(mWebView, function, content, str);
            }
        }
    }


    /**
     * Produces function(content[,cbparam]); e.g. function "onInfo", content {"a":"1"}, cbparam
     * {"x":1} gives onInfo({"a":"1"},{"x":1}). Both values are inserted verbatim, so they must
     * already be valid JavaScript expressions.
     */
    public static void callJavaScriptFunction(WebView mWebView, String function, String content, String cbparam) {
        StringBuilder builder = new StringBuilder();
        builder.append(function);
        builder.append("(");
        builder.append(content);
        if (!TextUtils.isEmpty(cbparam)) {
            builder.append(",");
            builder.append(cbparam);
        }
        builder.append(")");
        CLog.trace("------evaluateJavascript----->javascript:" + builder.toString());
        try {
            ThreadHelper.runOnUiThread(() -> mWebView.evaluateJavascript(builder.toString(), CLog::trace));
        } catch (Exception e) {
            mWebView.loadUrl("javascript:" + builder.toString());
        }

    }

    /**
     * Wraps both values in one object literal: the same inputs give
     * onInfo({param:{"a":"1"},cbparam:{"x":1}}), and an empty cbparam drops that key.
     */
    public static void callAppInfoJavaScriptFunction(WebView mWebView, String function, String content, String cbparam) {
        StringBuilder builder = new StringBuilder();
        builder.append(function);
        builder.append("({");
        builder.append("param:").append(content);
        if (!TextUtils.isEmpty(cbparam)) {
            builder.append(",");
            builder.append("cbparam:");
            builder.append(cbparam);
        }
        builder.append("})");
        CLog.trace("------evaluateJavascript----->javascript:" + builder.toString());
        try {
            ThreadHelper.runOnUiThread(() -> mWebView.evaluateJavascript(builder.toString(), CLog::trace));
        } catch (Exception e) {
            mWebView.loadUrl("javascript:" + builder.toString());
        }
    }


    public static void javaScriptCallBack(WebView mWebView, String event, Object cbParams, Map<String, Object> params) {
        Map<String, Object> args = new HashMap<String, Object>();
        // cbparam is always set, even to null; param is added only when a map is given.
        args.put("cbparam", cbParams);
        if (params != null) {
            args.put("param", params);
        }
        javaScriptCallBack(mWebView, event, args);
    }


    public static void javaScriptCallBack(WebView mWebView, String event, Map<String, Object> params) {
        StringBuffer jsb = new StringBuffer();
        jsb.append("(function(){var evt = new window.Event(");
        // quote turns the event name into a JavaScript string literal; a null name becomes "null".
        jsb.append(JSONObject.quote(String.valueOf(event)));
        jsb.append("); ");

        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsb.append("evt.");
                // Keys are appended raw as property names, so each must be a valid JavaScript
                // identifier; null values are written as null.
                jsb.append(entry.getKey());
                jsb.append(" = ");
                jsb.append(entry.getValue() == null ? "null" : LieyouRouter.getService(IJsonParseManager.class).toJson(entry.getValue()));
                jsb.append(";");
            }
        }
        jsb.append("window.document.dispatchEvent(evt);})();");
        // Script runs only with a non-null WebView and when the cache entry under this key is
        // true; a missing entry defaults to TRUE.
        if (null != mWebView && LieyouRouter.getService(IAppService.class).getCache().get("lieyou-vw://cancelUploadImg", Boolean.TRUE)) {
            try {
                ThreadHelper.runOnUiThread(() -> mWebView.evaluateJavascript(jsb.toString(), CLog::trace));
            } catch (Exception e) {
                mWebView.loadUrl("javascript:" + jsb.toString());
            }
        }
    }

    /**
     * 回调H5方法
     *
     * @param mWebView
     * @param url
     * @param statu
     * @param eventData
     */
    public static void callbackForJavaScript(WebView mWebView, String url, int statu, String eventData) {
        if (url == null) {// 无需回调
            return;
        }
        HashMap<String, Object> extParams = new HashMap<String, Object>();
        String cbData = "";
        // Status is sent as a string under the key "stauts", which page code must read with that
        // spelling.
        extParams.put("stauts", statu + "");
        // The payload is the URL-decoded text after the last slash, so slashes inside it must be
        // percent-encoded; e.g. .../%7B%22callback%22%3A%22onShare%22%7D decodes to
        // {"callback":"onShare"}.
        String extParamsUrl = url.substring(url.lastIndexOf("/") + 1);
        String data = URLDecoder.decode(extParamsUrl);
        String eventName = "shareCallback";
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                eventName = object.optString("callback", eventName);
                cbData = object.optString("cbparam");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For the example with statu 1 this dispatches onShare with evt.cbparam "" and evt.param
        // holding stauts "1".
        javaScriptCallBack(mWebView, eventName, cbData, extParams);
    }
}
