/*
 * Dagger component implementation that exposes one Service, taken from a BaseServiceModule. The
 * Builder stores the module, build() throws if it was never supplied, and the private constructor
 * runs initialize so the provider exists before service() is called.
 */
package com.welretra.suit.ioc.components;

import android.app.Service;

import com.welretra.suit.ioc.modules.BaseServiceModule;
import com.welretra.suit.ioc.modules.BaseServiceModule_ProvideServiceFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDependedServiceComponent implements DependedServiceComponent {
  // Wrapped in DoubleCheck, so the Service is fetched from the module on the first service() call
  // and the same object is returned afterwards.
  public Provider<Service> provideServiceProvider;

  public final DaggerDependedServiceComponent dependedServiceComponent = this;

  private DaggerDependedServiceComponent(BaseServiceModule baseServiceModuleParam) {

    initialize(baseServiceModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final BaseServiceModule baseServiceModuleParam) {
    // DoubleCheck.provider adds thread-safe lazy caching on top of the module factory.
    this.provideServiceProvider = DoubleCheck.provider(BaseServiceModule_ProvideServiceFactory.create(baseServiceModuleParam));
  }

  @Override
  public Service service() {
    return provideServiceProvider.get();
  }

  public static final class Builder {
    public BaseServiceModule baseServiceModuleParam;

    private Builder() {
    }

    public Builder baseServiceModule(BaseServiceModule baseServiceModuleParam) {
      // A null module is rejected here with a NullPointerException.
      this.baseServiceModuleParam = Preconditions.checkNotNull(baseServiceModuleParam);
      return this;
    }

    public DependedServiceComponent build() {
      // Catches build() called before baseServiceModule(), reporting the module's canonical name.
      if (baseServiceModuleParam == null) {
        throw new IllegalStateException(BaseServiceModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDependedServiceComponent(baseServiceModuleParam);
    }
  }
}
