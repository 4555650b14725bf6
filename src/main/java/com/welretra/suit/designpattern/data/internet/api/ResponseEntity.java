/*
 * Gson-mapped envelope of code, message and payload. fromJson never returns null and marks input
 * that cannot be parsed with code -100002.
 */
package com.welretra.suit.designpattern.data.internet.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 接口统一返回: {"code":0,"msg":"","data":...}
 */
public class ResponseEntity<T> {
    public int code;
    public String msg;
    public T data;

    /**
     * 解析失败时 code 为 -100002, msg 为异常信息
     */
    public static <T> ResponseEntity<T> fromJson(String json, TypeToken<ResponseEntity<T>> typeToken) {
        try {
            ResponseEntity<T> entity = new Gson().fromJson(json, typeToken.getType());
            if (entity != null) return entity;
        } catch (RuntimeException e) {
            ResponseEntity<T> entity = new ResponseEntity<>();
            entity.code = -100002;
            entity.msg = e.getMessage();
            return entity;
        }
        // Reached when Gson yields null, for example for a null json. Unlike the exception path,
        // msg stays null here.
        ResponseEntity<T> entity = new ResponseEntity<>();
        entity.code = -100002;
        return entity;
    }
}
