/*
 * Name and value pair that HttpClient sets as one request header.
 */
package com.welretra.network.httpclient.interfaces;

/**
 * 一个请求头
 */
public interface IHeader {
    String getName();

    String getValue();
}
