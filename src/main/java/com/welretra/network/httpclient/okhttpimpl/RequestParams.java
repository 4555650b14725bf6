/*
 * Ordered parameter map that HttpClient turns into a URL-encoded query string for GET or a
 * FormBody for POST, converting each value with String.valueOf.
 */
package com.welretra.network.httpclient.okhttpimpl;

import com.welretra.network.httpclient.interfaces.IRequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 按加入顺序保存参数; null 值以空串发出
 */
public class RequestParams implements IRequestParams {
    /**
     * LinkedHashMap keeps first-insertion order; putting an existing key replaces its value but
     * keeps its position.
     */
    public final Map<String, Object> params = new LinkedHashMap<>();

    public RequestParams() {
    }

    public RequestParams(Map<String, Object> map) {
        // Copies the entries, so later changes to map do not reach this object; null gives empty
        // params.
        if (map != null) params.putAll(map);
    }

    @Override
    public void put(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public boolean has(String key) {
        return params.containsKey(key);
    }

    @Override
    public Map<String, Object> getParams() {
        // Returns the live map, so edits made through it show up in later encodings.
        return params;
    }

    @Override
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // Keys and values are form-encoded, so a space becomes +; for example {q:"a b",
                // n:null} gives q=a+b&n=.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return builder.build();
    }
}
