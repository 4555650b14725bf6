/*
 * Dagger component implementation that exposes an application Context, a package Context and the
 * Application, drawn from two modules. BaseAppModule supplies the application and its context, and
 * BasePackageContextModule supplies the package context. The Builder must receive both modules
 * before build() succeeds. The constructor then runs initialize, which wraps each module factory
 * in DoubleCheck, so each exposed object is computed on first request and then reused by this
 * component.
 */
package com.welretra.suit.ioc.components;

import android.app.Application;
import android.content.Context;

import com.welretra.suit.ioc.modules.BaseAppModule;
import com.welretra.suit.ioc.modules.BaseAppModule_ProvideAppContextFactory;
import com.welretra.suit.ioc.modules.BaseAppModule_ProvideApplicationFactory;
import com.welretra.suit.ioc.modules.BasePackageContextModule;
import com.welretra.suit.ioc.modules.BasePackageContextModule_ProvideAppContextFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDependedAppComponent implements DependedAppComponent {
  // Backs applicationContext() and is fed from BaseAppModule's provideAppContext.
  public Provider<Context> provideAppContextProvider;

  // Backs packageContext() and is fed from BasePackageContextModule, so it can return a different
  // Context than provideAppContextProvider.
  public Provider<Context> provideAppContextProvider2;

  public Provider<Application> provideApplicationProvider;

  public final DaggerDependedAppComponent dependedAppComponent = this;

  private DaggerDependedAppComponent(BaseAppModule baseAppModuleParam,
      BasePackageContextModule basePackageContextModuleParam) {

    initialize(baseAppModuleParam, basePackageContextModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final BaseAppModule baseAppModuleParam,
      final BasePackageContextModule basePackageContextModuleParam) {
    // All three providers are set here, before any accessor can run; an accessor reading a
    // still-null provider field would throw a NullPointerException, so initialize must stay in the
    // constructor.
    this.provideAppContextProvider = DoubleCheck.provider(BaseAppModule_ProvideAppContextFactory.create(baseAppModuleParam));
    this.provideAppContextProvider2 = DoubleCheck.provider(BasePackageContextModule_ProvideAppContextFactory.create(basePackageContextModuleParam));
    // provideApplicationProvider and provideAppContextProvider share baseAppModuleParam but cache
    // separately, so each module method runs at most once per component.
    this.provideApplicationProvider = DoubleCheck.provider(BaseAppModule_ProvideApplicationFactory.create(baseAppModuleParam));
  }

  @Override
  public Context applicationContext() {
    return provideAppContextProvider.get();
  }

  @Override
  public Context packageContext() {
    return provideAppContextProvider2.get();
  }

  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  public static final class Builder {
    public BaseAppModule baseAppModuleParam;

    public BasePackageContextModule basePackageContextModuleParam;

    private Builder() {
    }

    public Builder baseAppModule(BaseAppModule baseAppModuleParam) {
      this.baseAppModuleParam = Preconditions.checkNotNull(baseAppModuleParam);
      return this;
    }

    public Builder basePackageContextModule(BasePackageContextModule basePackageContextModuleParam) {
      this.basePackageContextModuleParam = Preconditions.checkNotNull(basePackageContextModuleParam);
      return this;
    }

    public DependedAppComponent build() {
      // Both modules are checked in order; if neither is set, only the BaseAppModule message is
      // reported, because the first throw ends build().
      if (baseAppModuleParam == null) {
        throw new IllegalStateException(BaseAppModule.class.getCanonicalName() + " must be set");
      }
      if (basePackageContextModuleParam == null) {
        throw new IllegalStateException(BasePackageContextModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDependedAppComponent(baseAppModuleParam, basePackageContextModuleParam);
    }
  }
}
