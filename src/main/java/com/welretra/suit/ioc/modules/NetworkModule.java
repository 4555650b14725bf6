/*
 * Dagger module that carries network settings chosen through its constructors and turns them into
 * one Singleton IHttpClient. The constructors only store values, except the Context form, which
 * may also initialize APAgent; the longer constructors delegate to shorter ones and then add their
 * extra fields. provideHttpClient reads every field at call time, so the settings must be in place
 * before the component first asks for the client.
 */
package com.welretra.suit.ioc.modules;

import android.content.Context;

import com.privetix.netmonitorsdk.APAgent;
import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.network.httpclient.interfaces.INetHeaderSet;
import com.welretra.network.httpclient.interfaces.INetInterceptorSet;
import com.welretra.network.httpclient.interfaces.IParamInterceptor;
import com.welretra.network.httpclient.okhttpimpl.CacheImpl;
import com.welretra.network.httpclient.okhttpimpl.HttpClient;
import com.welretra.suit.ioc.QualifierApplicationContext;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import dagger.Provides;

import java.io.File;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.Interceptor;

@dagger.Module
public class NetworkModule {
    public String userAgent;
    public INetInterceptorSet netInterceptorSet;
    public INetHeaderSet netHeaderSet;
    /**
     * Defaults when no constructor sets them: no param interceptor, proxy limiting on, and no
     * extra or network interceptor lists; all of these reach the builder as they are.
     */
    public IParamInterceptor interceptor = null;
    public boolean isLimitProxy = true;
    public List<okhttp3.Interceptor> interceptors = null;
    public List<Interceptor> netInterceptors = null;

    public NetworkModule(Context context, String userAgent, INetInterceptorSet netInterceptorSet) {
        this.userAgent = userAgent;
        this.netInterceptorSet = netInterceptorSet;
        // The null check comes first, so a null set skips the call; APAgent is initialized only in
        // this constructor, and only when getURLInterceptor() returns true.
        if (this.netInterceptorSet != null && this.netInterceptorSet.getURLInterceptor()) {
            APAgent.initApAgent(context, null, true);
        }
    }

    /**
     * Minimal form: apart from userAgent, every builder input keeps its null or default value.
     */
    public NetworkModule(String userAgent) {
        this.userAgent = userAgent;
    }

    public NetworkModule(String userAgent, INetInterceptorSet netInterceptorSet) {
        this.userAgent = userAgent;
        this.netInterceptorSet = netInterceptorSet;
    }

    public NetworkModule(String userAgent, String packageName, INetInterceptorSet netInterceptorSet) {
        this.userAgent = userAgent;
        this.netInterceptorSet = netInterceptorSet;
    }

    public NetworkModule(String userAgent, INetInterceptorSet netInterceptorSet, INetHeaderSet netHeaders) {
        // Delegating keeps the userAgent and netInterceptorSet assignments in one place;
        // netHeaderSet is then set on top.
        this(userAgent, netInterceptorSet);
        this.netHeaderSet = netHeaders;
    }

    public NetworkModule(String userAgent, INetInterceptorSet netInterceptorSet, INetHeaderSet netHeaders, IParamInterceptor interceptor) {
        this(userAgent, netInterceptorSet);
        this.netHeaderSet = netHeaders;
        this.interceptor = interceptor;
    }

    /**
     * Builds on the four-argument form; netInterceptors stays null and isLimitProxy stays true.
     */
    public NetworkModule(String userAgent, INetInterceptorSet netInterceptorSet, INetHeaderSet netHeaders, IParamInterceptor interceptor, List<okhttp3.Interceptor> interceptors) {
        this(userAgent, netInterceptorSet, netHeaders, interceptor);
        this.interceptors = interceptors;
    }

    public NetworkModule(String userAgent, INetInterceptorSet netInterceptorSet, INetHeaderSet netHeaders, IParamInterceptor interceptor, List<okhttp3.Interceptor> interceptors, List<Interceptor> netInterceptors) {
        this(userAgent, netInterceptorSet, netHeaders, interceptor);
        this.interceptors = interceptors;
        this.netInterceptors = netInterceptors;
    }

    /**
     * The only constructor that can turn isLimitProxy off; every other form leaves it at true.
     */
    public NetworkModule(String userAgent, INetInterceptorSet netInterceptorSet, INetHeaderSet netHeaders, IParamInterceptor interceptor, List<okhttp3.Interceptor> interceptors, List<Interceptor> netInterceptors, boolean isLimitProxy) {
        this(userAgent, netInterceptorSet, netHeaders, interceptor);
        this.interceptors = interceptors;
        this.netInterceptors = netInterceptors;
        this.isLimitProxy = isLimitProxy;
    }

    /**
     * When netInterceptorSet is null, no cookie URL is passed to the builder.
     */
    @Provides
    @Singleton
    public IHttpClient provideHttpClient(@QualifierApplicationContext Context context) {

        //获取缓存文件夹
        File cacheDirectory = context.getCacheDir();

        //设置Cache大小为10Mb
        int cacheSize = 10 * 1024 * 1024;

        // The cache limit works out to 10 * 1024 * 1024 = 10,485,760 bytes in the app's cache
        // directory.
        CacheImpl cache = new CacheImpl(cacheDirectory, cacheSize);

        // Cookies persisted in SharedPreferences
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(context));
        // Each call builds a new HttpClient, which is shared only through the Singleton scope the
        // component applies. Null fields such as netHeaderSet, interceptor or interceptors are
        // passed straight through, leaving their handling to the builder.
        HttpClient httpClient = new HttpClient.Builder()
                .context(context)
                .cache(cache)
                .setInterceptor(netInterceptorSet)
                .cookieStore(cookieJar)
                .setNetHeaders(netHeaderSet)
                .setCookieUrl(netInterceptorSet != null ? netInterceptorSet.getCookieUrl() : null)
                .addInterceptor(interceptor)
                .cookieStore(cookieJar)
                .setInterceptors(interceptors)
                .setLimitProxy(isLimitProxy)
                .setNetInterceptors(netInterceptors)
                .build();

        // userAgent is applied to the finished client after build(), not through the builder.
        httpClient.setUserAgent(userAgent);
        return httpClient;
    }
}
