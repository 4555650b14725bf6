/*
 * Builds the service-level object graph. It owns a single Service binding from BaseServiceModule
 * and passes every app-wide request through to a supplied SuitDependedAppComponent. Callers get a
 * Builder, set the service module and the parent component, and call build(). initialize() then
 * wires the Service provider once. App-level getters null-check the parent's result and hold no
 * cached copies themselves.
 */
package com.welretra.suit.di.component;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.suit.di.module.SuitDependedServiceComponentModule;
import com.welretra.suit.ioc.modules.BaseServiceModule;
import com.welretra.suit.ioc.modules.BaseServiceModule_ProvideServiceFactory;
import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.gson.interfaces.IJsonParser;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSuitDependedServiceComponent implements SuitDependedServiceComponent {
  // Parent graph. Each app-level getter calls it afresh, so those objects share the parent's
  // lifetime rather than this component's.
  public final SuitDependedAppComponent suitDependedAppComponent;

  public final DaggerSuitDependedServiceComponent suitDependedServiceComponent = this;

  // Wrapped by DoubleCheck, so the module is asked for the Service on the first get() only, and
  // that same instance is returned after that.
  public Provider<Service> provideServiceProvider;

  private DaggerSuitDependedServiceComponent(BaseServiceModule baseServiceModuleParam,
      SuitDependedAppComponent suitDependedAppComponentParam) {

    this.suitDependedAppComponent = suitDependedAppComponentParam;
    initialize(baseServiceModuleParam, suitDependedAppComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }


  @SuppressWarnings("unchecked")
  public final void initialize(final BaseServiceModule baseServiceModuleParam,
      final SuitDependedAppComponent suitDependedAppComponentParam) {

    this.provideServiceProvider = DoubleCheck.provider(BaseServiceModule_ProvideServiceFactory.create(baseServiceModuleParam));

  }

  @Override
  public Service service() {
    return provideServiceProvider.get();
  }

  @Override
  public Context applicationContext() {
    // A null from the parent raises NullPointerException here instead of leaking into service
    // code. The same check guards each forwarded getter.
    return Preconditions.checkNotNullFromComponent(suitDependedAppComponent.applicationContext());
  }

  @Override
  public Context packageContext() {
    return Preconditions.checkNotNullFromComponent(suitDependedAppComponent.packageContext());
  }

  @Override
  public Application application() {
    return Preconditions.checkNotNullFromComponent(suitDependedAppComponent.application());
  }

  @Override
  public IHttpClient httpClient() {
    // Returns whatever instance the parent holds. With DaggerSuitDependedAppComponent as the
    // parent, that is one shared client.
    return Preconditions.checkNotNullFromComponent(suitDependedAppComponent.httpClient());
  }

  @Override
  public IJsonParseManager getJsonParseManager() {
    return Preconditions.checkNotNullFromComponent(suitDependedAppComponent.getJsonParseManager());
  }

  @Override
  public IJsonParser getIJsonParser() {
    return Preconditions.checkNotNullFromComponent(suitDependedAppComponent.getIJsonParser());
  }

  // Gathers the two required inputs. Each setter fails fast on null and returns this.
  public static final class Builder {
    public SuitDependedAppComponent suitDependedAppComponent;

    public BaseServiceModule baseServiceModule;

    private Builder() {
    }

    /**
     * The module is null-checked and then dropped; nothing in the graph is wired from it.
     */
    @Deprecated
    public Builder suitDependedServiceComponentModule(
        SuitDependedServiceComponentModule suitDependedServiceComponentModule) {
      Preconditions.checkNotNull(suitDependedServiceComponentModule);
      return this;
    }

    public Builder baseServiceModule(BaseServiceModule baseServiceModule) {
      this.baseServiceModule = Preconditions.checkNotNull(baseServiceModule);
      return this;
    }

    public Builder suitDependedAppComponent(
        SuitDependedAppComponent suitDependedAppComponent) {
      this.suitDependedAppComponent = Preconditions.checkNotNull(suitDependedAppComponent);
      return this;
    }

    public SuitDependedServiceComponent build() {
      // Both inputs are required. If either setter was skipped, IllegalStateException is thrown
      // and no component is built.
      Preconditions.checkBuilderRequirement(baseServiceModule, BaseServiceModule.class);
      Preconditions.checkBuilderRequirement(suitDependedAppComponent, SuitDependedAppComponent.class);
      return new DaggerSuitDependedServiceComponent(baseServiceModule, suitDependedAppComponent);
    }
  }
}
