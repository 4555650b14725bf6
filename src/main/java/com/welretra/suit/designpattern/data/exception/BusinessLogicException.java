/*
 * Unchecked exception carrying a response's code and data alongside its message, so a catcher can
 * inspect both.
 */
package com.welretra.suit.designpattern.data.exception;

/**
 * 接口返回了非成功的 code
 */
public class BusinessLogicException extends RuntimeException {
    private final Object data;
    private final int code;

    public BusinessLogicException(String msg, Object data, int code) {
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
