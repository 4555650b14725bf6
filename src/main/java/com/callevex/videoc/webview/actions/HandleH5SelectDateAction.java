/*
 * Takes date-picker and drop-down requests from the page. The text after the last '/' of each URL
 * is URL-decoded and passed, with the WebView and activity, to showDateSelectPicker or showSelect.
 * Both prefixes return true, so the WebView does not load them.
 */
package com.callevex.videoc.webview.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 调取时间控件的APP操作类.
 */
public class HandleH5SelectDateAction {

    public static boolean shouldOverrideUrlLoading(IWebViewPresenter fragment, Activity activity, String url) {
        if (url.startsWith("lieyou-vw://selectDate")) {
            //时间控件
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            showDateSelectPicker(fragment.getBaseWebView().getWebView(), activity, URLDecoder.decode(jsonParams));
            return true;
        } else if (url.startsWith("lieyou-vw://selectBox/")) {
            //下拉列表
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            showSelect(fragment.getBaseWebView().getWebView(), activity, URLDecoder.decode(jsonParams));
            return true;
        }
        return false;
    }

    //时间控件
    @SuppressLint("SimpleDateFormat")
    public static void showDateSelectPicker(WebView webView, Activity activity, String jsonValue) {
        try {
            JSONObject jsonObject = new JSONObject(jsonValue);
            String callback = jsonObject.optString("callback");
            JSONObject cdparam = jsonObject.optJSONObject("cbparam");
            List<Date> list = new ArrayList<>();
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 展示最近12个月的时间
            calendar.add(Calendar.YEAR, -1);

            for (int i = 0; i < 12; i++) {
                calendar.add(Calendar.MONTH, 1);
                list.add(calendar.getTime());
            }
            List<String> showList = new ArrayList<>();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月");
            SimpleDateFormat sdTemp2 = new SimpleDateFormat("yyyy-MM");
            for (Date date1 : list) {
                String str = sd.format(date1);
                // Index 5 holds the first month digit because the pattern puts four year digits
                // and one 年 before it. So "2024年03月" becomes "2024年" plus "3月", giving "2024年3月",
                // while "2024年11月" is left unchanged.
                if (str.charAt(5) == '0') {
                    str = str.substring(0, 5) + str.substring(6, 8);
                }
                showList.add(str);
            }

        } catch (Exception e) {
            // Any failure, such as invalid JSON, is only logged.
            e.printStackTrace();
        }
    }

    //下拉列表
    public static void showSelect(WebView webView, Activity activity, String jsonValue) {
        try {
            boolean isFragmentActivity = activity instanceof FragmentActivity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
