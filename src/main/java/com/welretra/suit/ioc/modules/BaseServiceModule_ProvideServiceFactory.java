/*
 * Dagger factory for BaseServiceModule's Service binding. DaggerDependedServiceComponent wraps it
 * in DoubleCheck, so the service is fetched once per component.
 */
package com.welretra.suit.ioc.modules;

import android.app.Service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseServiceModule_ProvideServiceFactory implements Factory<Service> {
  public final BaseServiceModule module;

  public BaseServiceModule_ProvideServiceFactory(BaseServiceModule module) {
    this.module = module;
  }

  @Override
  public Service get() {
    return provideService(module);
  }

  public static BaseServiceModule_ProvideServiceFactory create(BaseServiceModule module) {
    return new BaseServiceModule_ProvideServiceFactory(module);
  }

  public static Service provideService(BaseServiceModule instance) {
    // Returns mService as currently set in the module, throwing a NullPointerException if it is
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideService());
  }
}
