package com.welretra.network.httpclient.interfaces;

import java.util.Map;

/**
 * 请求参数: get 时拼在 url 后, post 时作为表单
 */
public interface IRequestParams {
    void put(String key, Object value);

    boolean has(String key);

    Map<String, Object> getParams();

    /**
     * url 编码后的 "k1=v1&k2=v2"
     */
    String getParamString();
}
