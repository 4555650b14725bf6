/*
 * Adds shared app and device parameters to outgoing request params, unless the URL already carries
 * the version markers or looks like a static page or script. Each key is filled only when absent,
 * so values the caller set are kept. The time zone offset is read once from the default TimeZone
 * and cached in instance fields. getLocation builds a "GMT+08" style string, but intercept sends
 * only the numeric offset in seconds.
 */
package com.callevex.vedioc.common.net.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.privetix.util.AppUtils;
import com.welretra.network.httpclient.interfaces.IParamInterceptor;
import com.welretra.network.httpclient.interfaces.IRequestParams;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.callevex.videoc.router.login.ILoginInfoManagerService;
import com.callevex.videoc.router.login.LoginBean;

import java.util.TimeZone;

/**
 * 属性参数拦截器
 */
public class ParamInterceptorImp implements IParamInterceptor {
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String LANG = "lang";
    public static final String TIMESTAMP = "timestamp";
    public static final String REGION = "region";
    public static final String ANDROID_SDK = "SDK";
    public static final String LOCATION = "location";

    public ParamInterceptorImp() {

    }

    @Override
    public void intercept(String url, IRequestParams request) {
        // A null request, an already-tagged URL or a static resource is left unchanged.
        if(request!=null&&!isAlreadIntercept(url)&&!isStaticUrl(url)){

            String appVerCode = String.valueOf(AppUtils.INSTANCE.versionCode());
            String appVer = AppUtils.INSTANCE.versionName();
            String packageChannel = AppUtils.INSTANCE.channel();
            if (!request.has("os")) {
                request.put("os", 1);
            }
            if (!request.has("appver")) {
                request.put("appver", appVer);
            }

            if (!request.has("versionCode")) {
                request.put("versionCode", appVerCode);
            }

            if (!request.has("packageChannel")) {
                request.put("packageChannel", packageChannel);
            }

            if (!request.has("appName")) {
                request.put("appName", AppUtils.INSTANCE.appName());
            }

            if (!request.has("accessToken")) {
                // The token comes from the login service; an empty string is used when there is no
                // login bean.
                LoginBean loginBean = LieyouRouter.getService(ILoginInfoManagerService.class).getLoginBean();
                String accessToken = "";
                if (loginBean != null) {
                    accessToken = loginBean.getAccessToken();
                }
                request.put(ACCESS_TOKEN, accessToken);
            }

            if (!request.has("lang")) {
                request.put(LANG, AppUtils.INSTANCE.locale().getLanguage());
            }

            if (!request.has("timestamp")) {
                // The timestamp is epoch milliseconds taken at interception time, not at send
                // time.
                request.put(TIMESTAMP, System.currentTimeMillis());
            }

            if(!request.has("region")){
                // Region is the locale's country code, while lang is its language code.
                request.put(REGION, AppUtils.INSTANCE.locale().getCountry());
            }

            if(!request.has("SDK")){
                request.put(ANDROID_SDK, Build.VERSION.SDK_INT);
            }

            if(!request.has("location")){
                // Sends the offset in seconds, e.g. 28800 for UTC+8.
                request.put(LOCATION, getLocationByOffset());
            }
        }
    }


    public static boolean isStaticUrl(String url)
    {
        if(TextUtils.isEmpty(url)){
            return false;
        }else {
            // "/help.html" is static, but "/page.html?a=1" is not because of "="; null or empty
            // URLs are never static.
            return (url.contains("html")||url.contains(".js"))&& !url.contains("&")&& !url.contains("=");

        }
    }

    public static boolean isAlreadIntercept(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }else {
            // All three markers must be present; appLoginBid is not one of the keys this class
            // adds.
            return url.contains("appver=")&&url.contains("versionCode=")&&url.contains("appLoginBid=");
        }
    }
    public String location = "";
    /**
     * Integer.MAX_VALUE marks the offset as not yet computed; the raw offset ignores daylight
     * saving.
     */
    public int locationOffset = Integer.MAX_VALUE;
    /**
     * 获取当前时区偏移. GMT+XX
     * @return 当前时区
     */
    public final String getLocation() {
        // An empty string means the GMT text has not been built yet.
        if(this.location.equals("")) {
            this.location = createGmtOffsetString(true, false,
                    TimeZone.getDefault().getRawOffset());
        }
        return this.location;
    }

    /**
     * 获取当前时区偏移，从秒算起
     * <p>eg:东八区为28800s
     * @return 当前时区偏移
     */
    public final int getLocationByOffset(){
        if(locationOffset == Integer.MAX_VALUE){
            // Milliseconds are converted to seconds, e.g. 28800000 ms becomes 28800.
            locationOffset = TimeZone.getDefault().getRawOffset() / 1000;
        }
        return locationOffset;
    }
    public static String createGmtOffsetString(boolean includeGmt,
                                                boolean includeMinuteSeparator, int offsetMillis) {
        // The sign is split off after converting to minutes; -19800000 ms gives -330, so the sign
        // is '-', the hours are 5 giving "GMT-05", and the separator form adds ":30".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // A capacity of 9 fits the longest form, "GMT+HH:MM".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
            appendNumber(builder, 2, offsetMinutes % 60);
        }
        return builder.toString();
    }

    public static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        // Left-pads with zeros to count digits, e.g. count 2 and value 5 give "05"; longer values
        // are appended unchanged.
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }
}
