/*
 * Dagger factory for BaseAppModule's application Context binding. DaggerDependedAppComponent wraps
 * it in DoubleCheck, so the module is asked once per component.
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
public final class BaseAppModule_ProvideAppContextFactory implements Factory<Context> {
  public final BaseAppModule module;

  public BaseAppModule_ProvideAppContextFactory(BaseAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideAppContext(module);
  }

  public static BaseAppModule_ProvideAppContextFactory create(BaseAppModule module) {
    return new BaseAppModule_ProvideAppContextFactory(module);
  }

  public static Context provideAppContext(BaseAppModule instance) {
    // Throws a NullPointerException if the module's provideAppContext returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppContext());
  }
}
