/*
 * Builds the activity-level object graph. It holds one Activity taken from BaseActivityModule and
 * forwards every app-wide binding to a SuitDependedAppComponent it was given. A caller gets a
 * Builder, sets the activity module and the app component, then calls build(). The constructor
 * stores the parent and wires the Activity provider in initialize(). Forwarded getters add a null
 * check but keep no cached copies of their own.
 */
package com.welretra.suit.di.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welretra.network.httpclient.interfaces.IHttpClient;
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
public final class DaggerSuitDependedActivityComponent implements SuitDependedActivityComponent {
  // Parent graph. Every getter except activity() calls it afresh, so those objects live as long as
  // the parent keeps them, not as long as this component.
  public final SuitDependedAppComponent suitDependedAppComponent;

  public final DaggerSuitDependedActivityComponent suitDependedActivityComponent = this;

  // Wrapped by DoubleCheck, so the first get() calls the module factory and later calls return
  // that same Activity for as long as this component exists.
  public Provider<Activity> provideActivityProvider;

  private DaggerSuitDependedActivityComponent(BaseActivityModule baseActivityModuleParam,
      SuitDependedAppComponent suitDependedAppComponentParam) {

    this.suitDependedAppComponent = suitDependedAppComponentParam;
    initialize(baseActivityModuleParam, suitDependedAppComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }


  @SuppressWarnings("unchecked")
  public final void initialize(final BaseActivityModule baseActivityModuleParam,
      final SuitDependedAppComponent suitDependedAppComponentParam) {

    this.provideActivityProvider = DoubleCheck.provider(BaseActivityModule_ProvideActivityFactory.create(baseActivityModuleParam));

  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public Context applicationContext() {
    // If the parent returns null, this throws NullPointerException instead of handing a null
    // Context to activity-level code. The other forwarded getters below behave the same way.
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

  // Collects the two required inputs. Each setter rejects null at once and returns this for
  // chaining.
  public static final class Builder {
    public SuitDependedAppComponent suitDependedAppComponent;

    public BaseActivityModule baseActivityModule;

    private Builder() {
    }

    /**
     * Null-checks the module and then discards it; no provider in this graph reads it.
     */
    @Deprecated
    public Builder suitDependedActivityComponentModule(
        SuitDependedActivityComponentModule suitDependedActivityComponentModule) {
      Preconditions.checkNotNull(suitDependedActivityComponentModule);
      return this;
    }

    public Builder baseActivityModule(BaseActivityModule baseActivityModule) {
      this.baseActivityModule = Preconditions.checkNotNull(baseActivityModule);
      return this;
    }

    public Builder suitDependedAppComponent(
        SuitDependedAppComponent suitDependedAppComponent) {
      this.suitDependedAppComponent = Preconditions.checkNotNull(suitDependedAppComponent);
      return this;
    }

    public SuitDependedActivityComponent build() {
      // Throws IllegalStateException naming the missing type if either setter was never called.
      // Unlike the app builder, neither input here has a default.
      Preconditions.checkBuilderRequirement(baseActivityModule, BaseActivityModule.class);
      Preconditions.checkBuilderRequirement(suitDependedAppComponent, SuitDependedAppComponent.class);
      return new DaggerSuitDependedActivityComponent(baseActivityModule, suitDependedAppComponent);
    }
  }
}
