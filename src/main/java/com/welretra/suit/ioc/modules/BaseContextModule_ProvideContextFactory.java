/*
 * Dagger factory for BaseContextModule's Context binding: both get() and the static provideContext
 * read the module's stored mContext.
 */
package com.welretra.suit.ioc.modules;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseContextModule_ProvideContextFactory implements Factory<Context> {
  public final BaseContextModule module;

  public BaseContextModule_ProvideContextFactory(BaseContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static BaseContextModule_ProvideContextFactory create(BaseContextModule module) {
    return new BaseContextModule_ProvideContextFactory(module);
  }

  public static Context provideContext(BaseContextModule instance) {
    // Because mContext is a public mutable field, the value returned is whatever it holds at call
    // time; null causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
