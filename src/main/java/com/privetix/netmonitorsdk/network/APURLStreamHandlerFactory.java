/*
 * Builds URL stream handlers that wrap the original handler stored for each protocol in
 * APAgent.mStreamHandler.
 */
package com.privetix.netmonitorsdk.network;

import com.privetix.netmonitorsdk.APAgent;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * http/https 用包了原处理器的 APURLStreamHandler; 其它协议交回系统
 */
public class APURLStreamHandlerFactory implements URLStreamHandlerFactory {
    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        URLStreamHandler original = (URLStreamHandler) APAgent.mStreamHandler.get(protocol);
        // With no stored handler it returns null, so java.net.URL falls back to its default
        // handler for that protocol.
        return original == null ? null : new APURLStreamHandler(original);
    }
}
