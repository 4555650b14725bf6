/*
 * Dagger-generated activity-level component that adds one binding of its own, the Activity from
 * BaseActivityModule, and forwards every other accessor to the app component it was built with.
 * Builder collects the module and the parent component, and build checks both. The constructor
 * stores the parent before initialize wires the memoized Activity provider. App-level objects
 * therefore come from the parent's own providers, so activity components built from the same app
 * component share them.
 */
package com.welretra.suit.designpattern.di.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.suit.designpattern.di.modules.SuitActivityModule;
import com.welretra.suit.di.module.SuitDependedActivityComponentModule;
import com.welretra.suit.ioc.modules.BaseActivityModule;
import com.welretra.suit.ioc.modules.BaseActivityModule_ProvideActivityFactory;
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
public final class DaggerSuitActivityComponent implements SuitActivityComponent {
  public final DaggerSuitActivityComponent suitActivityComponent = this;

  // Wrapped in DoubleCheck, so the factory runs once, on the first activity() call, and later
  // calls return that same instance.
  public Provider<Activity> provideActivityProvider;

  public final SuitAppComponent suitAppComponent;

  private DaggerSuitActivityComponent(BaseActivityModule baseActivityModuleParam,
      SuitAppComponent suitAppComponentParam) {

    this.suitAppComponent = suitAppComponentParam;
    initialize(baseActivityModuleParam, suitAppComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final BaseActivityModule baseActivityModuleParam,
      final SuitAppComponent suitAppComponentParam) {

    this.provideActivityProvider = DoubleCheck.provider(BaseActivityModule_ProvideActivityFactory
        .create(baseActivityModuleParam));

  }

  public static final class Builder {
    public BaseActivityModule baseActivityModule;

    public SuitAppComponent suitAppComponent;

    private Builder() {
    }

    /**
     * Accepted for builder compatibility only: the module is null-checked and then dropped,
     * because no field of this component keeps it.
     */
    @Deprecated
    public Builder suitDependedActivityComponentModule(SuitDependedActivityComponentModule suitDependedActivityComponentModule) {
      Preconditions.checkNotNull(suitDependedActivityComponentModule);
      return this;
    }

    public Builder baseActivityModule(BaseActivityModule baseActivityModule) {
      this.baseActivityModule = Preconditions.checkNotNull(baseActivityModule);
      return this;
    }

    /**
     * Same as above: null-checked and discarded, so it has no effect on the built component.
     */
    @Deprecated
    public Builder suitActivityModule(SuitActivityModule suitActivityModule) {
      Preconditions.checkNotNull(suitActivityModule);
      return this;
    }

    public Builder suitAppComponent(SuitAppComponent suitAppComponent) {
      this.suitAppComponent = Preconditions.checkNotNull(suitAppComponent);
      return this;
    }

    public SuitActivityComponent build() {
      // Both values must have been set. A missing one throws IllegalStateException naming the
      // class, before any provider is built.
      Preconditions.checkBuilderRequirement(baseActivityModule, BaseActivityModule.class);
      Preconditions.checkBuilderRequirement(suitAppComponent, SuitAppComponent.class);
      return new DaggerSuitActivityComponent(baseActivityModule, suitAppComponent);
    }
  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public Context applicationContext() {
    // Each forwarded accessor turns a null result from the parent into a NullPointerException
    // instead of passing null on to callers.
    return Preconditions.checkNotNullFromComponent(suitAppComponent.applicationContext());
  }

  @Override
  public Context packageContext() {
    return Preconditions.checkNotNullFromComponent(suitAppComponent.packageContext());
  }

  @Override
  public Application application() {
    return Preconditions.checkNotNullFromComponent(suitAppComponent.application());
  }

  @Override
  public IHttpClient httpClient() {
    return Preconditions.checkNotNullFromComponent(suitAppComponent.httpClient());
  }

  @Override
  public IJsonParseManager getJsonParseManager() {
    return Preconditions.checkNotNullFromComponent(suitAppComponent.getJsonParseManager());
  }

  @Override
  public IJsonParser getIJsonParser() {
    return Preconditions.checkNotNullFromComponent(suitAppComponent.getIJsonParser());
  }
}
