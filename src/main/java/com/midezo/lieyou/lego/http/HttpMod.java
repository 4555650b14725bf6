/*
 * Holds the app's single IHttpClient and builds it from a NetworkModule in one of several init
 * overloads. Each overload also registers the connectivity receiver in NetworkConnectionManager.
 * The router gets the instance through getInstance, and AsyncNetClient reads getNetClient once, so
 * init must run first. setParamInterceptor must come before init(Context) or init(Context,
 * String), because those hand the stored interceptor to the module at build time. Also keeps the
 * default error message that RxResponseHandler uses for failed parses.
 */
package com.midezo.lieyou.lego.http;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.network.httpclient.interfaces.INetHeaderSet;
import com.welretra.network.httpclient.interfaces.INetInterceptorSet;
import com.welretra.network.httpclient.interfaces.IParamInterceptor;
import com.welretra.suit.ioc.modules.NetworkModule;
import com.sankuai.waimai.router.annotation.RouterProvider;
import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

@RouterService(interfaces = IHttpMod.class, singleton = true)
public class HttpMod implements IHttpMod {

    /**
     * Null until an init overload runs; each init call replaces it with a newly built client.
     */
    public IHttpClient netClient;

    public IParamInterceptor iParamInterceptor;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile HttpMod manager;

    /**
     * Set by init(Context) from resources or by setDefaultErrorMessage. The other init overloads
     * leave it as it was, so it is null if neither ran.
     */
    public String defaultMessage;

    @RouterProvider
    public static HttpMod getInstance(){
        // The unlocked test skips the lock once the instance exists. The locked test stops two
        // racing threads from both constructing one.
        if (manager == null) {
            synchronized (HttpMod.class) {
                if (manager == null) {
                    manager = new HttpMod();
                }
            }
        }
        return manager;
    }

    @Override
    public void setParamInterceptor(@NotNull IParamInterceptor paramInterceptor) {
        // After init this only logs a warning; the existing client keeps the interceptor it was
        // built with.
        if(netClient != null){
            Log.d(HttpMod.class.getSimpleName(),"请在调用 HttpMod.init 之前调用此方法(setParamInterceptor)");
        }
        iParamInterceptor = paramInterceptor;
    }

    @Override
    public void init(@NotNull Context ctx) {
        defaultMessage = ctx.getResources().getString(R.string.rx_response_handler_message_error_tip);
        // Delegates with a fixed cookie host url.
        init(ctx,"http://cookie-host.example");
    }

    @Override
    public void init(@NotNull Context ctx, @NotNull String mCookieUrl) {
        // The user agent is built from the package's version code by LocalNetSetting.
        String PER_ROGRAM_NAME = LocalNetSetting.getUserAgent(ctx);

        // Both interceptor switches are on and the cookie url is the one passed in. The header set
        // returns a fresh empty list. The param interceptor is whatever setParamInterceptor
        // stored, possibly null.
        NetworkModule networkModule = new NetworkModule(PER_ROGRAM_NAME, new INetInterceptorSet() {
            @Override
            public boolean getURLInterceptor() {
                return true;
            }

            @Override
            public boolean getOkHttpInterceptor() {
                return true;
            }

            @Override
            public String getCookieUrl() {
                return mCookieUrl;
            }
        },
                () -> new ArrayList<>(), iParamInterceptor);
        netClient = networkModule.provideHttpClient(ctx);

        // Registration happens on every init call, so calling init again registers the same
        // receiver object again.
        NetworkConnectionManager.getInstance().registerReceiver(ctx);
    }
    @Override
    public void init(@NotNull Context ctx, @NotNull String PER_ROGRAM_NAME, @NotNull INetInterceptorSet iNetInterceptorSet, @NotNull INetHeaderSet iNetHeaderSet, @NotNull IParamInterceptor iParamInterceptor) {
        // This overload and the ones below take every module setting from their arguments; the
        // interceptor stored by setParamInterceptor is not used.
        NetworkModule networkModule = new NetworkModule(PER_ROGRAM_NAME, iNetInterceptorSet,
                iNetHeaderSet, iParamInterceptor);
        netClient = networkModule.provideHttpClient(ctx);
        NetworkConnectionManager.getInstance().registerReceiver(ctx);
    }

    @Override
    public void init(@NotNull Context ctx, @NotNull String PER_ROGRAM_NAME, @NotNull INetInterceptorSet iNetInterceptorSet, @NotNull INetHeaderSet iNetHeaderSet, @NotNull IParamInterceptor iParamInterceptor, @NotNull List<? extends Interceptor> interceptors) {
        // The raw List casts only drop the wildcard type so the lists can be passed on; the
        // elements are unchanged.
        NetworkModule networkModule = new NetworkModule(PER_ROGRAM_NAME, iNetInterceptorSet,
                iNetHeaderSet, iParamInterceptor, (List) interceptors);
        netClient = networkModule.provideHttpClient(ctx);
        NetworkConnectionManager.getInstance().registerReceiver(ctx);
    }

    @Override
    public void init(@NotNull Context ctx, @NotNull String PER_ROGRAM_NAME, @NotNull INetInterceptorSet iNetInterceptorSet, @NotNull INetHeaderSet iNetHeaderSet, @NotNull IParamInterceptor iParamInterceptor, @NotNull List<? extends Interceptor> interceptors, @NotNull List<? extends Interceptor> networkInterceptors) {
        NetworkModule networkModule = new NetworkModule(PER_ROGRAM_NAME, iNetInterceptorSet,
                iNetHeaderSet, iParamInterceptor, (List) interceptors, (List) networkInterceptors);
        netClient = networkModule.provideHttpClient(ctx);
        NetworkConnectionManager.getInstance().registerReceiver(ctx);
    }

    @Override
    public void init(@NonNull Context ctx, @NonNull String PER_ROGRAM_NAME, @NonNull INetInterceptorSet iNetInterceptorSet, @NonNull INetHeaderSet iNetHeaderSet, @NonNull IParamInterceptor iParamInterceptor, @NonNull List<? extends Interceptor> interceptors, @NonNull List<? extends Interceptor> networkInterceptors, boolean isLog) {
        NetworkModule networkModule = new NetworkModule(PER_ROGRAM_NAME, iNetInterceptorSet,
                iNetHeaderSet, iParamInterceptor, (List) interceptors, (List) networkInterceptors, isLog);
        // isLog is only forwarded to NetworkModule.
        netClient = networkModule.provideHttpClient(ctx);
        NetworkConnectionManager.getInstance().registerReceiver(ctx);
    }


    @Override
    public IHttpClient getNetClient() {
        return netClient;
    }

    @Override
    public void setDefaultErrorMessage(@NotNull String msg) {
        defaultMessage = msg;
    }

    @NotNull
    @Override
    public String getDefaultErrorMessage() {
        return defaultMessage;
    }
}
