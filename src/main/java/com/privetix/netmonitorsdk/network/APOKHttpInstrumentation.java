/*
 * Adds a network interceptor to an OkHttp client builder that times each request and fills an
 * APUploadNetEntity with its code, body length or error. While APAgent.mUploadOkHttp is on, the
 * record goes to APReporter on the upload executor, so reporting stays off the request thread.
 */
package com.privetix.netmonitorsdk.network;

import com.privetix.netmonitorsdk.APAgent;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给 OkHttp 加一个网络拦截器: 每个请求记一条, mUploadOkHttp 时在上报线程池交出
 */
public class APOKHttpInstrumentation {

    public static void init(OkHttpClient.Builder builder) {
        // The connect timeout is only changed when mOkHttpTimeout is positive; otherwise the
        // builder keeps its own value.
        if (APAgent.mOkHttpTimeout > 0) {
            builder.connectTimeout(APAgent.mOkHttpTimeout, TimeUnit.MILLISECONDS);
        }
        // A network interceptor runs for each network attempt, so a redirect or retry yields its
        // own record.
        builder.addNetworkInterceptor(chain -> {
            Request request = chain.request();
            APUploadNetEntity entity = new APUploadNetEntity();
            entity.url = request.url().toString();
            entity.method = request.method();
            entity.startTime = System.currentTimeMillis();
            try {
                Response response = chain.proceed(request);
                entity.code = response.code();
                // contentLength() is -1 when the length is unknown; a missing body also gives -1.
                entity.responseSize = response.body() == null ? -1 : response.body().contentLength();
                return response;
            } catch (IOException e) {
                entity.error = String.valueOf(e);
                // The exception is rethrown so OkHttp and the caller still see the failure; the
                // record only keeps its text.
                throw e;
            } finally {
                entity.duration = System.currentTimeMillis() - entity.startTime;
                // Runs on success and failure alike, and reads the flag per request, so switching
                // it changes later requests only.
                if (APAgent.mUploadOkHttp) {
                    APUploadExecutor.APUploadExecutor().execute(() -> APReporter.report(entity));
                }
            }
        });
    }
}
