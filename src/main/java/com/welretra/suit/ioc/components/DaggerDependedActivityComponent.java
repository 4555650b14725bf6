/*
 * Dagger component implementation that exposes one Activity, taken from a BaseActivityModule. The
 * Builder collects the module, and build() refuses to proceed without it. The private constructor
 * wires the provider in initialize, so activity() never sees an unset field.
 */
package com.welretra.suit.ioc.components;

import android.app.Activity;

import com.welretra.suit.ioc.modules.BaseActivityModule;
import com.welretra.suit.ioc.modules.BaseActivityModule_ProvideActivityFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDependedActivityComponent implements DependedActivityComponent {
  // Wrapped in DoubleCheck, so the first activity() call asks the module and later calls return
  // that same cached object for the life of this component.
  public Provider<Activity> provideActivityProvider;

  public final DaggerDependedActivityComponent dependedActivityComponent = this;

  private DaggerDependedActivityComponent(BaseActivityModule baseActivityModuleParam) {

    initialize(baseActivityModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final BaseActivityModule baseActivityModuleParam) {
    // DoubleCheck.provider memoizes the factory with thread-safe lazy initialization; without it
    // every activity() call would go back through the module.
    this.provideActivityProvider = DoubleCheck.provider(BaseActivityModule_ProvideActivityFactory.create(baseActivityModuleParam));
  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  public static final class Builder {
    public BaseActivityModule baseActivityModuleParam;

    private Builder() {
    }

    public Builder baseActivityModule(BaseActivityModule baseActivityModuleParam) {
      // checkNotNull rejects a null module immediately with a NullPointerException.
      this.baseActivityModuleParam = Preconditions.checkNotNull(baseActivityModuleParam);
      return this;
    }

    public DependedActivityComponent build() {
      // Guards against build() being called before baseActivityModule(), naming the missing module
      // in the IllegalStateException message.
      if (baseActivityModuleParam == null) {
        throw new IllegalStateException(BaseActivityModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDependedActivityComponent(baseActivityModuleParam);
    }
  }
}
