/*
 * Builds the user-agent string sent with requests from fixed pieces plus the app's version code.
 */
package com.midezo.lieyou.lego.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class LocalNetSetting {

    public static final String UA_HEAD = "privetix/Android/";
    public static final String UA_MIDDLE_OFFICAL = "lieyou/lieyou";

    public static final String UA_TAIL_VERSIONCODE = "/v";

    /**
     * Example for version code 123: "privetix/Android/lieyou/lieyou/v(123)". With an empty package
     * name the middle part is skipped, giving "privetix/Android//v(123)".
     */
    public static String getUserAgent(Context ctx) {
        StringBuilder builder = new StringBuilder().append(UA_HEAD);
        // Only a null or empty package name drops the middle part; the real package name is never
        // written into the string.
        if (!TextUtils.isEmpty(ctx.getPackageName())) {
            builder.append(UA_MIDDLE_OFFICAL);
        }

        builder.append(UA_TAIL_VERSIONCODE);
        builder.append("(").append(getVersionCode(ctx)).append(")");
        return builder.toString();
    }

    /**
     * 返回当前程序版本号
     */
    public static String getVersionCode(Context ctx) {
        String versionCode = "0";
        PackageManager pm = ctx.getPackageManager();
        try {
            // From Android P the long version code is used, which also carries the version code
            // major in its high bits. Older releases read the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = String.valueOf(pm.getPackageInfo(ctx.getPackageName(), 0).getLongVersionCode());
            } else {
                versionCode = String.valueOf(pm.getPackageInfo(ctx.getPackageName(), 0).versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the default "0" is returned, giving "v(0)" in the user
            // agent.
            e.printStackTrace();
        }
        return versionCode;
    }
}
