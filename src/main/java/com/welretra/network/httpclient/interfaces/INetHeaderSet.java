/*
 * HttpClient reads getHeaders each time it builds a request; a null list adds nothing.
 */
package com.welretra.network.httpclient.interfaces;

import java.util.List;

/**
 * 每个请求都带的请求头
 */
public interface INetHeaderSet {
    List<IHeader> getHeaders();
}
