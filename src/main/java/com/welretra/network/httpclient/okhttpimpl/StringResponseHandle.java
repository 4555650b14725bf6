/*
 * Decodes the body as UTF-8 and passes the text to the String onSuccess; a null array becomes an
 * empty string.
 */
package com.welretra.network.httpclient.okhttpimpl;

import java.nio.charset.StandardCharsets;

/**
 * 以 UTF-8 文本接收响应
 */
public abstract class StringResponseHandle extends ByteResponseHandle {

    @Override
    public final void onSuccess(byte[] content) {
        onSuccess(content == null ? "" : new String(content, StandardCharsets.UTF_8));
    }

    public abstract void onSuccess(String content);
}
