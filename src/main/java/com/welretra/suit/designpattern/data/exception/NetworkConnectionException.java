/*
 * Checked exception that keeps a numeric code next to the message, separating HTTP statuses from
 * local failure codes.
 */
package com.welretra.suit.designpattern.data.exception;

/**
 * 请求未得到正常响应: http 状态码, 网络异常时为 0, 无网络 -100001, 文件错误 -100000
 */
public class NetworkConnectionException extends Exception {
    private final int code;

    public NetworkConnectionException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
