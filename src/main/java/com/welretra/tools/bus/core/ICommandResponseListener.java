package com.welretra.tools.bus.core;

/**
 * Receives a command's response on the request's looper.
 */
public interface ICommandResponseListener extends ResponseHandler.IDispatchResponse {
}
