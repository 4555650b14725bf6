/*
 * Logs each HTTP call passing through an OkHttp chain. A unique time-based id is generated, and
 * the request is handed to a LogDataTransfer. After that comes either the response or the thrown
 * exception, and in both cases the elapsed milliseconds. generateId is synchronized and keeps the
 * last id in previousTime, so ids from one interceptor strictly increase.
 */
package com.callevex.vedioc.common.net.interceptor;

import com.callevex.vedioc.common.net.interceptor.transfer.DataTransfer;
import com.callevex.vedioc.common.net.interceptor.transfer.LogDataTransfer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * 用于记日志
 */
public class OkHttpProfilerInterceptor implements Interceptor {

    public final DataTransfer dataTransfer = new LogDataTransfer();
    /**
     * Produces day, hour, minute, second and millisecond as one digit string; day 05 at
     * 03:07:09.123 formats as "05030709123", which parses to 5030709123.
     */
    public final DateFormat format = new SimpleDateFormat("ddhhmmssSSS", Locale.US);
    public final AtomicLong previousTime = new AtomicLong();


    @NotNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        final String requestId = generateId();
        final long startTime = System.currentTimeMillis();
        dataTransfer.sendRequest(requestId, chain.request());

        try {
            okhttp3.Response response = chain.proceed(chain.request());
            dataTransfer.sendResponse(requestId, response);
            dataTransfer.sendDuration(requestId, System.currentTimeMillis() - startTime);
            return response;
        } catch (Exception e) {
            dataTransfer.sendException(requestId, e);
            dataTransfer.sendDuration(requestId, System.currentTimeMillis() - startTime);
            // The exception is rethrown after being logged, so the caller still sees the failure.
            throw e;
        }
    }

    public final synchronized String generateId() {
        long now = Long.parseLong(format.format(new Date()));

        // Generate distinct readable time based id.
        long previous = previousTime.get();
        // Runs at most once: when two calls fall in the same millisecond, previous 5030709123 and
        // now 5030709123 become 5030709124.
        while (now <= previous) {
            now = previous + 1L;
        }

        previousTime.set(now);
        // Base 36 shortens the decimal number into a compact id string.
        return Long.toString(now, 36);
    }
}
