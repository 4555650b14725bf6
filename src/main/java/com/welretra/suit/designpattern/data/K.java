/*
 * Response code rules: isSuccess is true only for code 0.
 */
package com.welretra.suit.designpattern.data;

/**
 * 接口约定
 */
public class K {
    public static class Code {
        public static final int SUCCESS = 0;

        public static boolean isSuccess(int code) {
            return code == SUCCESS;
        }
    }
}
