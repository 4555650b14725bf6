/*
 * Dagger module that binds, under the ForService qualifier, the Service given to its constructor,
 * held in the mutable mService field.
 */
package com.welretra.suit.ioc.modules;

import android.app.Service;

import com.welretra.suit.ioc.ForService;

import dagger.Provides;

@dagger.Module
public class BaseServiceModule {
    public Service mService;

    public BaseServiceModule(Service service) {
        this.mService = service;
    }

    @Provides @ForService
    public Service provideService() {
        return mService;
    }
}
