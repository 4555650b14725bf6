/*
 * Dagger module that binds, under the ForActivity qualifier, the Activity passed to its
 * constructor, returning that same stored reference.
 */
package com.welretra.suit.ioc.modules;

import android.app.Activity;

import com.welretra.suit.ioc.ForActivity;

import dagger.Provides;

@dagger.Module
public class BaseActivityModule {

    public final Activity activity;

    public BaseActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides @ForActivity
    public Activity provideActivity() {
        return activity;
    }
}
