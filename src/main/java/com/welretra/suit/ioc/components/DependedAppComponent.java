/*
 * Singleton Dagger component exposing the Application, its qualified application Context and an
 * unqualified package Context. BasePackageContextModule supplies the package Context as the
 * Application's base context.
 */
package com.welretra.suit.ioc.components;

import android.app.Application;
import android.content.Context;

import com.welretra.suit.ioc.QualifierApplicationContext;
import com.welretra.suit.ioc.modules.BaseAppModule;
import com.welretra.suit.ioc.modules.BasePackageContextModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {BaseAppModule.class, BasePackageContextModule.class})
public interface DependedAppComponent {
    @QualifierApplicationContext
    Context applicationContext();

    Context packageContext();

    Application application();
}
