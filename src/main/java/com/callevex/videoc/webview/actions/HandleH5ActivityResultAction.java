/*
 * Routes Activity results back into the web page: certain request or result codes reload the page,
 * and one returns a chosen category to a named page event.
 */
package com.callevex.videoc.webview.actions;

import android.content.Intent;
import android.webkit.WebView;

import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 接受Android Activity的结果{@link android.app.Activity#onActivityResult(int, int, Intent)}
 *
 */
public class HandleH5ActivityResultAction {

    /**
     * 接受Android Activity的结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void handleActivityResult(IWebViewPresenter presenter, int requestCode, int resultCode, Intent data) {
        // 客户端刷新
        if (requestCode == 204) {
            // Request 204 reloads the page only when the extra "code" equals 0; a missing code
            // reads as -1 and is ignored.
            if (null != data && data.getExtras() != null) {
                int result = data.getIntExtra("code", -1);
                if (result == 0) {
                    presenter.getBaseWebView().reloadWebUrl(null);
                }
            }
        } else if (requestCode == 207) { // 修改信息成功后刷新页面
            // Request 207 reloads on code 0 and also marks the info change as successful on the
            // modify-info action.
            if (null != data && data.getExtras() != null) {
                int result = data.getExtras().getInt("code", -1);
                if (result == 0) {// 刷新web
                    presenter.getBaseWebView().reloadWebUrl(null);
                    presenter.getHandleModifyInfoAction().setModifyInfoSuccess();
                }
            }
        } else if (resultCode == 104) { // 修改个人信息成功刷新页面
            // Result 104 is checked only when the request code is neither 204 nor 207, and then
            // acts like request 207.
            if (null != data && data.getExtras() != null) {
                int result = data.getExtras().getInt("code", -1);
                if (result == 0) {// 刷新web
                    presenter.getBaseWebView().reloadWebUrl(null);
                    presenter.getHandleModifyInfoAction().setModifyInfoSuccess();
                }
            }
        } else if (requestCode == 200 && resultCode == 200) {
            // 无需处理
        } else {
            // Request 201 with result -1, the value of Activity.RESULT_OK, sends categoryId
            // (default 0) as ctgId to the event named by the "callback" extra.
            if (resultCode == -1) {
                if (requestCode == 201) // 选择游戏返回
                {
                    HashMap<String, Object> extParams = new HashMap<String, Object>();
                    extParams.put("ctgId", data.getIntExtra("categoryId", 0));
                    String con = data.getStringExtra("callback");
                    callback(presenter.getBaseWebView().getWebView(), con, extParams);
                }
            }
        }
    }

    public static void callback(WebView mWebView, String data, Map<String, Object> extParams) {
        // The map goes to the three-argument javaScriptCallBack, so each key becomes a property of
        // the event, e.g. evt.ctgId, with no cbparam or param wrapper.
        H5CommonAction.javaScriptCallBack(mWebView, data, extParams);
    }

}
