/*
 * Dagger module built around one Application. It provides the Application itself and, under the
 * QualifierApplicationContext qualifier, its application context; both bindings are
 * Singleton-scoped.
 */
package com.welretra.suit.ioc.modules;

import android.app.Application;
import android.content.Context;

import com.welretra.suit.ioc.QualifierApplicationContext;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class BaseAppModule {

    public final Application application;

    public BaseAppModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton
    public Application provideApplication() {
        return application;
    }


    @Provides @Singleton @QualifierApplicationContext
    public Context provideAppContext() {
        // Reads getApplicationContext at call time rather than in the constructor.
        return application.getApplicationContext();
    }
}
