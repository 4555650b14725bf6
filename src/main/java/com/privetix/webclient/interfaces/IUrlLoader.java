/*
 * Declares loading a page by URL, with headers, from inline data or by POST, plus reloading and
 * stopping.
 */
package com.privetix.webclient.interfaces;

import java.util.Map;

public interface IUrlLoader {
    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void reload();

    void loadData(String data, String mimeType, String encoding);

    void postUrl(String url, byte[] postData);

    void stopLoading();
}
