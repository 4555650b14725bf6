/*
 * Builds one process-wide app-level Dagger component from the Application and a base URL, and
 * builds per-Activity components on top of it. initialize or initComponent must run before
 * makeActivityComponent, because the activity builder rejects a null app component with a
 * NullPointerException. Each call to initComponent replaces the stored component.
 */
package com.welretra.suit.designpattern.di;

import android.app.Activity;
import android.app.Application;

import com.welretra.network.httpclient.interfaces.INetInterceptorSet;
import com.welretra.suit.designpattern.di.components.DaggerSuitActivityComponent;
import com.welretra.suit.designpattern.di.components.DaggerSuitAppComponent;
import com.welretra.suit.designpattern.di.components.SuitActivityComponent;
import com.welretra.suit.designpattern.di.components.SuitAppComponent;
import com.welretra.suit.ioc.modules.BaseActivityModule;
import com.welretra.suit.ioc.modules.BaseAppModule;
import com.welretra.suit.ioc.modules.BasePackageContextModule;
import com.welretra.suit.ioc.modules.NetworkModule;

public class SuitDI {

    /**
     * Null until initComponent runs. It is public and non-final, so any caller can replace it, and
     * activity components built earlier keep the one they were given.
     */
    public static SuitAppComponent appComponent;

    public static void initialize(Application application, String httpClientBaseUrl) {
        initComponent(application, httpClientBaseUrl);
    }

    public static void initComponent(Application application, String httpClientBaseUrl) {
        // Only these three modules are supplied. The builder creates
        // SuitDependedAppComponentModule itself, and it throws IllegalStateException if any of the
        // three is missing.
        appComponent =
                DaggerSuitAppComponent.builder()
                        .baseAppModule(new BaseAppModule(application))
                        .basePackageContextModule(new BasePackageContextModule(application))
                        .networkModule(new NetworkModule(httpClientBaseUrl, new INetInterceptorSet() {
                            // The anonymous interceptor set gives NetworkModule fixed answers:
                            // both interceptor getters return true, whatever the URL. How they are
                            // applied is decided inside NetworkModule.
                            @Override
                            public boolean getOkHttpInterceptor() {
                                return true;
                            }

                            @Override
                            public boolean getURLInterceptor() {
                                return true;
                            }

                            @Override
                            public String getCookieUrl() {
                                return "";
                            }
                        }))
                        .build();
    }

    public static SuitAppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Each call builds a new activity component, so its cached Activity is not shared between
     * calls. appComponent is read at call time, so this picks up whatever initComponent last
     * stored.
     */
    public static SuitActivityComponent makeActivityComponent(Activity activity) {
        return DaggerSuitActivityComponent.builder()
                .suitAppComponent(appComponent)
                .baseActivityModule(new BaseActivityModule(activity))
                .build();
    }
}
