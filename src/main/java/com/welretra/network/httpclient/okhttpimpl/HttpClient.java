/*
 * Implements IHttpClient on one OkHttpClient assembled by the nested Builder, whose build puts in
 * front an interceptor that sets the current userAgent on each call. GET and form POST requests go
 * through buildGet or buildPost, where paramInterceptor may add parameters, and then through
 * newRequest, which adds the shared headers before per-call ones; postJsonSync skips the parameter
 * step. execute runs a request on the caller's thread and enqueue on OkHttp's threads. Both pass
 * the response to handle, or an IOException to fail, then call onFinish. Cookies live in the jar
 * given to the Builder, and getCookies and addCookies act on the single cookieUrl.
 */
package com.welretra.network.httpclient.okhttpimpl;

import android.content.Context;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.welretra.network.httpclient.interfaces.IHeader;
import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.network.httpclient.interfaces.INetHeaderSet;
import com.welretra.network.httpclient.interfaces.INetInterceptorSet;
import com.welretra.network.httpclient.interfaces.IParamInterceptor;
import com.welretra.network.httpclient.interfaces.IRequestHandle;
import com.welretra.network.httpclient.interfaces.IRequestParams;
import com.welretra.network.httpclient.interfaces.IResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * IHttpClient 的 OkHttp 实现: 公共参数拦截, 公共请求头, 持久 cookie, 磁盘缓存
 */
public class HttpClient implements IHttpClient {
    /**
     * Content type for postJsonSync bodies; its charset makes OkHttp encode the JSON string as
     * UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile because setConnectTimeout replaces the whole client from another thread; calls
     * already created keep the old one.
     */
    public volatile OkHttpClient okHttpClient;
    public Context context;
    /**
     * The same jar Builder.cookieStore gives OkHttp, so getCookies and addCookies see the cookies
     * requests send and store.
     */
    public ClearableCookieJar cookieJar;
    /**
     * A null or unparsable value makes getCookies return an empty list and addCookies do nothing.
     */
    public String cookieUrl;
    public INetHeaderSet netHeaderSet;
    public INetInterceptorSet netInterceptorSet;
    public IParamInterceptor paramInterceptor;
    /**
     * Read by the User-Agent interceptor on every call, so a change affects later requests without
     * rebuilding the client. Null keeps the request's own header.
     */
    public volatile String userAgent;
    public boolean mockMode = false;

    @Override
    public IRequestHandle get(String url, IRequestParams params, IResponseHandler handler) {
        return enqueue(buildGet(url, null, params), handler);
    }

    @Override
    public IRequestHandle post(String url, IRequestParams params, IResponseHandler handler) {
        return enqueue(buildPost(url, null, params), handler);
    }

    @Override
    public IRequestHandle getSync(String url, IResponseHandler handler) {
        return getSync(url, null, null, handler);
    }

    @Override
    public IRequestHandle getSync(String url, IRequestParams params, IResponseHandler handler) {
        return getSync(url, null, params, handler);
    }

    @Override
    public IRequestHandle getSync(String url, List<IHeader> headers, IRequestParams params, IResponseHandler handler) {
        return execute(buildGet(url, headers, params), handler);
    }

    @Override
    public IRequestHandle postSync(String url, IRequestParams params, IResponseHandler handler) {
        return postSync(url, null, params, handler);
    }

    @Override
    public IRequestHandle postSync(String url, List<IHeader> headers, IRequestParams params, IResponseHandler handler) {
        return execute(buildPost(url, headers, params), handler);
    }

    @Override
    public IRequestHandle postJsonSync(String url, List<IHeader> headers, String json, IResponseHandler handler) {
        // Skips paramInterceptor. A null json becomes an empty body that is still sent with the
        // JSON content type.
        Request.Builder builder = newRequest(url, headers).post(RequestBody.create(json == null ? "" : json, JSON));
        return execute(builder.build(), handler);
    }

    /**
     * Runs the interceptor first so that any parameters it adds appear in the query string. The
     * encoded params are then joined with ? or &, depending on whether url already has a query.
     * Example: url a?x=1 with params {y:2} gives a?x=1&y=2. Empty params leave url unchanged.
     */
    public Request buildGet(String url, List<IHeader> headers, IRequestParams params) {
        intercept(url, params);
        String full = url;
        if (params != null && !params.getParamString().isEmpty()) {
            full += (url.contains("?") ? "&" : "?") + params.getParamString();
        }
        return newRequest(full, headers).get().build();
    }

    /**
     * A foreign IRequestParams is copied into a RequestParams only after the interceptor has
     * changed it. Null params give an empty form body.
     */
    public Request buildPost(String url, List<IHeader> headers, IRequestParams params) {
        intercept(url, params);
        RequestParams form = params instanceof RequestParams ? (RequestParams) params
                : new RequestParams(params == null ? null : params.getParams());
        return newRequest(url, headers).post(form.toFormBody()).build();
    }

    /**
     * Skipped when params is null, so a request made without params gets no common parameters.
     */
    private void intercept(String url, IRequestParams params) {
        if (paramInterceptor != null && params != null) {
            paramInterceptor.intercept(url, params);
        }
    }

    /**
     * builder.header replaces any earlier value of the same name, so a per-call header overrides a
     * shared one and the last duplicate wins.
     */
    private Request.Builder newRequest(String url, List<IHeader> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        List<IHeader> all = new ArrayList<>();
        if (netHeaderSet != null && netHeaderSet.getHeaders() != null) all.addAll(netHeaderSet.getHeaders());
        if (headers != null) all.addAll(headers);
        for (IHeader header : all) {
            builder.header(header.getName(), header.getValue());
        }
        return builder;
    }

    /**
     * Blocks until the response is handled or fails, and closes it as soon as handle returns. The
     * returned handle wraps a call that has already finished.
     */
    private IRequestHandle execute(Request request, IResponseHandler handler) {
        Call call = okHttpClient.newCall(request);
        handler.onStart();
        try (Response response = call.execute()) {
            handle(call, response, handler);
        } catch (IOException e) {
            fail(call, e, handler);
        }
        handler.onFinish();
        return new RequestHandle(call);
    }

    /**
     * Returns once the call is queued. onStart runs on the calling thread and the later callbacks
     * run on an OkHttp thread.
     */
    private IRequestHandle enqueue(Request request, IResponseHandler handler) {
        Call call = okHttpClient.newCall(request);
        handler.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e, handler);
                handler.onFinish();
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    handle(c, response, handler);
                } catch (IOException e) {
                    fail(c, e, handler);
                } finally {
                    response.close();
                }
                handler.onFinish();
            }
        });
        return new RequestHandle(call);
    }

    /**
     * Uses the call's cancelled flag to tell cancellation apart from network errors. A cancelled
     * call gets onCancel; any other failure gets onFailure with status 0 and the exception
     * message.
     */
    private void fail(Call call, IOException e, IResponseHandler handler) {
        if (call.isCanceled()) {
            handler.onCancel();
        } else {
            handler.onFailure(0, e.getMessage());
        }
    }

    /**
     * 非 2xx 时 onFailure(状态码); InterceptResponseHandler 取走未读的流; 其余边读边回调 onReadBytes
     */
    private void handle(Call call, Response response, IResponseHandler handler) throws IOException {
        // The body of a non-2xx response is left unread, so no progress or success callback
        // follows.
        if (!response.isSuccessful()) {
            handler.onFailure(response.code(), response.message());
            return;
        }
        ResponseBody body = response.body();
        // Intercepting handlers get the full body buffered in memory and the request URL, and then
        // handle returns without calling onSuccess.
        if (handler instanceof InterceptResponseHandler) {
            // the stream leaves with the handler: copy it so that closing the response doesn't end it
            handler.onInterceptHandle(new java.io.ByteArrayInputStream(body.bytes()), call.request().url().toString());
            return;
        }
        // contentLength is -1 when the length is unknown, and that -1 goes to onContentLength and
        // to every totalSize.
        long total = body.contentLength();
        handler.onContentLength(total);
        ByteArrayOutputStream out = handler.isContainBytesOnSuccessParams() ? new ByteArrayOutputStream() : null;
        InputStream in = body.byteStream();
        // The same buffer is reused on every pass, so an onReadBytes receiver must copy the first
        // readCount bytes before it returns.
        byte[] buffer = new byte[8192];
        long read = 0;
        int n;
        // Example: a 20000-byte body read in full chunks reports read 8192, 16384 and 20000 with n
        // 8192, 8192 and 3616. Reads can return fewer bytes.
        while ((n = in.read(buffer)) != -1) {
            read += n;
            if (out != null) out.write(buffer, 0, n);
            handler.onReadBytes(read, buffer, n, total);
        }
        handler.onSuccess(out == null ? null : out.toByteArray());
    }

    @Override
    public IRequestParams createParams() {
        return new RequestParams();
    }

    @Override
    public IRequestParams createParams(Map<String, Object> map) {
        return new RequestParams(map);
    }

    @Override
    public boolean isMockMode() {
        return mockMode;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * cookie 地址下此刻会发出的 cookie
     */
    @Override
    public List<Cookie> getCookies() {
        HttpUrl url = cookieUrl == null ? null : HttpUrl.parse(cookieUrl);
        return url == null || cookieJar == null ? new ArrayList<>() : cookieJar.loadForRequest(url);
    }

    @Override
    public void addCookies(List<Cookie> cookies) {
        HttpUrl url = cookieUrl == null ? null : HttpUrl.parse(cookieUrl);
        if (url != null && cookieJar != null) cookieJar.saveFromResponse(url, cookies);
    }

    @Override
    public void clearCookie() {
        if (cookieJar != null) cookieJar.clear();
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        // newBuilder keeps the interceptors, cache and cookie jar. Only requests created after the
        // swap use the new timeout, which is in milliseconds.
        okHttpClient = okHttpClient.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public IParamInterceptor getParamInterceptor() {
        return paramInterceptor;
    }

    /**
     * Cancelling an enqueued call through this handle sends enqueue's failure path to onCancel
     * instead of onFailure.
     */
    public static class RequestHandle implements IRequestHandle {
        public final Call call;

        public RequestHandle(Call call) {
            this.call = call;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCancelled() {
            return call.isCanceled();
        }
    }

    /**
     * Every build call adds another User-Agent interceptor to the same OkHttp builder and returns
     * the same HttpClient, so one Builder serves one client.
     */
    public static class Builder {
        private final HttpClient client = new HttpClient();
        private final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        public Builder context(Context context) {
            client.context = context;
            return this;
        }

        public Builder cache(CacheImpl cache) {
            if (cache != null) okBuilder.cache(cache.cache);
            return this;
        }

        public Builder setInterceptor(INetInterceptorSet netInterceptorSet) {
            client.netInterceptorSet = netInterceptorSet;
            return this;
        }

        /**
         * Gives the same jar to OkHttp and to the client's cookie methods, so both see the same
         * cookies.
         */
        public Builder cookieStore(ClearableCookieJar cookieJar) {
            client.cookieJar = cookieJar;
            okBuilder.cookieJar(cookieJar);
            return this;
        }

        public Builder setNetHeaders(INetHeaderSet netHeaderSet) {
            client.netHeaderSet = netHeaderSet;
            return this;
        }

        public Builder setCookieUrl(String cookieUrl) {
            client.cookieUrl = cookieUrl;
            return this;
        }

        /**
         * Holds a single param interceptor, so a second call replaces the first.
         */
        public Builder addInterceptor(IParamInterceptor paramInterceptor) {
            client.paramInterceptor = paramInterceptor;
            return this;
        }

        public Builder setInterceptors(List<okhttp3.Interceptor> interceptors) {
            if (interceptors != null) okBuilder.interceptors().addAll(interceptors);
            return this;
        }

        public Builder setNetInterceptors(List<okhttp3.Interceptor> netInterceptors) {
            if (netInterceptors != null) okBuilder.networkInterceptors().addAll(netInterceptors);
            return this;
        }

        /**
         * true: 不走系统代理
         */
        public Builder setLimitProxy(boolean limitProxy) {
            if (limitProxy) okBuilder.proxy(Proxy.NO_PROXY);
            return this;
        }

        public HttpClient build() {
            HttpClient c = client;
            // Index 0 sets User-Agent before any caller-supplied interceptor sees the request.
            // header replaces any User-Agent the request already has.
            okBuilder.interceptors().add(0, chain -> {
                String ua = c.userAgent;
                Request request = chain.request();
                return chain.proceed(ua == null ? request : request.newBuilder().header("User-Agent", ua).build());
            });
            c.okHttpClient = okBuilder.build();
            return c;
        }
    }
}
