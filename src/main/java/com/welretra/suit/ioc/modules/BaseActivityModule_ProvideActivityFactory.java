/*
 * Dagger factory for the Activity binding of BaseActivityModule: get() and the static
 * provideActivity both delegate to the module's provideActivity.
 */
package com.welretra.suit.ioc.modules;

import android.app.Activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityModule_ProvideActivityFactory implements Factory<Activity> {
  public final BaseActivityModule module;

  public BaseActivityModule_ProvideActivityFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static BaseActivityModule_ProvideActivityFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(BaseActivityModule instance) {
    // A null Activity stored in the module is caught here: checkNotNullFromProvides throws a
    // NullPointerException rather than passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
