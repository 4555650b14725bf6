/*
 * Turns a networkError native URL into the page's error view. shouldOverrideUrlLoading cuts and
 * decodes the payload, then parse reads its JSON fields and passes them to the base web view.
 */
package com.callevex.videoc.webview.actions;

import com.callevex.videoc.webview.interfaces.CommonLogic;
import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleH5ErrorAction extends CommonLogic {

    public static boolean shouldOverrideUrlLoading(IWebViewPresenter iWebViewPresenter, String url) {
        // 网络错误
        if (url.startsWith("lieyou-vw://networkError/")) {
            String value = url.substring(url.lastIndexOf("/") + 1);
            String decode = URLDecoder.decode(value);
            printf("---NETWORK_ERROR---->" + decode);
            parse(iWebViewPresenter, decode);
            return true;
        }
        // Any other URL is left unhandled and returns false.
        return false;
    }

    public static void parse(IWebViewPresenter iWebViewPresenter, String decode) {
        String title;
        String content;
        String btnTxt;
        try {
            JSONObject jsonObject = new JSONObject(decode);
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            btnTxt = jsonObject.optString("btnTxt");
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON returns before touching the view; missing keys just become empty
            // strings.
            return;
        }
        iWebViewPresenter.getBaseWebView().setErrorViewRelative(0, title, content, btnTxt);
    }
}
