/*
 * Dagger module that binds an unqualified, unscoped Context, returning the one passed to its
 * constructor.
 */
package com.welretra.suit.ioc.modules;

import android.content.Context;

import dagger.Provides;

@dagger.Module
public class BaseContextModule {
    public Context mContext;

    public BaseContextModule(Context mContext) {
        this.mContext = mContext;
    }

    @Provides
    public Context provideContext() {
        return mContext;
    }
}
