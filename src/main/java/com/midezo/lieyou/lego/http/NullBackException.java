/*
 * Unchecked exception that carries the response's data and code along with its message.
 */
package com.midezo.lieyou.lego.http;

/**
 * 接口成功但 data 为 {} 或 []
 */
public class NullBackException extends RuntimeException {
    private final Object data;
    private final int code;

    public NullBackException(String msg, Object data, int code) {
        super(msg);
        this.data = data;
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
