/*
 * Implemented by an owner of several requests, giving their handles as one list.
 */
package com.midezo.lieyou.lego.http.interfaces;

import com.welretra.network.httpclient.interfaces.IRequestHandle;

import java.util.List;

/**
 * 持有一组请求, 供 AsyncNetClient.cancel 一并取消
 */
public interface IRequestHandleList {
    List<IRequestHandle> getRequestHandleList();
}
