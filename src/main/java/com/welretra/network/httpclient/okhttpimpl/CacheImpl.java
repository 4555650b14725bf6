/*
 * Wraps an OkHttp disk Cache, which HttpClient.Builder.cache installs on the client.
 */
package com.welretra.network.httpclient.okhttpimpl;

import java.io.File;

import okhttp3.Cache;

/**
 * OkHttp 的磁盘缓存
 */
public class CacheImpl {
    public final Cache cache;

    public CacheImpl(File directory, long maxSize) {
        cache = new Cache(directory, maxSize);
    }
}
