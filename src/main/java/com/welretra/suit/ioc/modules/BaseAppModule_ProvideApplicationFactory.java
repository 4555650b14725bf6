/*
 * Dagger factory for the Application binding of BaseAppModule; get() and the static
 * provideApplication share one path into the module.
 */
package com.welretra.suit.ioc.modules;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseAppModule_ProvideApplicationFactory implements Factory<Application> {
  public final BaseAppModule module;

  public BaseAppModule_ProvideApplicationFactory(BaseAppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static BaseAppModule_ProvideApplicationFactory create(BaseAppModule module) {
    return new BaseAppModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(BaseAppModule instance) {
    // checkNotNullFromProvides turns a null Application, such as one from a module constructed
    // with null, into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
