/*
 * Hands HttpClient's buffered response stream on together with a mime type looked up from the
 * URL's file extension through MimeTypeMap. The byte-array onSuccess stays empty because
 * HttpClient returns before calling it for these handlers.
 */
package com.welretra.network.httpclient.okhttpimpl;

import android.webkit.MimeTypeMap;

import java.io.InputStream;

/**
 * 直接接管响应流(如交给 WebView); mimeType 由 url 的扩展名得出, 无法得出时为 null
 */
public abstract class InterceptResponseHandler extends ByteResponseHandle {

    @Override
    public void onInterceptHandle(InputStream responseStream, String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        onInterceptResponseInfo(responseStream, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
    }

    @Override
    public void onSuccess(byte[] content) {
    }

    public abstract void onInterceptResponseInfo(InputStream inputStream, String mimeType);
}
