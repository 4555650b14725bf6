/*
 * Dagger module constructed with the Application that provides its base Context as the singleton,
 * unqualified Context binding.
 */
package com.welretra.suit.ioc.modules;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * 提供本应用包的 Context (Application 所附着的那个)
 */
@dagger.Module
public class BasePackageContextModule {

    public final Application application;

    public BasePackageContextModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton
    public Context provideAppContext() {
        // Returns the Context the Application wraps, not the Application itself.
        return application.getBaseContext();
    }
}
