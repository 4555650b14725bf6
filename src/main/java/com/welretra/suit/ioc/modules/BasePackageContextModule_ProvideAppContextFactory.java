/*
 * Dagger factory for the Context that BasePackageContextModule supplies.
 * DaggerDependedAppComponent caches it through DoubleCheck and exposes it as packageContext().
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
public final class BasePackageContextModule_ProvideAppContextFactory implements Factory<Context> {
  public final BasePackageContextModule module;

  public BasePackageContextModule_ProvideAppContextFactory(BasePackageContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideAppContext(module);
  }

  public static BasePackageContextModule_ProvideAppContextFactory create(
      BasePackageContextModule module) {
    return new BasePackageContextModule_ProvideAppContextFactory(module);
  }

  public static Context provideAppContext(BasePackageContextModule instance) {
    // The module's provideAppContext result is null-checked here, so a null package context fails
    // with a NullPointerException on first request.
    return Preconditions.checkNotNullFromProvides(instance.provideAppContext());
  }
}
