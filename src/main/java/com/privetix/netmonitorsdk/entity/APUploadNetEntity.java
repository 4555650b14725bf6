/*
 * One network request's record, filled in by the connection wrappers or the OkHttp interceptor and
 * completed with ip and time by APReporter; toString gives its one-line log form.
 */
package com.privetix.netmonitorsdk.entity;

/**
 * 一次网络请求的记录
 */
public class APUploadNetEntity {
    public String url;
    public String method;
    public int code;
    public long startTime;
    public long duration;
    public long responseSize;
    public String ip;
    public String error;
    public String time;

    @Override
    public String toString() {
        return method + " " + url + " " + code + " " + duration + "ms " + responseSize + "B" + (error == null ? "" : " " + error);
    }
}
