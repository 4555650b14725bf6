package com.callevex.videoc.webview.actions;

import android.text.TextUtils;

import com.callevex.videoc.webview.constant.H5Module;
import com.callevex.videoc.webview.interfaces.CommonLogic;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 将WebView里面的租号游戏页面替换为本地H5的租号页面
 */
public class ModifyUrlAction extends CommonLogic {
    /**
     * 匹配手游的正则表达式
     */
    public static final String PATTERN_SY = "(http://shouyou.privetix.com/app/)\\d{1,8}";
    /**
     * 匹配PC端的正则表达式
     */
    public static final String PATTERN_PC = "(https://m.privetix.com/mobile/game_action-game_gameid-)\\d{1,8}(.html)";
    /**
     * 手游的本地目录
     */
    public static final String PATH_SY = H5Module.MODULE_PATH + "zone_v3/zone_v3/sy.html";
    /**
     * PC的本地目录
     */
    public static final String PATH_PC = H5Module.MODULE_PATH + "zone_v3/zone_v3/pc.html";
    /**
     * 转化后的手游的URL
     */
    public static final String ZONE_SY = "file://" + PATH_SY + "?appId=";
    /**
     * 转化后的PC的URL
     */
    public static final String ZONE_PC = "file://" + PATH_PC + "?gameId=";

    public static String modifyUrl(String url) {

        int symbol = url.indexOf('?');
        boolean b = false;
        String baseUrl;
        if (symbol != -1) {
            baseUrl = url.substring(0, symbol);
        } else {
            baseUrl = url;
        }
        int lastIndex = url.length();
        String finalResults = null;

        // matches() needs the whole base to fit the pattern, so a path with extra segments after
        // the id is not rewritten.
        if (ifMatcher(baseUrl, PATTERN_SY)) {
            if (exist(PATH_SY)) {
                b = isTestUrl(url);
                // Example: a base ending "/app/123" with query "x=1" gives ZONE_SY + "123&x=1",
                // that is, ...sy.html?appId=123&x=1.
                String appId = baseUrl.substring(baseUrl.lastIndexOf('/') + 1);
                // A '?' as the very last character counts as no query, so no trailing "&" is
                // added.
                if (symbol != -1 && symbol != lastIndex - 1) {
                    finalResults = ZONE_SY + appId + "&" + url.substring(symbol + 1);
                } else {
                    finalResults = ZONE_SY + appId;
                }
            }
        } else if (ifMatcher(baseUrl, PATTERN_PC)) {
            if (exist(PATH_PC)) {
                b = isTestUrl(url);
                // The id lies between the last '-' and ".html", so a base ending "-456.html" gives
                // "456".
                String gameId = baseUrl.substring(baseUrl.lastIndexOf('-') + 1, baseUrl.lastIndexOf(".html"));
                if (symbol != -1 && symbol != lastIndex - 1) {
                    finalResults = ZONE_PC + gameId + "&" + url.substring(symbol + 1);
                } else {
                    finalResults = ZONE_PC + gameId;
                }
            }
        }
        // The test marker is checked only after a pattern matched and its file exists; a matching
        // URL that carries "zoneAppNative=test" keeps the remote address.
        if (!TextUtils.isEmpty(finalResults) && !b) {
            url = finalResults;
        }
        printf("---returnUrl--->" + url);
        return url;
    }

    public static boolean isTestUrl(String url) {
        boolean b = false;
        if (!TextUtils.isEmpty(url)) {
            b = url.contains("zoneAppNative=test");
        }
        return b;
    }

    public static boolean ifMatcher(String baseUrl, String pattern) {
        return Pattern.compile(pattern).matcher(baseUrl).matches();
    }

    public static boolean exist(String path) {
        return new File(path).exists();
    }
}
