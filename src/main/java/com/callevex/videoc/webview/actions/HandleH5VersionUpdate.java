/*
 * Consumes the version-update dialog URL by returning true for it; every other URL returns false.
 */
package com.callevex.videoc.webview.actions;

public class HandleH5VersionUpdate {

    public static boolean shouldOverrideUrlLoading(String url) {
        if (url.startsWith("lieyou-vw://VersionUpDateDialog")) {
            return true;
        }
        return false;
    }

}
