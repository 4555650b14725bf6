/*
 * Dagger factory that produces an IJsonParseManager. It first obtains a JsonParseManager from the
 * injected provider, then hands it to the module's provideIGsonManager method. The component can
 * either keep an instance and call get(), or call the static provideIGsonManager directly with an
 * instance it already has.
 */
package com.welretra.suit.di.module;

import com.welretra.tools.gson.impl.JsonParseManager;
import com.welretra.tools.gson.interfaces.IJsonParseManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuitDependedAppComponentModule_ProvideIGsonManagerFactory implements Factory<IJsonParseManager> {
  public final SuitDependedAppComponentModule module;

  public final Provider<JsonParseManager> jsonParseManagerProvider;

  public SuitDependedAppComponentModule_ProvideIGsonManagerFactory(
      SuitDependedAppComponentModule module, Provider<JsonParseManager> jsonParseManagerProvider) {
    this.module = module;
    this.jsonParseManagerProvider = jsonParseManagerProvider;
  }

  @Override
  public IJsonParseManager get() {
    // A fresh JsonParseManager is requested on every call; whether it is shared depends on the
    // provider the component passed in.
    return provideIGsonManager(module, jsonParseManagerProvider.get());
  }

  public static SuitDependedAppComponentModule_ProvideIGsonManagerFactory create(
      SuitDependedAppComponentModule module, Provider<JsonParseManager> jsonParseManagerProvider) {
    return new SuitDependedAppComponentModule_ProvideIGsonManagerFactory(module, jsonParseManagerProvider);
  }

  public static IJsonParseManager provideIGsonManager(SuitDependedAppComponentModule instance, JsonParseManager jsonParseManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing value fails here rather than later in the consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideIGsonManager(jsonParseManager));
  }
}
