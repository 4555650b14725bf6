/*
 * Hides or shows the host toolbar when the page asks to enter or leave full screen. Both prefixes
 * return true, so the WebView never navigates to them.
 */
package com.callevex.videoc.webview.actions;

import android.view.View;

import com.callevex.videoc.webview.interfaces.CommonLogic;
import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * H5请求全屏和退出全屏
 */

public class HandleH5ScreenSizeAction extends CommonLogic {

    public static boolean shouldOverrideUrlLoading(IWebViewPresenter fragment, String url) {
        if (url.startsWith("lieyou-vw://startFullScreen")) {
            //进入全屏
            fragment.getHandleActionToolBar().setActionbarVisibility(fragment, View.GONE);
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            jsonParams = URLDecoder.decode(jsonParams);
            // Parse errors are swallowed after the toolbar is already hidden. For example, a bare
            // startFullScreen URL yields "startFullScreen" as the payload, which fails to parse
            // and leaves the back button visible.
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                int isHideBack = jsonObject.optInt("isHideBack");
                // Only the value 1 hides the back button; a missing key gives 0.
                if (isHideBack == 1) {
                    fragment.getHandleActionToolBar().setActionBarBackVisibility(fragment, View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("lieyou-vw://endFullScreen")) {
            fragment.getHandleActionToolBar().setActionbarVisibility(fragment, View.VISIBLE);
            return true;
        }
        return false;
    }
}
